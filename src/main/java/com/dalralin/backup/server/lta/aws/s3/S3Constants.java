package com.dalralin.backup.server.lta.aws.s3;

/**
 * Keys under which the S3 streams record results in the task context: the checksum, the multipart
 * upload ID and the part size.
 */
public class S3Constants
{
	/** Constant used to track the description of the archive */
	public static final String AMAZON_S3_ARCHIVE_DESCRIPTION_KEY = "amazonS3ArchiveDescription";
	
	/** Constant used to track the ID of the archive */
	public static final String AMAZON_S3_ARCHIVE_ID_KEY = "amazonS3ArchiveId";
	
	/** Constant used to track the local checksum of the archive */
	public static final String AMAZON_S3_LOCAL_CHECKSUM_KEY = "amazonS3LocalChecksum";
	
	/** Constant used to track the remote checksum of the archive */
	public static final String AMAZON_S3_REMOTE_CHECKSUM_KEY = "amazonS3RemoteChecksum";
	
	/** Constant used to track the ID of the multipart upload */
	public static final String AMAZON_S3_UPLOAD_ID_KEY = "amazonS3UploadId";
	
	/** Constant used to track the size of each part */
	public static final String AMAZON_S3_PART_SIZE_KEY = "amazonS3PartSize";
	
}
