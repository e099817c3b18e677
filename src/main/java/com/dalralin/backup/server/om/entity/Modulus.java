/*
 * Stores a modulus both as persisted two's-complement bytes and as a cached BigInteger; each
 * setter refreshes both forms, and the number is rebuilt lazily after loading.
 */
package com.dalralin.backup.server.om.entity;

import java.math.BigInteger;

import javax.persistence.Embeddable;

@Embeddable
public class Modulus {

	public Modulus(){
		
	}
	public Modulus(byte[] bytes_){
		setBytes(bytes_);
	}
	public Modulus(BigInteger modulus_){
		setModulusNumeric(modulus_);
	}
	protected byte[] bytes = new byte[0];
	
	protected transient BigInteger modulusNumeric;


	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes_) {
		bytes = bytes_;
		modulusNumeric = new BigInteger(bytes_);
	}

	public BigInteger getModulusNumeric() {
		// The transient cache is null after loading; empty bytes stay null rather than building a
		// number.
		if( modulusNumeric == null && bytes.length != 0 ) {
			modulusNumeric = new BigInteger(bytes);
		}
		
		return modulusNumeric;
	}

	public void setModulusNumeric(BigInteger modulus_) {
		modulusNumeric = modulus_;
		bytes = modulus_.toByteArray();
	}
}
