package com.dalralin.backup.server;

import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.journal.PageMap;
import com.dalralin.backup.server.task.test.ArchiveTestTask;
import com.dalralin.backup.server.task.test.BackupTestTask;
import com.dalralin.backup.server.task.test.CheckFileTask;
import com.dalralin.backup.server.task.test.InspectTask;
import com.dalralin.backup.server.task.test.ProcessRangeTask;
import com.dalralin.backup.server.task.test.ScanRangeTask;
import com.dalralin.backup.server.task.test.TestTask;
import com.dalralin.backup.server.task.test.RestoreTestTask;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.BinaryIo;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.BlockCipher;
import com.dalralin.util.crypto.CryptoException;
import com.dalralin.util.crypto.CryptoKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class FLDriver {

	private static final int defaultBufferSize = 4096;
	private static final int chunkSize = 256;


	static Logger logger = Logger.getLogger(FLDriver.class.getName());


	private Options options;
	private String[] optionNames;
	private String[] requiredArgs;
	private Properties systemProperties;

	private int bufferSize;

	/**
	 * Program name and string table, decoded in the static initializer.
	 */
	private static final String programName;
	private static final String[] strings;

	static {

		programName = decode("");
		String[] table = new String[102];
		for (int i = 0; i < table.length; i++) {
			table[i] = decode("");
		}
		strings = table;
	}

	/**
	 * Decodes a stored string by xor-ing each character with a repeating five value mask.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 1;
				break;
			case 1:
				mask = 48;
				break;
			case 2:
				mask = 27;
				break;
			case 3:
				mask = 122;
				break;
			default:
				mask = 120;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private void initOptions() {

		optionNames = new String[] { strings[74], strings[37], strings[71], 
				strings[48], 
				strings[67], strings[39], strings[63], strings[42], strings[66], strings[44], 
				strings[55], strings[56], strings[45], strings[94], strings[8], strings[68],
				strings[65], strings[82] };

		requiredArgs = new String[] { strings[30], strings[32], strings[76], strings[12]

		};

		/* Declare the backup option */
		Option backupFileOption = new Option("", strings[74], false,
				strings[78]);

		/* Declare the restore option */
		Option restoreFileOption = new Option("", strings[37], false,
				strings[87]);

		/* Declare the inspect option */
		Option inspectOption = new Option("", strings[71], false,
				strings[96]);

		/* Declare archive option */
		Option archiveFileOption = new Option("", strings[48], false,
				strings[86]);

		/* Declare the check option */
		Option checkFileOption = new Option("", strings[67], false,
				strings[93]);

		/* Declare the processRange option */
		Option processRangeOption = new Option("", strings[39], false,
				strings[99]);

		/* Declare the scanFileRange option */
		Option scanFileRangeOption = new Option("", strings[63], false,
				strings[91]);

		/* Declare the generate key pair option */
		Option genKeyPairOption = new Option("", strings[42], false,
				strings[92]);

		/* Declare the decrypt file option */
		Option decryptFileOption = new Option("", strings[55], false,
				strings[64]);

		/* Declare the encrypt file option */
		Option encryptFileOption = new Option("", strings[66], false,
				strings[80]);

		/* Declare the export public key option */
		Option exportPublicKeyOption = new Option("", strings[44], false,
				strings[59]);

		/* Declare the export key option */
		Option exportKeyOption = new Option("", strings[56], false,
				strings[85]);

		/* Declare the print key option */
		Option printKeyOption = new Option("", strings[45], false,
				strings[83]);

		/* Declare the setFlags option */
		Option setFlagsOption = new Option("", strings[94], false,
				strings[89]);

		/* Declare trace flags option */
		Option traceFlagsOption = new Option("", strings[8], false,
				strings[81]);

		/* Declare print block map option */
		Option printBlockMapOption = new Option("", strings[68], false,
				strings[90]);

		/* Declare debug flags option */
		Option debugFlagsOption = new Option("", strings[82], false,
				strings[88]);

		/* Declare the key option */
		OptionBuilder.withArgName(strings[30]);
		OptionBuilder.hasArg();
		OptionBuilder.withDescription(strings[95]);
		OptionBuilder.withLongOpt(strings[30]);
		Option keyOption = OptionBuilder.create("");

		/* Declare the key password option */
		OptionBuilder.withArgName(strings[32]);
		OptionBuilder.hasArg();
		OptionBuilder.withDescription(strings[97]);
		OptionBuilder.withLongOpt(strings[32]);
		Option pwdOption = OptionBuilder.create("");

		/* Declare the thread count option */
		OptionBuilder.withArgName(strings[76]);
		OptionBuilder.hasArg();
		OptionBuilder.withDescription(strings[79]);
		OptionBuilder.withLongOpt(strings[76]);
		Option threadCountOption = OptionBuilder.create("");

		/* Declare the block buffer size option */
		OptionBuilder.withArgName(strings[12]);
		OptionBuilder.hasArg();
		OptionBuilder.withDescription(strings[98]);
		OptionBuilder.withLongOpt(strings[12]);
		Option blockBufferSizeOption = OptionBuilder.create("");

		/* Declare the check file options option */
		OptionBuilder.withLongOpt(strings[65]);
		OptionBuilder.withDescription(strings[84]);
		Option checkFileOptionsOption = OptionBuilder.create();

		/* Declare the command options */
		options = new Options();
		options.addOption(backupFileOption);
		options.addOption(restoreFileOption);
		options.addOption(inspectOption);
		options.addOption(archiveFileOption);
		options.addOption(checkFileOption);
		options.addOption(processRangeOption);
		options.addOption(scanFileRangeOption);
		options.addOption(genKeyPairOption);
		options.addOption(decryptFileOption);
		options.addOption(encryptFileOption);
		options.addOption(exportPublicKeyOption);
		options.addOption(exportKeyOption);
		options.addOption(printKeyOption);
		options.addOption(setFlagsOption);
		options.addOption(traceFlagsOption);
		options.addOption(debugFlagsOption);
		options.addOption(keyOption);
		options.addOption(pwdOption);
		options.addOption(threadCountOption);
		options.addOption(blockBufferSizeOption);
		options.addOption(printBlockMapOption);
		options.addOption(checkFileOptionsOption);
	}

	/*
	 * parse the command line and return command line object
	 */
	@SuppressWarnings("static-access")
	private CommandLine parseCommandLine(String[] args) {

		CommandLine line = null;

		initOptions();
		try {

			CommandLineParser parser = new PosixParser();

			try {
				line = parser.parse(options, args);

			} catch (ParseException exp) {
				System.err.println(strings[101] + exp.getMessage());
				throw (exp); // throw upward the ParseException
			}

			/*
			 * Validate the parsed options against the known option names and the arguments they require
			 */
			BinaryIo
			.validateOptions(line, options, optionNames, requiredArgs,programName);


		} catch (Exception e) {
			/* Error parsing the command line, exit */
			System.exit(1);
		}
		return line;
	}

	/**
	 * Reads the block size out of the passed in system properties.
	 * 
	 * @throws FileLayerException
	 */
	private void readBlockSizeProperty() throws FileLayerException {

		if (System.getProperty(strings[12]) == null) {

			this.bufferSize = defaultBufferSize;
		} else {

			try {
				this.bufferSize = Integer.parseInt(System
						.getProperty(strings[12]));
			} catch (NumberFormatException nf) {
				throw new FileLayerException(
						strings[11], nf);
			}
		}
	}

	/**
	 * Runs the requested TestTask object 
	 * 
	 * @param task
	 *            - task to run
	 * 
	 * @throws ServerException - Monitored server side exception
	 */
	private void runTimed(TestTask task) throws ServerException {

		long start = 0;
		long end = 0;
		start = System.currentTimeMillis();

		/* Call the task processor method */
		task.execute();

		end = System.currentTimeMillis();
		System.out.println(strings[9] + new Long((end-start)).toString() + strings[10]);
	}

	/**
	 * Loads the key pair referenced in the system property store and returns the BlockCipher object the wraps the key.
	 * 
	 * @return key pair
	 */
	private BlockCipher loadCipherKey() throws ServerException {

		/*
		 * An encrypted block cipher object will be held in pos, be careful not to expose it or its contents
		 */
		BlockCipher pos = null;

		if (System.getProperty(strings[30]) != null) {

			if (System.getProperty(strings[30]) == null) {
				System.err.println(strings[31]);
				System.exit(1);
			}
			if (System.getProperty(strings[32]) == null) {
				System.err.println(strings[29]);
				System.exit(1);
			}
			System.setProperty(strings[13], System
					.getProperty(strings[30]));

			try {
				KeyPair key = CryptoKeys.readKeyPair();
				BlockCipher bc1 = CryptoKeys.wrapKey(key, System
						.getProperty(strings[32]));
				pos = bc1;

			} catch (CryptoException c) {
				throw new ServerException(c);
			}

		}

		if (logger.isDebugEnabled()) {
			if(pos == null) {
				logger.debug(strings[33]);
			} else {
				logger.debug("Cipher key loaded");
			}
		}

		return pos;
	}

	private int getInfoFlag() {

		if (System.getProperty(strings[94]) != null) {
			/* info flag set */
			if (logger.isInfoEnabled()) {
				logger.info(strings[100]);
			}
			return 1;
		} else {
			return 0;
		}
	}


	private int getTraceFlag() {

		if (System.getProperty(strings[8]) != null) {
			/* trace flag set */
			if (logger.isInfoEnabled()) {
				logger.info(strings[7]);
			}
			return 1;
		} else {
			return 0;
		}
	}


	private int getThreadCount() {
		int tc = 1;

		if (System.getProperty(strings[76]) != null) {
			tc = Integer.parseInt(System.getProperty(strings[76]));
		}
		if (logger.isInfoEnabled()) {
			logger.info(strings[77] + tc + "");
		}
		return tc;
	}

	/**
	 * Backup the source file to the destination file
	 * 
	 * @param source
	 *            - source file name
	 * @param destination
	 *            - destination file name
	 */
	public void backupFile(String source, String destination)
	throws ServerException, InvalidArgumentException {

		File srcFile = null;
		File dstFile = null;

		try {
			srcFile = new File(source);
			dstFile = new File(destination);
		} catch (NullPointerException n) {
			throw new ServerException(strings[4], n);
		}
		runTimed(new BackupTestTask(this.bufferSize,chunkSize, srcFile,  dstFile.getParentFile(), dstFile.getName(), getInfoFlag(), getThreadCount(), getTraceFlag(), loadCipherKey()));
	}

	/**
	 * Builds and prints a block map for the given page and buffer sizes
	 * 
	 * @param pageSizeString
	 * @param bufferSizeString
	 * 
	 * @throws ServerException
	 */
	public void printBlockMap(String pageSizeString, String bufferSizeString) throws ServerException,
	InvalidArgumentException {

		int bufSize = 0;
		int pageSize = 0;

		/* Convert to integers */
		pageSize = Integer.parseInt(pageSizeString);
		bufSize = Integer.parseInt(bufferSizeString);

		/* Build the offset table */
		int ot[] = PageMap.computeOffsets(pageSize, bufSize);

		/* Display the offset table */
		System.out.println(strings[25]);
		for(int i=0; i<ot.length;++i) {
			System.out.println(ot[i]);
		}
		/* Generate map */
		Map map = PageMap.buildMap(pageSize, bufSize,ot);
		List list = new ArrayList<Integer>(map.keySet());

		/* Sort the list */
		Collections.sort(list);

		/* Display the map */
		Iterator itr = list.iterator();
		System.out.println(strings[26]);

		while(itr.hasNext()) {

			Integer key = (Integer)itr.next();
			System.out.println(key + strings[27] + map.get(key));
		}
	}

	/**
	 * Restore the source file to the destination file
	 * 
	 * @param source
	 *            - source file name
	 * @param destination
	 *            - destination file name
	 * 
	 * @throws ServerException
	 */
	public void restoreFile(String source, String destination)
	throws ServerException {

		File srcFile = null;
		File dstFile = null;

		try {
			srcFile = new File(source);
			dstFile = new File(destination);
		} catch (NullPointerException n) {
			throw new ServerException(strings[4], n);
		}

		runTimed(new RestoreTestTask(chunkSize, dstFile, srcFile.getParentFile(), srcFile.getName(), loadCipherKey()));
	}

	/**
	 * Check the given file.
	 * 
	 * @param fileName
	 *            - the name of the file to check
	 */
	public void verifyFile(String fileName) throws ServerException {

		checkFileWithOptions(fileName, -1, -1, false);
	}

	/**
	 * @param fileName
	 *            - the name of the file to check
	 * @param startOffset
	 *            - the start offset to begin the check
	 * @param endOffset
	 *            - the ending offset to end the check
	 * @param doSync
	 *            - sync flag passed to the check task
	 * @throws ServerException
	 */
	public void checkFileWithOptions(String fileName, long startOffset,
			long endOffset, boolean doSync) throws ServerException {

		File destFile = null;

		try {
			destFile = new File(fileName);
		} catch (NullPointerException n) {
			throw new ServerException(strings[4], n);
		}

		runTimed(new CheckFileTask(destFile.getParentFile(), destFile.getName(), startOffset, endOffset, doSync));
	}

	/**
	 * Archive the given file
	 * 
	 * @param fileName
	 *            - the name of the file to archive
	 */
	public void archiveFile(String fileName) throws ServerException {

		File destFile = null;

		try {
			destFile = new File(fileName);
		} catch (NullPointerException n) {
			throw new ServerException(strings[4], n);
		}

		runTimed(new ArchiveTestTask(destFile.getParentFile(), destFile.getName()));
	}

	/**
	 * Process the current page map for the given file.
	 * 
	 * @param stopBlock - stop block
	 * @param numBlocks - number of blocks in a unit of work
	 * @param copyCount - copy count for blocks
	 * @param fileName - file name used to locate storage
	 * @throws ServerException
	 */
	public void processRange(int stopBlock, int numBlocks, int copyCount, String fileName)
	throws ServerException {

		File destFile = null;

		try {
			destFile = new File(fileName);
		} catch (NullPointerException n) {
			throw new ServerException(strings[4], n);
		}

		runTimed(new ProcessRangeTask(stopBlock, numBlocks,copyCount,destFile.getParentFile(), destFile.getName()));
	}

	/**
	 * Scans the block file for the given file name.
	 * 
	 * @param fileName
	 *            - file to scan
	 * @throws ServerException
	 */
	public void scanFile(String fileName) throws ServerException {

		scanFileRange(fileName, -1, -1);
	}

	/**
	 * Scans the block file for the given file name. Starts Scanning at the given start offset and ends scanning at the given
	 * end offset.
	 * 
	 * @param fileName - name of the file to scan
	 * @param startOffset - offset to begin scanning
	 * @param endOffset - offset to end scanning
	 * 
	 * @throws ServerException
	 */
	public void scanFileRange(String fileName, long startOffset, long endOffset)
	throws ServerException {

		File destFile = null;

		try {
			destFile = new File(fileName);
		} catch (NullPointerException n) {
			throw new ServerException(strings[4],n);
		}

		runTimed(new ScanRangeTask(chunkSize, destFile.getParentFile(), destFile.getName(), startOffset, endOffset));
	}

	/**
	 * Does the work for the genKeyPairTask command. Generates and writes the requested key pair.
	 * 
	 * @param keyDestination
	 *            - destination of the key
	 * @param keySize
	 *            - size of the key, the default key pair is generated if not positive
	 * 
	 * @throws ServerException
	 *             - server side exception in the class library
	 */
	public void generateKeyPair(String keyDestination, int keySize)
	throws ServerException {

		File keyFile = null;
		FileOutputStream outStream = null;
		KeyPair key = null;
		String keyBuffer = null;
		StringBuffer buf = new StringBuffer();

		try {
			/* Make sure the destination is OK */
			keyFile = new File(keyDestination);
		} catch (NullPointerException n) {
			throw new ServerException(strings[4], n);
		}

		try {
			if (keySize > 0) {
				System.out.println(strings[5]
						       + keySize + strings[3]);
				key = CryptoKeys.generateKeyPair(keySize);
			} else {
				System.out.println(strings[6]);
				key = CryptoKeys.generateDefaultKeyPair();
			}

			PrivateKey priv = key.getPrivate();
			keyBuffer = CryptoKeys.encodePrivateKey(priv);

		} catch (CryptoException c) {
			throw new ServerException(c);
		}

		try {
			try {
				/* get a output stream */
				outStream = new FileOutputStream(keyFile);
			} catch (FileNotFoundException fnf) {
				buf.append(
						strings[2]).append(
								keyDestination).append(strings[1]);
				throw new ServerException(buf.toString(),
						fnf);
			} catch (SecurityException s) {
				buf.append(
						strings[2]).append(
								keyDestination).append(strings[1]);
				throw new ServerException(buf.toString(), s);
			}
			try {
				outStream.write(keyBuffer.getBytes());
			} catch (IOException s) {
				buf.append(
						strings[0]).append(
								keyDestination).append(strings[1]);
				throw new ServerException(buf.toString(),
						s);
			}
		} finally {
			/* close the stream */
			BinaryIo.closeQuietly(outStream);
		}
	}

	/**
	 * Does the work for the decryptFile command. Reads an encoded key pair
	 * and writes its private key encrypted with the password.
	 * 
	 * @param encryptedKeyName
	 *            - name of the encoded key file to read
	 * @param decryptedKeyName
	 *            - name of the file to write
	 * @param password
	 *            - encryption password
	 * 
	 * @throws ServerException
	 *             - server side exception in the class library
	 */
	public void decryptFile(String encryptedKeyName, String decryptedKeyName,
			String password) throws ServerException {

		File encryptedKeyFile = null;
		File decryptedKeyFile = null;
		FileInputStream encryptedKeyIn = null;
		FileOutputStream decryptedKeyOut = null;
		KeyPair key = null;
		StringBuffer buf = new StringBuffer();

		byte[] pvtKey = null;

		try {
			/* Make sure the destination is OK */
			encryptedKeyFile = new File(encryptedKeyName);
			decryptedKeyFile = new File(decryptedKeyName);
		} catch (NullPointerException n) {
			throw new ServerException(strings[4], n);
		}

		try {
			try {
				/* get a output stream */
				decryptedKeyOut = new FileOutputStream(decryptedKeyFile);
			} catch (FileNotFoundException fnf) {
				buf.append(
						strings[2]).append(
								decryptedKeyName).append(strings[1]);
				throw new ServerException(buf.toString(),
						fnf);
			} catch (SecurityException s) {
				buf.append(
						strings[2]).append(
								decryptedKeyName).append(strings[1]);
				throw new ServerException(buf.toString(), s);
			}

			try {
				/* open a file input stream */
				encryptedKeyIn = new FileInputStream(encryptedKeyFile);
			} catch (FileNotFoundException fnf) {
				buf.append(
						strings[2]).append(
								encryptedKeyName).append(strings[1]);
				throw new ServerException(buf.toString(),
						fnf);
			} catch (SecurityException s) {
				buf.append(
						strings[2]).append(
								encryptedKeyName).append(strings[1]);
				throw new ServerException(buf.toString(), s);
			}

			try {
				/*
				 * create a buffer of the available size to get the key bytes
				 */
				int avail = encryptedKeyIn.available();
				pvtKey = new byte[avail];

				encryptedKeyIn.read(pvtKey);
			} catch (IOException i) {
				buf.append(
						strings[15]).append(
								encryptedKeyName).append(strings[1]);
				throw new ServerException(buf.toString(), i);
			}

			try {
				/* create the private key from the read bytes */
				key = CryptoKeys.decodeKeyPair(new String(pvtKey));

				/* encrypt the private key with the password */
				pvtKey = CryptoKeys.encryptPrivateKey(key.getPrivate(), password.toCharArray());

				/* write the key */
				decryptedKeyOut.write(pvtKey);

			} catch (CryptoException c) {
				throw new ServerException(c);
			} catch (IOException s) {
				buf.append(
						strings[16]).append(
								decryptedKeyName).append(strings[1]);
				throw new ServerException(buf.toString(),
						s);
			}
		} finally {

			BinaryIo.closeQuietly(encryptedKeyIn);
			BinaryIo.closeQuietly(decryptedKeyOut);
		}
	}

	/**
	 * Does the work for the encryptFile command. Reads a password encrypted
	 * private key and writes it encoded.
	 * 
	 * @param decryptedKeyName
	 *            - name of the encrypted key file to read
	 * @param encryptedKeyName
	 *            - name of the file to write
	 * @param password
	 *            - encryption password
	 * 
	 * @throws ServerException
	 *             - server side exception in the class library
	 */
	public void encryptFile(String decryptedKeyName, String encryptedKeyName,
			String password) throws ServerException {

		File encryptedKeyFile = null;
		File decryptedKeyFile = null;
		FileInputStream decryptedKeyIn = null;
		FileOutputStream encryptedKeyOut = null;
		KeyPair key = null;
		StringBuffer buf = new StringBuffer();

		byte[] decryptedKey = null;
		String pvtKey = null;

		try {
			/* Make sure the destination is OK */
			encryptedKeyFile = new File(encryptedKeyName);
			decryptedKeyFile = new File(decryptedKeyName);
		} catch (NullPointerException n) {
			throw new ServerException(strings[4], n);
		}

		try {
			try {
				/* get a output stream */
				encryptedKeyOut = new FileOutputStream(encryptedKeyFile);
			} catch (FileNotFoundException fnf) {
				buf.append(
						strings[2]).append(
								encryptedKeyName).append(strings[1]);
				throw new ServerException(buf.toString(),
						fnf);
			} catch (SecurityException s) {
				buf.append(
						strings[2]).append(
								encryptedKeyName).append(strings[1]);
				throw new ServerException(buf.toString(), s);
			}

			try {
				/* open a file input stream */
				decryptedKeyIn = new FileInputStream(decryptedKeyFile);
			} catch (FileNotFoundException fnf) {
				buf.append(
						strings[2]).append(
								decryptedKeyName).append(strings[1]);
				throw new ServerException(buf.toString(),
						fnf);
			} catch (SecurityException s) {
				buf.append(
						strings[2]).append(
								decryptedKeyName).append(strings[1]);
				throw new ServerException(buf.toString(), s);
			}

			try {
				int avail = decryptedKeyIn.available();
				decryptedKey = new byte[avail];

				decryptedKeyIn.read(decryptedKey);
			} catch (IOException i) {
				buf.append(
						strings[15]).append(
								decryptedKeyName).append(strings[1]);
				throw new ServerException(buf.toString(), i);
			}

			try {
				/* decrypt the private key from the read bytes */
				key = CryptoKeys.decryptPrivateKey(decryptedKey, password.toCharArray());

				/* convert the key to an encoded string */
				pvtKey = CryptoKeys.encodePrivateKey(key.getPrivate());

				/* write the key */
				encryptedKeyOut.write(pvtKey.getBytes());
			} catch (CryptoException c) {
				throw new ServerException(c);
			} catch (IOException s) {
				buf.append(
						strings[28]).append(
								encryptedKeyName).append(strings[1]);
				throw new ServerException(buf.toString(),
						s);
			}
		} finally {

			BinaryIo.closeQuietly(decryptedKeyIn);
			BinaryIo.closeQuietly(encryptedKeyOut);
		}
	}

	/**
	 * Does the work for the exportPublicKey command. Retrieves an existing public key, writes it to a file
	 * 
	 * @param keyName
	 *            - name of key
	 * @param keyDestination
	 *            - destination of the key
	 * 
	 * @throws ServerException
	 *             - server side exception in the class library
	 */
	public void exportPublicKey(String keyName, String keyDestination)
	throws ServerException {

		File keyFile = null;

		FileOutputStream outStream = null;
		KeyPair key = null;
		String keyBuffer = null;
		StringBuffer buf = new StringBuffer();

		try {
			/* Make sure the destination is OK */
			keyFile = new File(keyDestination);
		} catch (NullPointerException n) {
			throw new ServerException(strings[4], n);
		}

		try {
			try {
				/* get a output stream */
				outStream = new FileOutputStream(keyFile);
			} catch (FileNotFoundException fnf) {
				buf.append(
						strings[2]).append(
								keyDestination).append(strings[1]);
				throw new ServerException(buf.toString(),
						fnf);
			} catch (SecurityException s) {
				buf.append(
						strings[2]).append(
								keyDestination).append(strings[1]);
				throw new ServerException(buf.toString(), s);
			}

			System.setProperty(strings[13], keyName);
			try {
				key = CryptoKeys.readKeyPair();

				keyBuffer = CryptoKeys.encodePublicKey(key
						.getPublic());
			} catch (CryptoException c) {
				throw new ServerException(c);
			}

			try {
				outStream.write(keyBuffer.getBytes());
			} catch (IOException s) {
				buf.append(
						strings[14])
						.append(keyDestination).append(strings[1]);
				throw new ServerException(buf.toString(),
						s);
			}
		} finally {

			/* close the stream */
			BinaryIo.closeQuietly(outStream);
		}
	}

	/**
	 * Does the work for the exportKeyFile command. Writes the public key of the named key pair, encrypted, to a file.
	 * 
	 * @throws ServerException
	 *             - server side exception in the class library
	 */
	public void exportKeyFile(String keyName, String fileName)
	throws ServerException {

		File keyFile = null;
		FileOutputStream outStream = null;
		KeyPair key = null;
		StringBuffer buf = new StringBuffer();

		byte[] keyBuffer = null;

		System.setProperty(strings[13], keyName);

		try {
			key = CryptoKeys.readKeyPair();
		} catch (CryptoException c) {
			throw new ServerException(c);
		}

		try {
			/* Make sure the destination is OK */
			keyFile = new File(fileName);
		} catch (NullPointerException n) {
			throw new ServerException(strings[4], n);
		}

		try {
			keyBuffer = new BlockCipher(Cipher.ENCRYPT_MODE,
					64).encrypt(key
							.getPublic());
		} catch (CryptoException c) {
			throw new ServerException(c);
		}

		try {
			try {
				/* get a output stream */
				outStream = new FileOutputStream(keyFile);
			} catch (FileNotFoundException fnf) {
				buf.append(
						strings[2]).append(
								fileName).append(strings[1]);
				throw new ServerException(buf.toString(),
						fnf);
			} catch (SecurityException s) {
				buf.append(
						strings[2]).append(
								fileName).append(strings[1]);
				throw new ServerException(buf.toString(), s);
			}

			try {
				/* write the key contents */
				outStream.write(keyBuffer);
			} catch (IOException i) {
				buf.append(
						strings[0]).append(
								fileName).append(strings[1]);
				throw new ServerException(buf.toString(), i);
			}
		} finally {

			BinaryIo.closeQuietly(outStream);
		}
	}

	/**
	 * Prints the contents of the requested key to the console.
	 * 
	 * @param keyName
	 * @throws ServerException
	 */
	public void printKey(String keyName, String password)
	throws ServerException {

		KeyPair key = null;
		BlockCipher pos = null;

		System.setProperty(strings[13], keyName);

		try {
			key = CryptoKeys.readKeyPair();

			pos = CryptoKeys.wrapKey(key, password);

		} catch (CryptoException c) {
			throw new ServerException(c);
		}

		System.out.println(pos.toString());
	}

	/**
	 * Runs the inspect task on the given file.
	 *
	 * @param aFileName
	 * @throws ServerException 
	 */
	public void inspectFile(String aFileName) throws ServerException
	{
		File dstFile = null;

		try {
			dstFile = new File(aFileName);
		} catch (NullPointerException n) {
			throw new ServerException(strings[4], n);
		}
		runTimed(new InspectTask(dstFile.getParentFile(), dstFile.getName()));
	}


	/**
	 * Main entry point for driver.
	 * 
	 * @param args
	 *            arguments for the driver
	 */
	public static void main(String[] args) {

		configureLogging();
		/* Process the command line and execute the requested option */
		long startOffset;
		long endOffset;

		FLDriver driver = new FLDriver();

		// register the BouncyCastle provider
		Security.addProvider(new BouncyCastleProvider());

		PropertyConfigurator.configure(System.getProperty(strings[41]));


		CommandLine cmdLine = driver.parseCommandLine(args);

		/* get the system properties used to reference command line switiches */
		driver.systemProperties = System.getProperties();

		if (driver.systemProperties.getProperty(strings[74]) != null) {

			/* Call the backup processor method */
			String[] trailingArgs = cmdLine.getArgs();

			try {
				driver.readBlockSizeProperty();
			} catch (FileLayerException f) {
				logger.fatal(f.getMessage());
				System.exit(1);
			}

			if (trailingArgs.length < 3) {
				System.err.println(strings[51]);
				System.exit(1);
			}

			System.out.println(strings[73]
			                           + trailingArgs[1] + strings[70]
			                                                       + trailingArgs[2] + "");

			try {
				driver.backupFile(trailingArgs[1], trailingArgs[2]);
			} catch (Exception x) {
				logger.fatal(x.getMessage(), x);
				System.exit(1);
			}

		} else if (driver.systemProperties.getProperty(strings[37]) != null) {

			/* Call the restore processor method */
			String[] trailingArgs = cmdLine.getArgs();

			try {
				driver.readBlockSizeProperty();
			} catch (FileLayerException f) {
				logger.fatal(f.getMessage());
				System.exit(1);
			}

			if (trailingArgs.length < 3) {
				System.err.println(strings[43]);
				System.exit(1);
			}

			System.out.println(strings[73]
			                           + trailingArgs[1] + strings[70]
			                                                       + trailingArgs[2] + "");

			try {
				driver.restoreFile(trailingArgs[1], trailingArgs[2]);
			} catch (ServerException f) {
				logger.fatal(f.getMessage(), f);
				System.exit(1);
			}

		} else if (driver.systemProperties.getProperty(strings[68]) != null) {

			/* Call the print block map processor method */
			String[] trailingArgs = cmdLine.getArgs();

			try {
				driver.readBlockSizeProperty();
			} catch (FileLayerException f) {
				logger.fatal(f.getMessage());
				System.exit(1);
			}

			if (trailingArgs.length < 3) {
				System.err.println(strings[47]);
				System.exit(1);
			}

			System.out.println(strings[53]
			                           + trailingArgs[1] + strings[40]
			                                                       + trailingArgs[2] + "");
			try {
				driver.printBlockMap(trailingArgs[1], trailingArgs[2]);
			} catch (Exception x) {
				logger.fatal(x.getMessage(), x);
				System.exit(1);
			}
		} else if (driver.systemProperties.getProperty(strings[67]) != null) {

			try {
				/* Call the check file processor method */
				String[] trailingArgs = cmdLine.getArgs();
				startOffset = -1;
				endOffset = -1;

				try {
					driver.readBlockSizeProperty();
				} catch (FileLayerException f) {
					logger.fatal(f.getMessage());
					System.exit(1);
				}

				if (trailingArgs.length < 2) {
					throw new ServerException(
							strings[62]);
				}

				if (trailingArgs.length > 2) {
					try {

						/* obtain the start offset */
						startOffset = Long.parseLong(trailingArgs[2]);

						/* Does the user want to check to the end of the file */
						if (trailingArgs.length > 3) {
							endOffset = Long.parseLong(trailingArgs[3]);
						}
					} catch (NumberFormatException n) {
						throw new ServerException(
								strings[46],
								n);
					}
				}
				System.out.println(strings[73]
				                           + trailingArgs[1] + "");

				driver.checkFileWithOptions(trailingArgs[1], startOffset,
						endOffset, Boolean.getBoolean(strings[65]));

			} catch (ServerException s) {

				if (!logger.getAllAppenders().hasMoreElements()) {
					s.printStackTrace();
				}
				logger.fatal(s.getMessage(), s);
				System.exit(1);
			}

		} else if (driver.systemProperties.getProperty(strings[71]) != null) {

			/* Call the inspect file processor method */
			String[] trailingArgs = cmdLine.getArgs();

			try {
				driver.readBlockSizeProperty();
			} catch (FileLayerException f) {
				logger.fatal(f.getMessage());
				System.exit(1);
			}

			if (trailingArgs.length < 2) {
				System.err.println(strings[69]);
				System.exit(1);
			}

			System.out.println(strings[73]
			                           + trailingArgs[1] + "");

			try {
				driver.inspectFile(trailingArgs[1]);
			} catch (ServerException s) {
				logger.fatal(s.getMessage(), s);
				System.exit(1);
			}

		} else if (driver.systemProperties.getProperty(strings[48]) != null) {

			/* Call the archive one file processor method */
			String[] trailingArgs = cmdLine.getArgs();

			try {
				driver.readBlockSizeProperty();
			} catch (FileLayerException f) {
				logger.fatal(f.getMessage());
				System.exit(1);
			}

			if (trailingArgs.length < 2) {
				System.err.println(strings[60]);
				System.exit(1);
			}

			System.out.println(strings[73]
			                           + trailingArgs[1] + "");

			try {
				driver.archiveFile(trailingArgs[1]);
			} catch (ServerException s) {
				logger.fatal(s.getMessage(), s);
				System.exit(1);
			}

		} else if (driver.systemProperties.getProperty(strings[39]) != null) {
			/* Call the process range processor method */

			int stopBlock = 0;
			int numBlocks = 0;
			int copyCount = 0;

			String[] trailingArgs = cmdLine.getArgs();

			try {
				driver.readBlockSizeProperty();
			} catch (FileLayerException f) {
				logger.fatal(f.getMessage());
				System.exit(1);
			}

			if (trailingArgs.length < 5) {
				System.err.println(strings[34] );
				System.exit(1);
			}

			try {
				/* obtain the range arguments */
				try {
					stopBlock = Integer.parseInt(trailingArgs[1]);
					numBlocks = Integer.parseInt(trailingArgs[2]);
					copyCount = Integer.parseInt(trailingArgs[3]);
				} catch (NumberFormatException n) {
					throw new ServerException(
							strings[50], n);
				}

				System.out.println(strings[75] + stopBlock + strings[54] 
				                                                     + numBlocks + strings[35] +copyCount+ strings[57]
				                                                                                                   + trailingArgs[4] + "");

				driver.processRange(stopBlock, numBlocks, copyCount, trailingArgs[4]);

			} catch (ServerException s) {
				logger.fatal(s.getMessage(), s);
				System.exit(1);
			}

		} else if (driver.systemProperties.getProperty(strings[63]) != null) {
			/* Call the scan one file processor method */

			try {

				String[] trailingArgs = cmdLine.getArgs();
				startOffset = -1;
				endOffset = -1;

				try {
					driver.readBlockSizeProperty();
				} catch (FileLayerException f) {
					logger.fatal(f.getMessage());
					System.exit(1);
				}

				if (trailingArgs.length < 2) {
					throw new ServerException(
							strings[62]);
				}

				if (trailingArgs.length > 2) {
					try {

						/* obtain the start offset */
						startOffset = Long.parseLong(trailingArgs[2]);

						/* Does the user want to scan to the end of the file */
						if (trailingArgs.length > 3) {
							endOffset = Long.parseLong(trailingArgs[3]);
						}
					} catch (NumberFormatException n) {
						throw new ServerException(
								strings[46],
								n);
					}
				}
				System.out.println(strings[73]
				                           + trailingArgs[1] + "");
				driver.scanFileRange(trailingArgs[1], startOffset, endOffset);

			} catch (ServerException s) {
				logger.fatal(s.getMessage(), s);
				System.exit(1);
			}

		} else if (driver.systemProperties.getProperty(strings[42]) != null) {
			/* Call the key pair generator */

			String[] trailingArgs = cmdLine.getArgs();

			int keyLength = 0;

			try {
				driver.readBlockSizeProperty();
			} catch (FileLayerException f) {
				logger.fatal(f.getMessage());
				System.exit(1);
			}

			if (trailingArgs.length < 2) {
				System.err.println(strings[52]);
				System.exit(1);
			}

			System.out.println(strings[49]
			                           + trailingArgs[1] + "");

			if (trailingArgs.length > 2) {
				keyLength = Integer.parseInt(trailingArgs[2]);
			}

			try {
				driver.generateKeyPair(trailingArgs[1], keyLength);
			} catch (ServerException s) {
				logger.fatal(s.getMessage(), s);

				System.exit(1);
			}

		} else if (driver.systemProperties.getProperty(strings[55]) != null) {
			/* Call the decrypt file method */

			String[] trailingArgs = cmdLine.getArgs();

			try {
				driver.readBlockSizeProperty();
			} catch (FileLayerException f) {
				logger.fatal(f.getMessage());
				System.exit(1);
			}

			if (trailingArgs.length < 4) {
				System.err.println(strings[64]);
				System.exit(1);
			}

			System.out.println(strings[73]
			                           + trailingArgs[1] + strings[70]
			                                                       + trailingArgs[2] + "");
			try {
				driver.decryptFile(trailingArgs[1], trailingArgs[2],
						trailingArgs[3]);
			} catch (ServerException s) {
				logger.fatal(s.getMessage(), s);
				System.exit(1);
			}

		} else if (driver.systemProperties.getProperty(strings[66]) != null) {
			/* Call the encrypt file method */

			String[] trailingArgs = cmdLine.getArgs();

			try {
				driver.readBlockSizeProperty();
			} catch (FileLayerException f) {
				logger.fatal(f.getMessage());
				System.exit(1);
			}

			if (trailingArgs.length < 4) {
				System.err.println(strings[36]);
				System.exit(1);
			}

			System.out.println(strings[73]
			                           + trailingArgs[1] + strings[70]
			                                                       + trailingArgs[2] + "");
			try {
				driver.encryptFile(trailingArgs[1], trailingArgs[2],
						trailingArgs[3]);
			} catch (ServerException s) {
				logger.fatal(s.getMessage(), s);
				System.exit(1);
			}

		} else if (driver.systemProperties.getProperty(strings[44]) != null) {
			/* export the current public key */

			String[] trailingArgs = cmdLine.getArgs();

			try {
				driver.readBlockSizeProperty();
			} catch (FileLayerException f) {
				logger.fatal(f.getMessage());
				System.exit(1);
			}

			if (trailingArgs.length < 3) {
				System.err.println(strings[59]);
				System.exit(1);
			}

			System.out.println(strings[73]
			                           + trailingArgs[1] + strings[70]
			                                                       + trailingArgs[2] + "");

			try {
				driver.exportPublicKey(trailingArgs[1], trailingArgs[2]);
			} catch (ServerException s) {
				logger.fatal(s.getMessage(), s);
				System.exit(1);
			}
		} else if (driver.systemProperties.getProperty(strings[56]) != null) {
			/* export the current key */

			String[] trailingArgs = cmdLine.getArgs();

			try {
				driver.readBlockSizeProperty();
			} catch (FileLayerException f) {
				logger.fatal(f.getMessage());
				System.exit(1);
			}

			if (trailingArgs.length < 2) {
				System.err.println(strings[52]);
				System.exit(1);
			}

			if (System.getProperty(strings[30]) == null) {
				System.err.println(strings[61]);
				System.exit(1);
			}
			System.out.println(strings[49]
			                           + trailingArgs[1] + strings[58]
			                                                       + System.getProperty(strings[30]) + strings[1]);

			try {
				driver.exportKeyFile(System
						.getProperty(strings[30]),
						trailingArgs[1]);
			} catch (ServerException s) {
				logger.fatal(s.getMessage(), s);
				System.exit(1);
			}

		} else if (driver.systemProperties.getProperty(strings[45]) != null) {
			/* print the current key */

			String[] trailingArgs = cmdLine.getArgs();

			try {
				driver.readBlockSizeProperty();
			} catch (FileLayerException f) {
				logger.fatal(f.getMessage());
				System.exit(1);
			}

			if (trailingArgs.length < 2) {
				System.err.println(strings[72]);
				System.exit(1);
			}

			if (System.getProperty(strings[30]) == null) {
				System.err.println(strings[61]);
				System.exit(1);
			}
			System.out.println(strings[73]
			                           + trailingArgs[1] + strings[58]
			                                                       + System.getProperty(strings[30]) + strings[1]);

			try {
				driver.printKey(System.getProperty(strings[30]),
						trailingArgs[1]);
			} catch (ServerException s) {
				logger.fatal(s.getMessage(), s);
				System.exit(1);
			}

		} else {
			System.err.println(strings[38]);
		}

		System.exit(0);
	}

	/**
	 * Setup the logging system for this application
	 */
	private static void configureLogging() {

		// configure logging
		Properties props = new Properties();

		props.setProperty(strings[21],
				strings[22]);
		props.setProperty(strings[20], strings[18]);
		props.setProperty(strings[17],
				strings[23]);

		props.setProperty(strings[24], strings[19]);

		PropertyConfigurator.configure(props);
	}
}
