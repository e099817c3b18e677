/*
 * NativeDisk.getVolume throws this with the key Errors.Main.could-not-find-native-disk and the
 * path. Each constructor hands its key, arguments and cause unchanged to LocalizedException.
 */
package com.dalralin.nat;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

/**
 * No volume holds the path asked for.
 */
public class VolumeNotFoundException extends LocalizedException
{
	private static final long serialVersionUID = 1L;

	public VolumeNotFoundException()
	{
		super();
	}

	public VolumeNotFoundException(String key)
	{
		super(key);
	}

	public VolumeNotFoundException(String key, Serializable... args)
	{
		super(key, args);
	}

	public VolumeNotFoundException(Throwable cause, String key)
	{
		super(cause, key);
	}

	public VolumeNotFoundException(Throwable cause, String key, Serializable... args)
	{
		super(cause, key, args);
	}

	public VolumeNotFoundException(Throwable cause)
	{
		super(cause);
	}
}
