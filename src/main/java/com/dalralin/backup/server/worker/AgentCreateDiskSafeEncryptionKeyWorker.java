/*
 * Delivers a disk safe's encryption key to an agent inside a hybrid-encrypted envelope and tracks
 * the agent's acknowledgement. fire() builds the envelope with BuildPayload, writes it as a
 * CreateDiskSafeEncryptionKeyRequest and moves taskState to WaitingForResponse. The reply arrives
 * later through acceptMessage, which sets Complete or Error, and getWorkerState maps taskState
 * onto the shared WorkerState values. The envelope CBC-encrypts the serialized key payload with a
 * fresh AES-256 key and IV, RSA-encrypts that key and IV with the agent's public key, and adds a
 * salted SHA-256 checksum of the plaintext.
 */
package com.dalralin.backup.server.worker;

import com.google.protobuf.ByteString;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.util.safe.RsaKeys;
import com.dalralin.util.safe.SafeException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AgentCreateDiskSafeEncryptionKeyWorker
	extends BasicAgentWorker
{
	/**
	 * Tracks the single request this worker sends. getWorkerState maps Inactive, Complete and
	 * Error directly, and maps WaitingForResponse to PROCESSING.
	 */
	public enum TaskState
	{
		Inactive, WaitingForResponse, Complete, Error
	};
	private final Agent agent;
	private final String uuid;
	/**
	 * The disk safe key being delivered; its fields form the inner payload. It is distinct from
	 * the per-message AES key, which is a local of the same name in BuildPayload.
	 */
	private final EncryptionKey encryptionKey;
	
	
	private TaskState taskState;
	
	public AgentCreateDiskSafeEncryptionKeyWorker( AgentChannel channel, Agent agent, String uuid, EncryptionKey encryptionKey ){
		// No execution context is passed to the base class.
		super(null, channel);
		this.agent = agent;
		this.uuid = uuid;
		this.encryptionKey = encryptionKey;
		this.taskState = TaskState.Inactive;
	}
	
	
	/**
	 * Returns the encoded form of a new random 256-bit (32-byte) AES key, used only for this one
	 * message.
	 */
	private static byte[] GenerateEncryptionKey()
		throws GeneralSecurityException
	{
		KeyGenerator gen = KeyGenerator.getInstance("AES");
		gen.init( 256 );
		return gen.generateKey().getEncoded();
	}
	/**
	 * Fills len bytes from a SHA1PRNG instance of the SUN provider, and throws if that provider or
	 * algorithm is unavailable.
	 */
	private static byte[] GenerateSecureRandomBytes(int len)
		throws GeneralSecurityException
	{
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "SUN");
		byte[] value = new byte[len];
		sr.nextBytes(value);
		return value;
		
	}
	/**
	 * 16 bytes matches the AES block size, which a CBC IV must have.
	 */
	private static byte[] GenerateCipherIV()
		throws GeneralSecurityException
	{
		return GenerateSecureRandomBytes(16);
		
	}
	private static byte[] GenerateChecksumSalt()
		throws GeneralSecurityException
	{
		return GenerateSecureRandomBytes( 16 );
		
	}
	/**
	 * Computes two SHA-256 passes: dk = H(data || salt), then the result = H(data || dk). digest()
	 * resets the MessageDigest, so the second pass starts fresh. The output is always 32 bytes.
	 */
	private static byte[] GenerateChecksum( byte[] data, byte[] salt )
		throws GeneralSecurityException
	{
		MessageDigest d = MessageDigest.getInstance("SHA-256");
		d.update(data);
		d.update(salt);
		byte[] dk = d.digest();
		d.update(data);
		d.update(dk);
		return d.digest();
	}
	
	/**
	 * Names the BC (Bouncy Castle) provider, so that provider must be registered or getInstance
	 * throws. PKCS5 padding grows the output to the next multiple of 16; for example, 40 input
	 * bytes become 48.
	 */
	private static byte[] symmetricEncrypt(byte[] iv, byte[] key, byte[] data )
		throws GeneralSecurityException
	{
		IvParameterSpec v = new IvParameterSpec(iv);
		SecretKeySpec s = new SecretKeySpec(key,"AES");
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding","BC");
		c.init(Cipher.ENCRYPT_MODE, s,v);
		return c.doFinal(data);
	}
	private CommonProto.PKI_Payload BuildPayload()
		throws AgentWorkerException
	{
		byte[] encryptionKey = null;
		byte[] iv = null;
		byte[] csum_salt = null;
		try{
			encryptionKey = GenerateEncryptionKey();
			iv = GenerateCipherIV();
			csum_salt = GenerateChecksumSalt();
		}catch( GeneralSecurityException e ){
			throw new AgentWorkerException( e, "Errors.Main.unablet-to-generate-encryption-key", e.getLocalizedMessage() );
		}
		// keyData is the 32-byte key followed by the 16-byte IV, 48 bytes in all.
		byte[] keyData = new byte[encryptionKey.length + iv.length];
		System.arraycopy( encryptionKey, 0, keyData, 0, encryptionKey.length);
		System.arraycopy( iv, 0, keyData, encryptionKey.length, iv.length);
		byte[] keyDataChecksum = null;
		try{
			// A 20-byte SHA-1 digest over key and IV lets the agent check both after RSA
			// decryption.
			MessageDigest d = MessageDigest.getInstance("SHA1");
			keyDataChecksum = d.digest(keyData);
		}catch( GeneralSecurityException e ){
			throw new AgentWorkerException(e, "Errors.Main.unable-to-generate-payload-key-checksum" );
		}
		// rsaKey is key, then IV, then SHA-1: 32 + 16 + 20 = 68 bytes. PKCS#1 v1.5 padding needs
		// 11 bytes, so the agent's modulus must be at least 79 bytes for doFinal to succeed.
		byte[] rsaKey = new byte[keyData.length + keyDataChecksum.length];
		System.arraycopy( keyData, 0, rsaKey, 0, keyData.length );
		System.arraycopy( keyDataChecksum, 0, rsaKey, keyData.length, keyDataChecksum.length );
		byte[] rsaEncryptedKey = null;
		try {
			// Rebuilds the agent's RSA public key from its stored modulus and exponent. A
			// SafeException from this step is reported with the same message key as cipher errors.
			PublicKey key = RsaKeys.generatePublicKeyFromValues( agent.getModulus(), agent.getPublicExponent().longValue() );
			Cipher cipher = Cipher.getInstance( "RSA/NONE/PKCS1PADDING" );
			cipher.init( Cipher.ENCRYPT_MODE, key );
			
			rsaEncryptedKey = cipher.doFinal( rsaKey );
		}catch( GeneralSecurityException e ){
			throw new AgentWorkerException( e, "Errors.Main.unable-to-encrypt-disksafe-encryption-key-payload", e.getLocalizedMessage() );
		}catch( SafeException e ){
			throw new AgentWorkerException( e, "Errors.Main.unable-to-encrypt-disksafe-encryption-key-payload", e.getLocalizedMessage() );
		}
		// The inner payload names the disk safe by uuid and carries the disk safe key's type,
		// value, checksum type, checksum salt and checksum value. The two type values are sent as
		// their toString text.
		CommonProto.DiskSafeKeyPayload.Builder b = CommonProto.DiskSafeKeyPayload.newBuilder();
		b.setDiskSafeUuid(uuid);
		b.setCipherKeyType( this.encryptionKey.getCipherKeyType().toString() );
		b.setCipherKeyValue( ByteString.copyFrom( this.encryptionKey.getCipherKeyValue() ) );
		b.setCipherChecksumType( this.encryptionKey.getCipherChecksumType().toString() );
		b.setCipherChecksumSalt( ByteString.copyFrom( this.encryptionKey.getCipherChecksumSalt() ) );
		b.setCipherChecksumValue( ByteString.copyFrom( this.encryptionKey.getCipherChecksumValue() ) );
		byte[] payload = b.build().toByteArray();
		byte[] checksum = null;
		try {
			// Here the salt is passed as data and the payload as salt, so the result is H(salt ||
			// H(salt || payload)). The checksum covers the plaintext payload, not the ciphertext.
			checksum = GenerateChecksum( csum_salt, payload );
		} catch ( GeneralSecurityException e ) {
			throw new AgentWorkerException(e, "Errors.Main.unablet-to-generate-payload-data-checksum", e.getLocalizedMessage() );
		}
		byte[] encryptedPayload = null;
		try {
			// Encrypts with the same fresh key and IV that were placed inside the RSA block.
			encryptedPayload = symmetricEncrypt(iv, encryptionKey, payload );
		} catch ( GeneralSecurityException e ) {
			throw new AgentWorkerException(e, "Errors.Main.unable-to-encrypt-disksafe-encryption-key-payload-data", e.getLocalizedMessage() );
		}
		// The envelope carries the RSA block, the AES ciphertext, and the checksum with its salt.
		// The IV reaches the agent only inside the RSA block.
		CommonProto.PKI_Payload.Builder pb = CommonProto.PKI_Payload.newBuilder();
		pb.setPayloadType( CommonProto.PKI_Payload.ePKI_PayloadType.CBC_AES_256 );
		pb.setPkiEncryptedKey( ByteString.copyFrom(rsaEncryptedKey) );
		pb.setPayload( ByteString.copyFrom( encryptedPayload ));
		pb.setPayloadChecksumSalt( ByteString.copyFrom( csum_salt ));
		pb.setPayloadChecksum( ByteString.copyFrom( checksum ) );
		return pb.build();
	}
	@Override
	public void fire()
		throws AgentWorkerException, InterruptedException
	{
		CommonProto.PKI_Payload payload = BuildPayload();
		
		CommonProto.CreateDiskSafeEncryptionKeyRequest.Builder b = CommonProto.CreateDiskSafeEncryptionKeyRequest.newBuilder();
		b.setPayloadType( CommonProto.CreateDiskSafeEncryptionKeyRequest.ePayloadType.DiskSafeKey );
		b.setPkiPayload( payload );
		CommonProto.CreateDiskSafeEncryptionKeyRequest m = b.build();
		MasterProto.MasterMessage.Builder b2 = MasterProto.MasterMessage.newBuilder();
		b2.setCreateDisksafeEncryptionKeyRequest( m );
		MasterProto.MasterMessage message = b2.build();
		try{
			this.getChannel().write(message);
		}catch( IOException e ){
			throw new AgentWorkerException( e, "Errors.Main.unable-to-create-disksafe-encryption-key", e.getLocalizedMessage() );
		}
		// Set only after the write succeeds; on an I/O error taskState stays Inactive.
		this.taskState = TaskState.WaitingForResponse;
	}
	@Override
	public boolean requiresAuthentication(){
		
		return true;
	}
	
	@Override
	public IAgentWorker.WorkerState getWorkerState(){
		
		if( this.taskState == TaskState.Inactive )
			return IAgentWorker.WorkerState.INACTIVE;
		
		if( this.taskState == TaskState.Complete )
			return IAgentWorker.WorkerState.SUCCESS;
		
		if( this.taskState == TaskState.Error )
			return IAgentWorker.WorkerState.ERROR;
		
		return IAgentWorker.WorkerState.PROCESSING;
	}
	@Override
	public void acceptMessage( MasterProto.MasterMessage message )
		throws AgentWorkerException, InterruptedException
	{
		// Only a command response is accepted. REQUEST_ERROR sets Error and throws,
		// REQUEST_FINISHED sets Complete, and any other response value throws while taskState
		// stays WaitingForResponse, so getWorkerState still reports PROCESSING.
		if( message.hasCommandResponse() ){
			
			CommonProto.CommandResponse.eResponse eResp = message.getCommandResponse().getResponse();
			if( eResp.equals( CommonProto.CommandResponse.eResponse.REQUEST_ERROR) ){
				this.taskState = TaskState.Error;
				throw new AgentWorkerException("Errors.Main.unable-to-create-disksafe-encryption-key");
			}
			if( eResp.equals( CommonProto.CommandResponse.eResponse.REQUEST_FINISHED) ){
				this.taskState = TaskState.Complete;
				return;
			}
			throw new AgentWorkerException("Errors.Main.unable-to-create-disksafe-encryption-key");
			
		}
		// A message without a command response also throws and leaves taskState unchanged.
		throw new AgentWorkerException("Errors.Main.unable-to-create-disksafe-encryption-key");
	}

	
	

}
