/*
 * Carries a disk creation request as JSON, mapping the fields to the capitalized keys Filename,
 * SizeInMb and Format and skipping unknown keys when read back.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateHD {

	@JsonProperty(value = "Filename")
	protected String filename;

	@JsonProperty(value = "SizeInMb")
	protected long sizeInMb;

	@JsonProperty(value = "Format")
	protected String format;

	public CreateHD() {
	}

	/**
	 * sizeInMb is unboxed into a primitive field, so passing null throws NullPointerException.
	 */
	public CreateHD(String filename, Long sizeInMb, String format) {
		super();
		this.filename = filename;
		this.sizeInMb = sizeInMb;
		this.format = format;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public long getSizeInMb() {
		return sizeInMb;
	}

	public void setSizeInMb(long sizeInMb) {
		this.sizeInMb = sizeInMb;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
}
