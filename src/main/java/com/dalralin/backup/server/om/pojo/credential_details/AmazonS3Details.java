/*
 * Carries the bucket, endpoint, access key and secret key of an Amazon S3 credential as a bean
 * with a getter and setter for each field. It can be bound by JAXB as a root element and accepts
 * extra JSON properties on Jackson reads. It is typed as CredentialDetails so it can be used
 * wherever the Glacier variant is.
 */
package com.dalralin.backup.server.om.pojo.credential_details;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown=true)
public class AmazonS3Details implements CredentialDetails {

	private String amazonS3Bucket;
	private String amazonS3EndPoint;
	private String amazonS3AccessKey;
	private String amazonS3SecretKey;
	
	public String getAmazonS3Bucket() {
		return amazonS3Bucket;
	}
	
	public void setAmazonS3Bucket(String amazonS3Bucket) {
		this.amazonS3Bucket = amazonS3Bucket;
	}

	public String getAmazonS3EndPoint() {
		return amazonS3EndPoint;
	}

	public void setAmazonS3EndPoint(String amazonS3EndPoint) {
		this.amazonS3EndPoint = amazonS3EndPoint;
	}

	public String getAmazonS3AccessKey() {
		return amazonS3AccessKey;
	}

	public void setAmazonS3AccessKey(String amazonS3AccessKey) {
		this.amazonS3AccessKey = amazonS3AccessKey;
	}

	public String getAmazonS3SecretKey() {
		return amazonS3SecretKey;
	}

	public void setAmazonS3SecretKey(String amazonS3SecretKey) {
		this.amazonS3SecretKey = amazonS3SecretKey;
	}
}
