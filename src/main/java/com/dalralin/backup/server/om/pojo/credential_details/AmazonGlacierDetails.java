/*
 * Holds the vault name, endpoint, access key and secret key for an Amazon Glacier credential as a
 * plain bean. XmlRootElement lets JAXB bind it as a root element, and ignoreUnknown makes Jackson
 * skip JSON properties with no matching property instead of failing. Its only tie to other types
 * is the CredentialDetails marker interface.
 */
package com.dalralin.backup.server.om.pojo.credential_details;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown=true)
public class AmazonGlacierDetails implements CredentialDetails {

	private String amazonGlacierVault;
	private String amazonGlacierEndPoint;
	private String amazonGlacierAccessKey;
	private String amazonGlacierSecretKey;
	
	public String getAmazonGlacierVault() {
		return amazonGlacierVault;
	}
	
	public void setAmazonGlacierVault(String amazonGlacierVault) {
		this.amazonGlacierVault = amazonGlacierVault;
	}

	public String getAmazonGlacierEndPoint() {
		return amazonGlacierEndPoint;
	}

	public void setAmazonGlacierEndPoint(String amazonGlacierEndPoint) {
		this.amazonGlacierEndPoint = amazonGlacierEndPoint;
	}

	public String getAmazonGlacierAccessKey() {
		return amazonGlacierAccessKey;
	}

	public void setAmazonGlacierAccessKey(String amazonGlacierAccessKey) {
		this.amazonGlacierAccessKey = amazonGlacierAccessKey;
	}

	public String getAmazonGlacierSecretKey() {
		return amazonGlacierSecretKey;
	}

	public void setAmazonGlacierSecretKey(String amazonGlacierSecretKey) {
		this.amazonGlacierSecretKey = amazonGlacierSecretKey;
	}
}
