/*
 * An InputStream over the entries of an existing zip archive, read one entry at a time through
 * TrueZIP. open queues the names that list() returns for the archive. openEntry pops the next
 * name, opens a stream on it and adds its length to the totals. The read methods count the bytes
 * returned, and closeEntry marks the file processed. Callers must open an entry before reading and
 * close it before opening the next. close discards the current entry without counting it and
 * clears the processing flag.
 */
package com.dalralin.util.zip;

import com.dalralin.backup.server.i18n.I18NUtil;

import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedList;

public class ZipInputStream extends InputStream {
	
	private final TFile zipFile;
	private final ZipFileStats zipFileStats;
	private final LinkedList<String> zipEntries = new LinkedList<String>();
	private TFileInputStream zipInputStream;
	
	public ZipInputStream(String filePath) throws IOException {
		this(filePath, null);
	}
	
	public ZipInputStream(String filePath, ZipFileStats zipFileStats) throws IOException {
		this.zipFile = new TFile(filePath);
		// A caller-supplied stats object is shared and updated in place, so one instance can track
		// several streams.
		this.zipFileStats = zipFileStats != null ? zipFileStats : new ZipFileStats();
		this.open();
	}
	
	public ZipFileStats getZipFileStats() {
		return zipFileStats;
	}
	
	public void open() throws IOException {
		if (this.zipFile == null) {
			throw new IOException(I18NUtil.getLocalizedMessage("Errors.API.invalid-file-path"));
		} else if (!this.zipFile.exists()) {
			throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.file-x-not-found", this.zipFile.getPath()));
		}
		
		this.zipFileStats.setProcessing(true);
		
		TFile zipFileTemp = new TFile(this.zipFile);
		// The names are appended, so calling open a second time queues each name again.
		this.zipEntries.addAll(Arrays.asList(zipFileTemp.list()));
	}
	
	@Override
	public void close() throws IOException {
		this.closeEntry(false);
		this.zipFileStats.setProcessing(false);
	}
	
	public String openEntry() throws IOException {
		if (this.zipInputStream != null) {
			throw new IOException("Input stream already open");
		} else if (this.zipEntries.isEmpty()) {
			// A null return tells the caller that no entries remain.
			return null;
		}
		
		String zipEntryPopStr = this.zipEntries.pop();
		// LinkedList permits null elements, so a null queued name also ends iteration.
		if (zipEntryPopStr == null) {
			return null;
		}
		
		TFile zipTFile = new TFile(this.zipFile, zipEntryPopStr);
		
		this.zipInputStream = new TFileInputStream(zipTFile);
		// Totals grow only as entries are opened, so percentages compare against entries opened so
		// far. For example, after opening 3 entries and closing 2, the file percent is 66.
		this.zipFileStats.addTotalFile();
		this.zipFileStats.addTotalBytes(zipTFile.length());
		
		return zipEntryPopStr;
	}
	
	public void closeEntry() throws IOException {
		this.closeEntry(true);
	}
	
	/**
	 * close passes false, so an entry still open at close is not counted as processed.
	 */
	public void closeEntry(boolean count) throws IOException {
		if (this.zipInputStream == null) {
			return;
		}
		
		this.zipInputStream.close();
		this.zipInputStream = null;
		
		if (count) {
			this.zipFileStats.addProcessedFile();
		}
	}
	
	@Override
	public int read() throws IOException {
		if (this.zipInputStream == null) {
			throw new IOException("Input stream is not open");
		}
		
		int value = this.zipInputStream.read();
		// -1 marks end of stream and adds nothing to the byte count.
		if (value != -1) {
			this.zipFileStats.addProcessedBytes(1);
		}
		
		return value;
	}
	
	@Override
	public int read(byte[] byteArray) throws IOException {
		if (this.zipInputStream == null) {
			throw new IOException("Input stream is not open");
		}
		
		int value = this.zipInputStream.read(byteArray);
		// A read of zero bytes adds 0; only -1 is excluded.
		if (value != -1) {
			this.zipFileStats.addProcessedBytes(value);
		}
		
		return value;
	}
	
	@Override
	public int read(byte[] byteArray, int offset, int length) throws IOException {
		if (this.zipInputStream == null) {
			throw new IOException("Input stream is not open");
		}
		
		int value = this.zipInputStream.read(byteArray, offset, length);
		if (value != -1) {
			this.zipFileStats.addProcessedBytes(value);
		}
		
		return value;
	}
	
}
