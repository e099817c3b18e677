/*
 * Downloads one archive from an Amazon Glacier vault as an input stream. open() starts a retrieval
 * job through GlacierUtil and takes the archive's size and SHA-256 tree hash from the job
 * description it returns. read() then pulls the archive through successive ranged job-output
 * requests of at most one chunk each, keeping each response's checksum in order. close() checks
 * that every byte arrived and that the tree hash built from those checksums matches Glacier's. The
 * statistics' actual-bytes count doubles as the next range's offset.
 */
package com.dalralin.backup.server.lta.aws.glacier;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.glacier.AmazonGlacierClient;
import com.amazonaws.services.glacier.TreeHashGenerator;
import com.amazonaws.services.glacier.model.DescribeJobResult;
import com.amazonaws.services.glacier.model.GetJobOutputRequest;
import com.amazonaws.services.glacier.model.GetJobOutputResult;
import com.amazonaws.util.BinaryUtils;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.lta.LongTermArchivingInputStream;
import com.dalralin.backup.server.lta.LongTermArchivingStats;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class GlacierInputStream extends LongTermArchivingInputStream<GlacierContainer> {
  private final static Logger debug = Logger.getLogger(GlacierInputStream.class);
  
  private final AmazonGlacierClient client;
  private String jobId;
  /**
   * Archive bytes not yet read: set from the job description and counted down by read(), so
   * anything left at close() means the download stopped early.
   */
  private long bytesRemaining;
  private String archiveChecksum;
  private BufferedInputStream inputStream;
  /**
   * Per-range checksums in request order; close() combines them into the archive's tree hash, so
   * their order must follow the ranges.
   */
  private List<byte[]> binaryChecksums;
  
  public GlacierInputStream(TaskExecutionContext ctx, GlacierContainer container) throws IOException {
    this(ctx, container, null);
  }
  
  public GlacierInputStream(TaskExecutionContext ctx, GlacierContainer container, LongTermArchivingStats statistics) throws IOException {
    super(ctx, container, statistics);
    this.binaryChecksums = new LinkedList<byte[]>();
    this.client = new AmazonGlacierClient(container.getCredentials());
    this.client.setEndpoint(container.getEndpoint());
    
    // Size the download chunks from the expected total when statistics are given
    if (statistics != null) {
      // Changes the chunk size on the container itself. calculatePartSize only returns powers of
      // two times 1 MiB, which keeps each range aligned on the 1 MiB blocks of Glacier's tree
      // hash.
      container.setChunkSize(GlacierContainer.calculatePartSize(statistics.getTotalBytes()));
    } else {
      container.setChunkSize(GlacierContainer.MINIMUM_PART_SIZE);
    }
    
    // Log the settings in use
    debugPrint("", "Glacier settings:");
    debugPrint("", "EndPoint: " + container.getEndpoint());
    debugPrint("", "Vault: " + container.getVault());
    debugPrint("", "Archive: " + container.getArchive());
    debugPrint("", "ArchiveId: " + container.getArchiveId());
    debugPrint("", "Chunk size: " + container.getChunkSize());
    debugPrint("", "Destination path: " + container.getDestinationPath());
  }
  
  @Override
  public void open() throws IOException {
    this.requestGlacierJob();
    
    // The file total is only added when the container did not arrive with totals already computed,
    // leaving pre-calculated totals untouched.
    if (!this.getContainer().isTotalPreCalculated()) {
      if (this.canSetStats()) {
        this.getStats().addTotalFile();
      }
    }
    
    this.debugPrint("processing", String.valueOf(true));
    this.getStats().start();
  }
  
  @Override
  public void close() throws IOException {
    try {
      // Closed before any check, so the stream is closed even when a check below throws.
      this.closeInputStream();
      
      if (this.bytesRemaining > 0) {
        throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.archive-download-was-incomplete"));
      }
      
      final String localChecksum = TreeHashGenerator.calculateTreeHash(this.binaryChecksums);
      
      // Recorded before the comparison, so the local hash stays in the context even when it does
      // not match.
      this.setContextData(GlacierConstants.AMAZON_GLACIER_LOCAL_CHECKSUM_KEY, localChecksum);
      
      if (!this.archiveChecksum.equals(localChecksum)) {
        throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.failed-to-verify-archive-integrity"));
      }
      
      if (this.canSetStats()) {
        this.getStats().addProcessedFile();
      }
    } finally {
      // Runs whether verification passed or threw, so the byte count is logged and the statistics
      // are ended in both cases.
      this.info("Messages.Main.x-bytes-transferred-from-amazon-glacier", this.getStats().getActualBytesProcessed());
      this.debugPrint("processing", String.valueOf(false));
      this.getStats().end();
    }
  }
  
  @Override
  public String openEntry() throws IOException {
    // The job id set by open(); null before open() has run.
    return jobId;
  }
  
  @Override
  public void closeEntry() throws IOException {
  }
  
  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    // Once every archive byte has been counted, report end of stream without opening another
    // range.
    if (this.bytesRemaining <= 0) {
      this.debugPrint("read", "No bytes remaining");
      return -1;
    }
    
    int numBytesRead = -1;
    
    if (inputStream != null) {
      numBytesRead = inputStream.read(b, off, len);
    }
    
    // -1 here means there is no stream yet or the current range is used up; the next range is then
    // opened and read at once.
    if (numBytesRead == -1) {
      if (this.openInputStream() != null) { // Open another stream to get another data chunk
        numBytesRead = inputStream.read(b, off, len); // Get more bytes out of the new stream
        
        if (numBytesRead == -1) { // Still no bytes?
          this.debugPrint("read", "Input stream is invalid");
          return -1; // Something is wrong
        }
      } else {
        this.debugPrint("read", "Input stream is invalid");
        return -1; // Something is wrong, sync up with caller
      }
    }
    
    this.debugPrint("read", "Read " + numBytesRead + " byte(s) from input stream");
    
    this.bytesRemaining -= numBytesRead;
    // Actual bytes are counted unconditionally because openInputStream() uses that count as the
    // next range's start offset; processed bytes are only updated when statistics may be set.
    this.getStats().addActualBytesProcessed(numBytesRead);
    
    if (this.canSetStats()) {
      this.getStats().addProcessedBytes(numBytesRead);
    }
    
    return numBytesRead;
    
  }
  
  private void requestGlacierJob() throws IOException {
    try {
      this.debugPrint("requestGlacierJob", "requesting archive: " + this.getContainer().getArchive());
      this.setRunningStatusAndLogInfo("Messages.Main.requesting-retrieval-of-archive-from-amazon-glacier");
      
      this.jobId = GlacierUtil.initArchiveJob(this.client, this.getContainer());
      this.debugPrint("requestGlacierJob", "job request id: " + this.jobId);
      this.info("Labels.UI.initiated-glacier-request-x", this.jobId);
      this.setContextData(GlacierConstants.AMAZON_GLACIER_JOB_ID_KEY, this.jobId);
      // Stored on the container too, so its getDataMap() carries the job id.
      this.getContainer().setJobId(this.jobId);
      
      final DescribeJobResult result = GlacierUtil.waitForJob(this.getTaskExecutionContext(), client, this.getContainer());
      this.archiveChecksum = result.getArchiveSHA256TreeHash();
      this.debugPrint("requestGlacierJob", "Checksum: " + archiveChecksum);
      this.setContextData(GlacierConstants.AMAZON_GLACIER_REMOTE_CHECKSUM_KEY, this.archiveChecksum);
      // Both checksum and size come from the job description and are needed later by read() and
      // close().
      this.bytesRemaining = result.getArchiveSizeInBytes(); // cache the size for later
      this.debugPrint("requestGlacierJob", "Size of Archive: " + bytesRemaining);
      
      // Total bytes come from Glacier only when the container has no pre-calculated total.
      if (!this.getContainer().isTotalPreCalculated()) {
        if (this.canSetStats()) {
          this.getStats().addTotalBytes(this.bytesRemaining);
        }
      }
      
      this.setRunningStatusAndLogInfo("Messages.Main.retrieving-archive");
    } catch (AmazonClientException | GlacierException e) {
      this.alertError(e, "Messages.error-encountered-while-communicating-with-amazon-glacier", "Messages.Error.failed-to-initiate-glacier-request");
      throw new IOException(I18NUtil.getLocalizedMessage("Messages.Error.failed-to-initiate-glacier-request"), e);
    }
  }
  
  private String openInputStream() throws IOException {
    this.closeInputStream();
    
    // Returning null tells read() there is nothing more to fetch.
    if (this.bytesRemaining <= 0) {
      this.debugPrint("openInputStream", "No bytes remaining");
      return null;
    }
    
    // Example with chunk size 1,048,576 and a 2,500,000-byte archive: ranges 0-1048575 and
    // 1048576-2097151, then the remaining 402,848 bytes as 2097152-2499999.
    final long nextByteOffset = this.getStats().getActualBytesProcessed();
    final long bytesToRequest = (this.getContainer().getChunkSize() > this.bytesRemaining ? this.bytesRemaining : this.getContainer().getChunkSize()); // never request past the end of the archive
    // HTTP byte ranges include their end byte, so start plus length minus one is the last byte
    // wanted.
    final long nextByteOffsetRequest = (nextByteOffset + bytesToRequest) - 1; // IMPORTANT: must be subtracted by one
    
    this.debugPrint("openInputStream", "Requesting bytes " + nextByteOffset + "-" + nextByteOffsetRequest + " (total " + bytesToRequest + ")");
    
    try {
      final GetJobOutputRequest request = new GetJobOutputRequest() //
          .withVaultName(this.getContainer().getVault()) //
          .withRange("bytes=" + nextByteOffset + "-" + (nextByteOffsetRequest)) //
          .withJobId(this.jobId);
      final GetJobOutputResult jobOutput = client.getJobOutput(request);
      
      this.debugPrint("openInputStream", "Status: " + jobOutput.getStatus() + ", Checksum: " + jobOutput.getChecksum());
      
      this.inputStream = new BufferedInputStream(jobOutput.getBody());
      // The response checksum is kept as raw bytes, in range order, for the tree hash in close().
      this.binaryChecksums.add(BinaryUtils.fromHex(jobOutput.getChecksum()));
      
      return jobOutput.getChecksum();
    } catch (AmazonClientException e) {
      // Client errors are reported and rethrown as an IOException naming the job id.
      this.alertError(e, "Messages.error-encountered-while-communicating-with-amazon-glacier", "Errors.Main.failed-to-request-glacier-job-output-x", this.jobId);
      throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.failed-to-request-glacier-job-output-x", this.jobId), e);
    }
  }
  
  private void closeInputStream() throws IOException {
    if (this.inputStream != null) {
      this.debugPrint("closeInputStream", "Closing stream (bytes remaining: " + this.bytesRemaining + ")");
      this.inputStream.close();
      this.inputStream = null;
    }
  }
  
  private void debugPrint(String method, String message) {
    GlacierInputStream.debug.debug(method + "(): " + message);
  }
}
