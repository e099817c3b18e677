/*
 * Names the keys under which Glacier retrieval results are stored as context data.
 * GlacierInputStream records three of them: the job id, the tree hash reported by the job, and the
 * tree hash it computes locally.
 */
package com.dalralin.backup.server.lta.glacier;

public class GlacierConstants {

    public static final String AMAZON_GLACIER_ARCHIVE_DESCRIPTION_KEY = "amazonGlacierArchiveDescription";
    public static final String AMAZON_GLACIER_ARCHIVE_ID_KEY = "amazonGlacierArchiveId";
    public static final String AMAZON_GLACIER_LOCAL_CHECKSUM_KEY = "amazonGlacierLocalChecksum";
    public static final String AMAZON_GLACIER_REMOTE_CHECKSUM_KEY = "amazonGlacierRemoteChecksum";
    public static final String AMAZON_GLACIER_PART_SIZE_KEY = "amazonGlacierPartSize";
    public static final String AMAZON_GLACIER_UPLOAD_ID_KEY = "amazonGlacierUploadId";
    public static final String AMAZON_GLACIER_JOB_ID_KEY = "amazonGlacierJobId";
}
