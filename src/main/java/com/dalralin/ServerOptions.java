/*
 * Copies chosen parsed command-line options and the left-over plain arguments into system
 * properties and a caller's array, in one static call; the private constructor rules out
 * instances.
 */
package com.dalralin;

import java.io.File;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * Hands a parsed command line on to the start as system properties, where the start reads its
 * settings.
 */
public class ServerOptions
{
	private ServerOptions()
	{
	}

	/**
	 * Each option of optionNames given on the command line sets the system property of that name:
	 * to its value, or to "true" for an option without a value. The arguments left over fill
	 * extraArgs in order, as many as it holds. The first left-over argument after those that names
	 * an existing directory sets the system property named by directoryProperty, unless that name
	 * is empty or the property is set already.
	 *
	 * @param cmd the parsed command line
	 * @param options the options the command line was parsed with
	 * @param optionNames the names of the options handed on
	 * @param extraArgs receives the left-over arguments
	 * @param directoryProperty the system property a directory argument sets
	 */
	public static void processOptions(CommandLine cmd, Options options, String[] optionNames, String[] extraArgs,
			String directoryProperty)
	{
		for (String name : optionNames) {
			Option option = options.getOption(name);
			// Names that options does not define, or that the command line did not give, are
			// skipped without error.
			if (option == null || !cmd.hasOption(name)) {
				continue;
			}
			String value = cmd.getOptionValue(name);
			// A flag without a value becomes "true"; for an option with several values only the
			// first is kept.
			System.setProperty(name, value != null ? value : "true");
		}

		String[] args = cmd.getArgs();
		// Example: args a, b, c with an extraArgs of length 2 copies a and b and leaves used at 2,
		// so only c is tried as a directory; a longer extraArgs keeps its extra slots as they
		// were.
		int used = Math.min(args.length, extraArgs.length);
		System.arraycopy(args, 0, extraArgs, 0, used);

		if (directoryProperty == null || directoryProperty.isEmpty() || System.getProperty(directoryProperty) != null) {
			return;
		}
		for (int index = used; index < args.length; index++) {
			if (new File(args[index]).isDirectory()) {
				System.setProperty(directoryProperty, args[index]);
				return;
			}
		}
	}
}
