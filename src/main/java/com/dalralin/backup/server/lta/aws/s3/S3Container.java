package com.dalralin.backup.server.lta.aws.s3;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.dalralin.backup.server.facade.CredentialsException;
import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.lta.aws.AWSLongTermArchivingContainer;
import com.dalralin.backup.server.om.pojo.Credentials;

import java.util.Map;

/**
 * <b>S3Container</b>
 */
public class S3Container extends AWSLongTermArchivingContainer
{
	/** Minimum amount of bytes that can be sent in an upload request. */
	public static final int MINIMUM_PART_SIZE = 5 * 1024 * 1024;

	/** Constant used to identify the S3 endpoint to make the request against */
	public static final String LTA_S3_END_POINT_KEY = "ltaS3EndPoint";
	
	/** Constant used to identify the name of the S3 bucket to put the archive in */
	public static final String LTA_S3_BUCKET_KEY = "ltaS3Bucket";
	
	/** Constant used to identify the name of the archive to associate with this request */
	public static final String LTA_S3_ARCHIVE_KEY = "ltaS3Archive";

	/** Constant used to identify the upload ID */
	public static final String LTA_S3_UPLOAD_ID_KEY = "ltaS3UploadId";
	
	/** Credentials of the account used to make the request */
	private final AWSCredentials credentials;
	
	/** Defines the S3 endpoint that will be used for this request */
	private final String endpoint;
	
	/** Bucket name to put the file with */
	private final String bucket;
	
	/** Archive name to associate with the request */
	private String archive;
	
	/** Upload ID of the archive */
	private String uploadId;

	/**
	 * Default constructor
	 * @param accessId the amazon s3 access id
	 * @param accessSecret the amazon s3 secret access key
	 * @param endPoint the s3 endpoint which will be used to make the request
	 * @param bucketName the bucket to place the archive in
	 */
	public S3Container(String accessId, String accessSecret, String endPoint, String bucketName)
	{
		// Leaves the archive name null; setArchive can supply it later and returns this for
		// chaining.
		this(accessId, accessSecret, endPoint, bucketName, null);
	}
	
	/**
	 * Default constructor
	 * @param accessId the amazon s3 access id
	 * @param accessSecret the amazon s3 secret access key
	 * @param endPoint the s3 endpoint which will be used to make the request
	 * @param bucketName the bucket to place the archive in
	 * @param archiveName the name to associate with this archive
	 */
	public S3Container(String accessId, String accessSecret, String endPoint, String bucketName, String archiveName)
	{
		credentials = new BasicAWSCredentials(accessId, accessSecret);
		endpoint = endPoint;
		bucket = bucketName;
		archive = archiveName;
		// Starts at the 5 MiB floor (5 * 1024 * 1024 = 5,242,880 bytes). The streams replace it
		// once the total transfer size is known.
		setChunkSize(MINIMUM_PART_SIZE);
	}
	
	/**
	 * Default constructor
	 * @param credentials the stored (encrypted) credentials used with s3
	 * @param src the string map of parameters
	 * @throws CredentialsException
	 */
	public S3Container(Credentials credentials, Map<String, String> src) throws CredentialsException
	{
		// The superclass takes its settings from the same map first. The S3 keys read below mirror
		// those written by getDataMap.
		super(src);
		this.credentials = new BasicAWSCredentials(
				CredentialsFacade.getInstance().decrypt(credentials.getKeyData1()),
				CredentialsFacade.getInstance().decrypt(credentials.getKeyData2()));
		endpoint = src.get(LTA_S3_END_POINT_KEY);
		bucket = src.get(LTA_S3_BUCKET_KEY);
		archive= src.get(LTA_S3_ARCHIVE_KEY);
		// Absent until an upload has been initiated, so this is null for a container that never
		// started one.
		uploadId = src.get(LTA_S3_UPLOAD_ID_KEY);
	}
	
	/**
	 * @return the bucket
	 */
	public String getBucket()
	{
		return bucket;
	}

	/**
	 * @return the endpoint
	 */
	public String getEndpoint()
	{
		return endpoint;
	}

	/**
	 * @return the credentials
	 */
	public AWSCredentials getCredentials()
	{
		return credentials;
	}

	/**
	 * @return the archive
	 */
	public String getArchive()
	{
		return archive;
	}

	/**
	 * @param archive the archive to set
	 * @return self
	 */
	public S3Container setArchive(String archive)
	{
		this.archive = archive;
		return this;
	}

	/**
	 * @return the uploadId
	 */
	public String getUploadId()
	{
		return uploadId;
	}

	/**
	 * @param uploadId the uploadId to set
	 */
	public void setUploadId(String uploadId)
	{
		this.uploadId = uploadId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<String, String> getDataMap(Credentials dest)
	{
		final Map<String, String> map = super.getDataMap(dest);
		map.put(LTA_S3_END_POINT_KEY, endpoint);
		map.put(LTA_S3_BUCKET_KEY, bucket);
		map.put(LTA_S3_ARCHIVE_KEY, archive);
		// The upload ID is written only once set, so a map from a fresh container has no such key.
		if(uploadId != null){
			map.put(LTA_S3_UPLOAD_ID_KEY, uploadId);
		}
		return map;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <br>&nbsp;Includes:&nbsp;<ul>
	 * 	<li>Access Key - <code>access</code></li>
	 * 	<li>Shared Key (masked) - <code>shared</code></li>
	 * 	<li>Endpoint - <code>endPoint</code></li>
	 * 	<li>Bucket - <code>bucket</code></li>
	 * 	<li>Archive - <code>archive</code></li>
	 * 	<li>Upload ID - <code>uploadId</code></li>
	 *  </ul>
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		final StringBuilder sbuff = new StringBuilder();
		sbuff.append(super.toString());
		sbuff.append("access:").append(credentials.getAWSAccessKeyId()).append(",");
		// The secret key is never printed; only the access key ID appears.
		sbuff.append("shared:").append("****").append(",");
		sbuff.append("endPoint:").append(endpoint).append(",");
		sbuff.append("bucket:").append(bucket).append(",");
		sbuff.append("archive:").append(archive).append(",");
		sbuff.append("uploadId:").append(uploadId);
		sbuff.append("}");		
		return sbuff.toString();
	}
	
	/**
	 * @param fileLen the length of the file to upload
	 * @return the recommended number of bytes to fit into each part of an upload request
	 */
	public static int calculatePartSize(long fileLen)
	{
		// Keeps an upload within 10,000 parts by doubling from 5 MiB until one part covers fileLen
		// / 10000 bytes. Files up to 52,428,800,000 bytes stay at 5 MiB. A 100 GiB file
		// (107,374,182,400 bytes) proposes 10,737,418, giving 5 MiB, then 10 MiB, then 20 MiB
		// (20,971,520). A zero or negative length returns 5 MiB. The doubling stops before an int
		// would overflow.
		long proposedPartSize = fileLen / MAXIMUM_PART_COUNT;
		int partSize = MINIMUM_PART_SIZE;
		while (proposedPartSize > partSize && partSize <= Integer.MAX_VALUE / 2)
		{
			partSize = partSize * 2;
		}
		return partSize;
	}
	
}
