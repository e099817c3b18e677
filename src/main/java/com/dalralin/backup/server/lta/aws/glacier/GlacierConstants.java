/*
 * Context-data keys for Glacier transfer details; GlacierInputStream records the job id and both
 * checksums under these.
 */
package com.dalralin.backup.server.lta.aws.glacier;

public class GlacierConstants {
  public final static String AMAZON_GLACIER_ARCHIVE_DESCRIPTION_KEY = "amazonGlacierArchiveDescription";
  public final static String AMAZON_GLACIER_ARCHIVE_ID_KEY = "amazonGlacierArchiveId";
  /**
   * Local is the tree hash built from downloaded chunks, remote the one Glacier reports.
   */
  public final static String AMAZON_GLACIER_LOCAL_CHECKSUM_KEY = "amazonGlacierLocalChecksum";
  public final static String AMAZON_GLACIER_REMOTE_CHECKSUM_KEY = "amazonGlacierRemoteChecksum";
  public final static String AMAZON_GLACIER_PART_SIZE_KEY = "amazonGlacierPartSize";
  public final static String AMAZON_GLACIER_UPLOAD_ID_KEY = "amazonGlacierUploadId";
  public final static String AMAZON_GLACIER_JOB_ID_KEY = "amazonGlacierJobId";
}
