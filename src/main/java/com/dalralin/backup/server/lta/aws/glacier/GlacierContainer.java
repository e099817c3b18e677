/*
 * Holds what a Glacier transfer needs: credentials, endpoint and vault, plus the archive name and
 * the upload, archive and job ids gathered as work proceeds. The map constructor restores these
 * from the LTA_GLACIER_* keys and getDataMap writes them back under the same keys, so the two
 * round-trip. calculatePartSize turns an expected total into a chunk size that keeps a transfer
 * within MAXIMUM_PART_COUNT parts.
 */
package com.dalralin.backup.server.lta.aws.glacier;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.dalralin.backup.server.facade.CredentialsException;
import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.lta.aws.AWSLongTermArchivingContainer;
import com.dalralin.backup.server.om.pojo.Credentials;

import java.util.Map;

public class GlacierContainer extends AWSLongTermArchivingContainer {
  /**
   * 1 MiB (2^20 bytes), the starting and smallest chunk size.
   */
  public static final int MINIMUM_PART_SIZE = 1048576;
  /**
   * 128 MiB (2^27 bytes).
   */
  public static final int DEFAULT_PART_SIZE = 134217728;
  public final static String LTA_GLACIER_END_POINT_KEY = "ltaGlacierEndPoint";
  public final static String LTA_GLACIER_VAULT_KEY = "ltaGlacierVault";
  public final static String LTA_GLACIER_ARCHIVE_KEY = "ltaGlacierArchive";
  public final static String LTA_GLACIER_UPLOAD_ID_KEY = "ltaGlacierUploadId";
  public final static String LTA_GLACIER_ARCHIVE_ID_KEY = "ltaGlacierArchiveId";
  public final static String LTA_GLACIER_JOB_ID_KEY = "ltaGlacierJobId";
  
  private final AWSCredentials credentials;
  private final String endpoint;
  private final String vault;
  private String archive;
  private String uploadId;
  private String archiveId;

  private String jobId;
  
  public GlacierContainer(String accessKey, String secretKey, String endpoint, String vault) {
    this(accessKey, secretKey, endpoint, vault, null);
  }

  public GlacierContainer(String accessKey, String secretKey, String endpoint, String vault, String archive) {
    // Plain-text keys are used as given. This path also fixes the chunk size at 1 MiB, whereas the
    // map constructor leaves chunk size to the superclass.
    this.credentials = new BasicAWSCredentials(accessKey, secretKey);
    this.endpoint = endpoint;
    this.vault = vault;
    this.archive = archive;
    this.setChunkSize(MINIMUM_PART_SIZE);
  }
  
  public GlacierContainer(Credentials credentials, Map<String, String> dataMap) throws CredentialsException {
    super(dataMap);
    // Key data 1 and 2 are decrypted into the access key and the secret key respectively.
    this.credentials = new BasicAWSCredentials(
      CredentialsFacade.getInstance().decrypt(credentials.getKeyData1()),
      CredentialsFacade.getInstance().decrypt(credentials.getKeyData2()));
    // Any key absent from the map leaves its field null.
    this.endpoint = dataMap.get(LTA_GLACIER_END_POINT_KEY);
    this.vault = dataMap.get(LTA_GLACIER_VAULT_KEY);
    this.archive = dataMap.get(LTA_GLACIER_ARCHIVE_KEY);
    this.uploadId = dataMap.get(LTA_GLACIER_UPLOAD_ID_KEY);
    this.archiveId = dataMap.get(LTA_GLACIER_ARCHIVE_ID_KEY);
    this.jobId = dataMap.get(LTA_GLACIER_JOB_ID_KEY);
  }
  
  public String getVault() {
    return vault;
  }
  
  public String getEndpoint() {
    return endpoint;
  }
  
  public AWSCredentials getCredentials() {
    return credentials;
  }

  public String getArchive() {
    return archive;
  }

  public GlacierContainer setArchive(String archive) {
    this.archive = archive;
    return this;
  }

  public String getUploadId() {
    return uploadId;
  }
  
  public void setUploadId(String uploadId) {
    this.uploadId = uploadId;
  }
  
  public String getArchiveId() {
    return archiveId;
  }
  
  public void setArchiveId(String archiveId) {
    this.archiveId = archiveId;
  }
  
  public String getJobId() {
    return jobId;
  }
  
  public void setJobId(String jobId) {
    this.jobId = jobId;
  }
  
  @Override
  public Map<String, String> getDataMap(Credentials credentials){
    // Endpoint, vault and archive are always written, even when null; the three ids only when set,
    // so an absent id reads back as null in the map constructor.
    Map<String, String> dataMap = super.getDataMap(credentials);
    dataMap.put(LTA_GLACIER_END_POINT_KEY, this.endpoint);
    dataMap.put(LTA_GLACIER_VAULT_KEY, this.vault);
    dataMap.put(LTA_GLACIER_ARCHIVE_KEY, this.archive);
    if(this.uploadId != null){
      dataMap.put(LTA_GLACIER_UPLOAD_ID_KEY, this.uploadId);
    }
    
    if(this.archiveId != null){
      dataMap.put(LTA_GLACIER_ARCHIVE_ID_KEY, this.archiveId);
    }
    
    if(this.jobId != null){
      dataMap.put(LTA_GLACIER_JOB_ID_KEY, this.jobId);
    }
    return dataMap;
  }
  
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(super.toString());
    // Shows the access key id but masks the secret key.
    builder.append("access:").append(credentials.getAWSAccessKeyId()).append(",");
    builder.append("shared:").append("****").append(",");
    builder.append("endPoint:").append(endpoint).append(",");
    builder.append("vault:").append(vault).append(",");
    builder.append("archive:").append(archive).append(",");
    builder.append("uploadId:").append(uploadId).append(",");
    builder.append("archiveId:").append(archiveId).append(",");
    builder.append("jobId:").append(jobId);
    builder.append("}");
    return builder.toString();
  }
  
  /**
   * Smallest part size, starting at 1 MiB and doubling, for which total / 10000 does not exceed
   * it, capped at the largest power of two an int holds. For example, total 20,000,000,000 gives
   * 2,000,000 per part, which rounds up to 2,097,152.
   * Totals under about 10 GiB keep 1 MiB.
   */
  public static int calculatePartSize(long total) {
    // Zero or negative totals give a per-part figure of at most zero and also return 1 MiB.
    long partCount = MAXIMUM_PART_COUNT;
    int partSize = MINIMUM_PART_SIZE;
    partCount = total / partCount;
    // The second test stops at 2^30, since one more doubling would overflow int to a negative
    // value. Above roughly 10,737,418,240,000 bytes the result therefore stays 2^30 and the part
    // count can exceed 10000.
    while (partCount > partSize && partSize <= Integer.MAX_VALUE / 2) {
      partSize *= 2;
    }
    return partSize;
  }
}
