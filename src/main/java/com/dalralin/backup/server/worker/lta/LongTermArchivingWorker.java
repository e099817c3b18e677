/*
 * Moves data between the local file system and a long-term archive stream, one entry per file.
 * writePathToStream first walks the source to add file and byte totals to stats, saves the task
 * context when there is one and marks the container's totals pre-calculated. It then copies each
 * file as an entry named by its path relative to the source. writeStreamToPath reads entries until
 * openEntry returns null and writes each one under the destination path, or to the destination
 * path itself when useEntry is off. Both directions use buffers of the container's chunk size.
 */
package com.dalralin.backup.server.worker.lta;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.lta.LongTermArchivingContainer;
import com.dalralin.backup.server.lta.LongTermArchivingInputStream;
import com.dalralin.backup.server.lta.LongTermArchivingOutputStream;
import com.dalralin.backup.server.lta.LongTermArchivingStats;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.BaseWorker;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class LongTermArchivingWorker<T extends LongTermArchivingContainer>
  extends BaseWorker
{
  private final T container;
  private final LongTermArchivingStats stats;
  /**
   * When false, every entry is written to the destination path itself, so later entries overwrite
   * earlier ones and the containment check is skipped.
   */
  private boolean useEntry = true;

  public LongTermArchivingWorker(TaskExecutionContext ctx, T container, LongTermArchivingStats stats)
  {
    super(ctx);
    this.container = container;
    this.stats = stats;
  }

  public LongTermArchivingWorker(TaskExecutionContext ctx, T container)
  {
    this(ctx, container, new LongTermArchivingStats());
  }

  public T getContainer()
  {
    return this.container;
  }

  public LongTermArchivingStats getStats()
  {
    return this.stats;
  }

  public void useEntry(boolean b)
  {
    this.useEntry = b;
  }

  protected void writePathToStream(LongTermArchivingOutputStream<T> out)
    throws IOException, InterruptedException
  {
    writePathToStream(out, "");
  }

  protected void writePathToStream(LongTermArchivingOutputStream<T> out, String entryPrefix) throws IOException, InterruptedException {
    File src = new File(this.container.getSourcePath());

    if (!(src.exists())) {
      throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.specified-path-x-does-not-exist", new Object[] { this.container.getSourcePath() }));
    }

    // Totals are counted before any entry is written, and the container is marked pre-calculated
    // only after that walk finishes.
    tallyDirectoryTotal(src);

    if (null != this.ctx) {
      saveTaskExecutionContext();
    }

    this.container.setTotalPreCalculated(true);

    // A source that is neither a file nor a directory writes no entries.
    if (src.isFile())
      writeFileToStream(src, out, entryPrefix);
    else if (src.isDirectory())
      writeDirectoryToStream(src, out, entryPrefix);
  }

  private void writeDirectoryToStream(File srcDir, LongTermArchivingOutputStream<T> out, String entryPrefix) throws IOException
  {
    // Entry names gain one segment per directory level: for a source directory holding a/b/c.txt,
    // "a" becomes the prefix, then "a/b", and the file is written as "a/b/c.txt".
    for (File item : srcDir.listFiles())
    {
      if (item.isFile()) {
        writeFileToStream(item, out, entryPrefix);
      }
      else {
        writeDirectoryToStream(item, out, entryPrefix + (entryPrefix.isEmpty() ? "" : "/") + item.getName());
      }
    }
  }

  private void writeFileToStream(File item, LongTermArchivingOutputStream<T> out, String entryPrefix) throws IOException {
    byte[] buff = new byte[this.container.getChunkSize()];
    int len;
    try (FileInputStream in = new FileInputStream(item))
    {
      // The entry's length is declared from File.length() before any bytes are read.
      out.openEntry(entryPrefix + (entryPrefix.isEmpty() ? "" : "/") + item.getName(), item.length());
      while ((len = in.read(buff)) != -1) {
        out.write(buff, 0, len);
      }
      out.closeEntry();
    }
  }

  /**
   * Unlike writeDirectoryToStream, this walk checks for interrupts and ignores items that are
   * neither files nor directories.
   */
  private void tallyDirectoryTotal(File src) throws IOException, InterruptedException
  {
    if (src.isFile())
    {
      this.stats.addTotalFile();
      this.stats.addTotalBytes(src.length());
      return;
    }
    for (File file : src.listFiles())
    {
      checkInterrupt();
      if (file.isFile())
      {
        this.stats.addTotalFile();
        this.stats.addTotalBytes(file.length());
      }
      else if (file.isDirectory()) {
        tallyDirectoryTotal(file);
      }
    }
  }

  protected void writeStreamToPath(LongTermArchivingInputStream<T> in) throws IOException, InterruptedException
  {
    writeStreamToPath(in, "");
  }

  protected void writeStreamToPath(LongTermArchivingInputStream<T> in, String entryPrefix) throws IOException, InterruptedException
  {
    File dst = new File(this.container.getDestinationPath());

    // Restoring needs a fresh destination; an existing file or directory there fails before any
    // entry is read.
    if (dst.exists()) {
      throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.specified-path-x-already-exists", new Object[] { this.container.getDestinationPath() }));
    }

    String entryName = null;

    // Each entry is written fully before closeEntry, and the loop ends when openEntry returns
    // null.
    while (null != (entryName = in.openEntry())) {
      writeEntryToDisk(in, dst, entryName);
      in.closeEntry();
    }
  }

  private void writeEntryToDisk(LongTermArchivingInputStream<T> in, File dst, String entryName) throws IOException {
    int len = -1;
    byte[] buff = new byte[this.container.getChunkSize()];

    File dstFile = this.useEntry ? new File(dst, entryName) : dst;

    // An entry name such as "../x" resolves outside dst after canonicalization and is rejected
    // before any file is created.
    if (this.useEntry && !isWithin(dst, dstFile)) {
      throw new IOException(I18NUtil.getLocalizedMessage("Errors.Metadata.failed-to-create-file-system-for", new Object[] { entryName }));
    }

    File parent = dstFile.getParentFile();

    // Missing parent directories are created; if mkdirs returns false, the entry fails with the
    // parent's path.
    if ((null != parent) && 
      (!(parent.exists())) && 
      (!(parent.mkdirs()))) {
      throw new IOException(I18NUtil.getLocalizedMessage("Errors.Metadata.failed-to-create-file-system-for", new Object[] { parent.getPath() }));
    }

    try (BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(dstFile)))
    {
      while ((len = in.read(buff)) != -1) {
        bout.write(buff, 0, len);
      }
    }
  }

  /**
   * Compares canonical paths and adds a trailing separator to the base, so a sibling such as
   * /data/out2 does not count as inside /data/out.
   */
  private static boolean isWithin(File base, File target) throws IOException
  {
    String basePath = base.getCanonicalPath();
    String targetPath = target.getCanonicalPath();
    if (targetPath.equals(basePath)) {
      return true;
    }
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    return targetPath.startsWith(prefix);
  }
}
