/*
 * Holds the settings for one long-term archive in an Amazon Glacier vault: credentials, endpoint,
 * vault, archive name, and the upload, archive and job ids that track progress. It is built either
 * from raw keys or from stored Credentials plus an option map; the Credentials' two key fields are
 * decrypted. getDataMap writes the Glacier fields back under the same LTA_GLACIER_* keys that the
 * map constructor reads. calculatePartSize picks the chunk size used for ranged transfers.
 */
package com.dalralin.backup.server.lta.glacier;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.dalralin.backup.server.facade.CredentialsException;
import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.lta.LongTermArchivingContainer;
import com.dalralin.backup.server.om.pojo.Credentials;

import java.util.Map;

public class GlacierContainer extends LongTermArchivingContainer {
    /**
     * Divisor in calculatePartSize, which sets the target part size as length / 10000.
     */
    public static final int MAXIMUM_PART_COUNT = 10000;
    /**
     * Starting value of calculatePartSize and the chunk size set by the five-argument constructor:
     * 1 MiB.
     */
    public static final int MINIMUM_PART_SIZE = 1048576;
    public static final int DEFAULT_PART_SIZE = 134217728;

    public static final String LTA_GLACIER_END_POINT_KEY = "ltaGlacierEndPoint";
    public static final String LTA_GLACIER_VAULT_KEY = "ltaGlacierVault";
    public static final String LTA_GLACIER_ARCHIVE_KEY = "ltaGlacierArchive";
    public static final String LTA_GLACIER_UPLOAD_ID_KEY = "ltaGlacierUploadId";
    public static final String LTA_GLACIER_ARCHIVE_ID_KEY = "ltaGlacierArchiveId";
    public static final String LTA_GLACIER_JOB_ID_KEY = "ltaGlacierJobId";

    private final AWSCredentials credentials;
    private final String endpoint;
    private final String vault;
    private String archive;
    private String uploadId;
    private String archiveId;
    private String jobId;

    public GlacierContainer(String access, String shared, String endPoint,
            String vault) {
        this(access, shared, endPoint, vault, null);
    }

    /**
     * The four-argument form passes a null archive. In either raw-key form the chunk size is fixed
     * at the 1 MiB minimum.
     */
    public GlacierContainer(String access, String shared, String endPoint,
            String vault, String archive) {
        this.credentials = new BasicAWSCredentials(access, shared);
        this.endpoint = endPoint;
        this.vault = vault;
        this.archive = archive;
        setChunkSize(MINIMUM_PART_SIZE);
    }

    /**
     * Any key absent from ltaOptionMap leaves its field null. A decrypt failure comes out as a
     * CredentialsException before any Glacier field is set.
     */
    public GlacierContainer(Credentials credentials,
            Map<String, String> ltaOptionMap) throws CredentialsException {
        super(ltaOptionMap);
        this.credentials = new BasicAWSCredentials(CredentialsFacade
                .getInstance().decrypt(credentials.getKeyData1()),
                CredentialsFacade.getInstance().decrypt(credentials.getKeyData2()));
        this.endpoint = ltaOptionMap.get(LTA_GLACIER_END_POINT_KEY);
        this.vault = ltaOptionMap.get(LTA_GLACIER_VAULT_KEY);
        this.archive = ltaOptionMap.get(LTA_GLACIER_ARCHIVE_KEY);
        this.uploadId = ltaOptionMap.get(LTA_GLACIER_UPLOAD_ID_KEY);
        this.archiveId = ltaOptionMap.get(LTA_GLACIER_ARCHIVE_ID_KEY);
        this.jobId = ltaOptionMap.get(LTA_GLACIER_JOB_ID_KEY);
    }

    public String getVault() {
        return this.vault;
    }

    public String getEndpoint() {
        return this.endpoint;
    }

    public AWSCredentials getCredentials() {
        return this.credentials;
    }

    public String getArchive() {
        return this.archive;
    }

    /**
     * Returns this, so setArchive can be chained onto construction.
     */
    public GlacierContainer setArchive(String archive) {
        this.archive = archive;
        return this;
    }

    public String getUploadId() {
        return this.uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getArchiveId() {
        return this.archiveId;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public String getJobId() {
        return this.jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    @Override
    public Map<String, String> getDataMap(Credentials credentials) {
        Map resultMap = super.getDataMap(credentials);

        resultMap.put(LTA_GLACIER_END_POINT_KEY, this.endpoint);
        resultMap.put(LTA_GLACIER_VAULT_KEY, this.vault);
        resultMap.put(LTA_GLACIER_ARCHIVE_KEY, this.archive);
        // Endpoint, vault and archive are always written, even when null. The three progress ids
        // are written only once set, so a map saved at an earlier stage holds no key for a step
        // not yet reached.
        if (this.uploadId != null) {
            resultMap.put(LTA_GLACIER_UPLOAD_ID_KEY, this.uploadId);
        }
        if (this.archiveId != null) {
            resultMap.put(LTA_GLACIER_ARCHIVE_ID_KEY, this.archiveId);
        }
        if (this.jobId != null) {
            resultMap.put(LTA_GLACIER_JOB_ID_KEY, this.jobId);
        }

        return resultMap;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(super.toString());
        buf.append("access:").append(this.credentials.getAWSAccessKeyId())
                .append(",");
        // never expose the secret key in string output
        buf.append("shared:").append("****").append(",");
        buf.append("endPoint:").append(this.endpoint).append(",");
        buf.append("vault:").append(this.vault).append(",");
        buf.append("archive:").append(this.archive).append(",");
        buf.append("uploadId:").append(this.uploadId).append(",");
        buf.append("archiveId:").append(this.archiveId).append(",");
        buf.append("jobId:").append(this.jobId);
        buf.append("}");
        return buf.toString();
    }

    /**
     * Returns the smallest power-of-two multiple of 1 MiB that is not below length / 10000
     * (truncated), capped at 1 GiB. For 50 GiB the quotient is 5368709, which gives 8388608
     * (8 MiB). A zero or negative length gives 1 MiB.
     */
    public static int calculatePartSize(long length) {
        int size = MINIMUM_PART_SIZE;
        long maxLength = length / MAXIMUM_PART_COUNT;
        // The second condition stops the doubling before the int overflows. From 1 MiB the largest
        // reachable value is 1073741824, which exceeds Integer.MAX_VALUE / 2, so the loop ends
        // there however large the length is.
        while (maxLength > size && size <= Integer.MAX_VALUE / 2) {
            size *= 2;
        }
        return size;
    }
}
