/*
 * Unpacks every entry of an existing zip file into a destination path that must not exist yet.
 * run() checks its inputs in order: a null source, a source that is missing or not a regular file,
 * a null destination, and a destination that already exists. It then reads entries one by one,
 * checking that each name resolves inside the destination before ZipUtil writes it to disk.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.util.zip.ZipInputStream;
import com.dalralin.util.zip.ZipUtil;

import java.io.File;
import java.io.IOException;

public class ZipExtractionWorker extends AbstractZipWorker {
	
	// ////////////////////////////////////////////////////////////////////////
	// Instance Variables
	// ////////////////////////////////////////////////////////////////////////

	private final String sourceFile;
	private final String destinationPath;
	
	// ////////////////////////////////////////////////////////////////////////
	// Constructors
	// ////////////////////////////////////////////////////////////////////////

	public ZipExtractionWorker(TaskExecutionContext ctx, String sourceFile, String destinationPath) {
		super(ctx);
		this.sourceFile = sourceFile;
		this.destinationPath = destinationPath;
	}

	// ////////////////////////////////////////////////////////////////////////
	// Runnable Methods
	// ////////////////////////////////////////////////////////////////////////

	@Override
	public void run() throws WorkerException, InterruptedException {
		// Check source path
		F: {
			String tmp = sourceFile;
			// The null check comes before new File(sourceFile), which would throw a
			// NullPointerException on null.
			if (tmp == null) { throw new WorkerException("Errors.Main.specified-path-is-invalid"); }
		}
		
		// Check source file
		F: {
			File tmp = new File(sourceFile);
			if (!tmp.exists()) {
				throw new WorkerException("Errors.Main.specified-path-x-does-not-exist", tmp.getPath());
			} else if (!tmp.isFile()) {
				throw new WorkerException("Errors.Main.specified-path-x-is-not-a-file", tmp.getPath());
			}
		}

		// Check destination path
		{
			String tmp = destinationPath;
			if (tmp == null) { throw new WorkerException("Errors.Main.specified-path-is-invalid"); }
		}
		
		// Check destination file
		D: {
			File tmp = new File(destinationPath);
			if (tmp.exists() == true) { throw new WorkerException("Errors.Main.specified-path-x-already-exists", tmp.getPath()); } 
		}

		ZipInputStream zipIS = null;
		
		try {
			zipIS = new ZipInputStream(sourceFile, getStats());
			File destination = new File(destinationPath);
			String entry = null;
			
			// openEntry() returns null after the last entry; each entry is checked, written and
			// closed before the next one is opened.
			while((entry = zipIS.openEntry()) != null) {
				// The check runs before writing, so an entry that escapes the destination stops
				// extraction before any of its bytes are written.
				checkEntryWithinDestination(destination, entry);
				ZipUtil.writeEntryToDisk(zipIS, destination, entry);
				zipIS.closeEntry();
			}
			
		} catch (IOException e) {
			throw new WorkerException(e, "Errors.Main.failed-to-extract-zip-archive");
		} finally {
			if (zipIS != null) {
				try {
					// Close errors are ignored; any read or write failure has already been turned
					// into a WorkerException.
					zipIS.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Compares canonical paths, which resolve ".." segments. With destination /out, the entry
	 * "a/b" gives /out/a/b and passes, while "../etc/x" gives /etc/x and is rejected. A target
	 * equal to the base itself is allowed.
	 */
	private static void checkEntryWithinDestination(File destination, String entry) throws IOException {
		String base = destination.getCanonicalPath();
		String target = new File(destination, entry).getCanonicalPath();
		// The trailing separator keeps a sibling such as /out2 from passing as a path under /out;
		// a base that already ends in a separator, such as a root, is not given a second one.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!target.equals(base) && !target.startsWith(prefix)) {
			// Thrown as an IOException so that run() reports it as a failed extraction.
			throw new IOException("Zip entry resolves outside of the destination directory: " + entry);
		}
	}
}
