/*
 * Packs the contents of an existing source directory into a new zip file, with entry names
 * prefixed by rootPath. run() first checks that the source exists and is a directory and that the
 * destination does not yet exist. It then streams the tree through ZipUtil into a ZipOutputStream
 * that reports progress to the worker's stats.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.util.zip.ZipOutputStream;
import com.dalralin.util.zip.ZipUtil;

import java.io.File;
import java.io.IOException;

public class ZipCreationWorker extends AbstractZipWorker {

	// ////////////////////////////////////////////////////////////////////////
	// Instance Variables
	// ////////////////////////////////////////////////////////////////////////

	private final String sourcePath;
	private final String destinationFile;
	/**
	 * Prefix handed to ZipUtil for entry names; the three-argument constructor passes an empty
	 * string.
	 */
	private final String rootPath;

	// ////////////////////////////////////////////////////////////////////////
	// Constructors
	// ////////////////////////////////////////////////////////////////////////

	public ZipCreationWorker(TaskExecutionContext ctx, String sourcePath, String destinationFilename) {
		this(ctx, sourcePath, destinationFilename, "");
	}

	public ZipCreationWorker(TaskExecutionContext ctx, String sourcePath, String destinationFilename, String rootPath) {
		super(ctx);
		this.sourcePath = sourcePath;
		this.destinationFile = destinationFilename;
		this.rootPath = rootPath;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Runnable Methods
	// ////////////////////////////////////////////////////////////////////////

	@Override
	public void run() throws WorkerException, InterruptedException {
		// Check source file
		F: {
			File tmp = new File(sourcePath);
			// A missing source and a source that is a file both give the same message key.
			if (!tmp.exists()) {
				throw new WorkerException("Errors.Main.specified-path-x-does-not-exist", tmp.getPath());
			} else if (!tmp.isDirectory()) {
				throw new WorkerException("Errors.Main.specified-path-x-does-not-exist", tmp.getPath());
			}
		}

		// Check destination file
		{
			File tmp = new File(destinationFile);
			// An existing archive is never overwritten.
			if (tmp.exists()) { throw new WorkerException("Errors.Main.specified-file-x-already-exists", tmp.getPath()); }
		}

		ZipOutputStream zipOS = null;

		try {
			zipOS = new ZipOutputStream(destinationFile, getStats());
			File root = new File(sourcePath);
			ZipUtil.writeDirectoryToZip(zipOS, root, rootPath);
			// Closing inside the try means a failure while finishing the archive is reported as a
			// failed zip. Setting the stream to null stops the finally block from closing it a
			// second time.
			zipOS.close();
			zipOS = null;
		} catch (IOException e) {
			throw new WorkerException(e, "Errors.Main.failed-to-create-zip-archive");
		} finally {
			// The stream is only non-null here when the write failed before the explicit close.
			if (zipOS != null) {
				try {
					// Errors while closing after a failed write are ignored, so the write failure
					// is reported.
					zipOS.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
