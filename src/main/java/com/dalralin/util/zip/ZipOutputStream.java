/*
 * An OutputStream that writes a new zip archive through TrueZIP and refuses a path that already
 * exists. openEntry creates one named entry and adds the caller's expected size to the byte total.
 * Writes add to the processed bytes, clearEntry closes the entry and counts it, and close closes
 * any open entry without counting it. Writes made while no entry is open are ignored and not
 * counted.
 */
package com.dalralin.util.zip;

import com.dalralin.backup.server.i18n.I18NUtil;

import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileOutputStream;

import java.io.IOException;
import java.io.OutputStream;

public class ZipOutputStream extends OutputStream {
	
	private final TFile zipFile;
	private final ZipFileStats zipFileStats;
	private TFileOutputStream zipOutputStream;
	
	public ZipOutputStream(String filePath) throws IOException {
		this(filePath, null);
	}
	
	public ZipOutputStream(String filePath, ZipFileStats zipFileStats) throws IOException {
		this.zipFile = new TFile(filePath);
		this.zipFileStats = zipFileStats != null ? zipFileStats : new ZipFileStats();
		this.open();
	}
	
	public ZipFileStats getZipFileStats() {
		return zipFileStats;
	}
	
	public void open() throws IOException {
		if (this.zipFile == null) {
			throw new IOException(I18NUtil.getLocalizedMessage("Errors.API.invalid-file-path"));
		} else if (this.zipFile.exists()) {
			// Refuses to open over an existing file rather than adding to it.
			throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.file-x-already-exists", this.zipFile.getPath()));
		}
		
		this.zipFileStats.setProcessing(true);
	}
	
	@Override
	public void flush() throws IOException {
		if (this.zipOutputStream != null) {
			this.zipOutputStream.flush();
		}
	}
	
	@Override
	public void close() throws IOException {
		// Passing false means an entry left open at close is not counted as processed.
		this.closeEntry(false);
		this.zipFileStats.setProcessing(false);
		
	}
	
	public void clearEntry() throws IOException {
		this.closeEntry(true);
	}
	
	/**
	 * Both clearEntry and close go through this method; it does nothing when no entry is open.
	 */
	private void closeEntry(boolean count) throws IOException {
		if (this.zipOutputStream == null) {
			return;
		}
		
		this.zipOutputStream.close();
		this.zipOutputStream = null;
		
		if (count) {
			this.zipFileStats.addProcessedFile();
		}
	}
	
	/**
	 * size is only added to the stats, so the byte percent reflects the caller's figure. For
	 * example, a declared size of 100 with 250 bytes written reports 250%.
	 */
	public void openEntry(String path, long size) throws IOException {
		if (path == null) {
			throw new IOException(I18NUtil.getLocalizedMessage("Errors.API.invalid-file-path"));
		} else if (this.zipOutputStream != null) {
			// Only one entry can be open at a time; clearEntry must run before the next openEntry.
			throw new IOException("Output stream is already open");
		}
		
		TFile zipTFile = new TFile(this.zipFile, path);
		
		this.zipOutputStream = new TFileOutputStream(zipTFile);
		this.zipFileStats.addTotalFile();
		this.zipFileStats.addTotalBytes(size);
	}
	
	@Override
	public void write(int arg) throws IOException {
		if (this.zipOutputStream == null) {
			return;
		}
		
		this.zipOutputStream.write(arg);
		this.zipFileStats.addProcessedBytes(1);
	}
	
	@Override
	public void write(byte[] byteArray) throws IOException {
		if (this.zipOutputStream == null) {
			return;
		}
		
		this.zipOutputStream.write(byteArray);
		// Counts the whole array length, because write(byte[]) writes every element.
		this.zipFileStats.addProcessedBytes(byteArray.length);
	}
	
	@Override
	public void write(byte[] byteArray, int offset, int length) throws IOException {
		if (this.zipOutputStream == null) {
			return;
		}
		
		this.zipOutputStream.write(byteArray, offset, length);
		// Counts length rather than the array size, matching the slice that was written.
		this.zipFileStats.addProcessedBytes(length);
	}
	
}
