package com.dalralin.util.safe;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.CDP3Feature;
import com.dalralin.util.NativeUtil;
import com.dalralin.util.Util;
import com.dalralin.util.VersionFourGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.security.Security;
import java.util.Properties;

import mazz.i18n.LoggerFactory;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Command line tool for generating, encrypting, decrypting and exporting RSA keys
 * and for writing backup job files.
 */
public class SafeKeyTool implements LicenseSource {
    public static final String OS_PROPERTY;
    public static final String PLATFORM_ID_A;
    public static final String PLATFORM_ID_B;
    public static final String PLATFORM_ID_C;
    protected static final mazz.i18n.Logger log;
    protected static final Logger logger;
    private static final String CONFIG_FILE;
    private Options cliOptions;
    private String[] requiredOptions;
    private String[] optionalOptions;
    private Properties systemProperties;
    private static final String COMMAND_NAME;
    public static boolean DEBUG_ENABLED = false;

    /**
     * Encoded message and option strings, decoded when the class is loaded.
     */
    private static final String[] STRINGS;

    static {
        PLATFORM_ID_B = decode(prepare(""));
        COMMAND_NAME = decode(prepare(""));
        PLATFORM_ID_C = decode(prepare(""));
        PLATFORM_ID_A = decode(prepare(""));
        OS_PROPERTY = decode(prepare(""));

        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(prepare(encoded[index]));
        }
        STRINGS = decoded;

        log = LoggerFactory.getLogger(SafeKeyTool.class);
        logger = Logger.getLogger(SafeKeyTool.class);
        CONFIG_FILE = GlobalUtil.configDir + decode(prepare(""));
    }

    public SafeKeyTool() {
        super();
    }

    private static char[] prepare(String argString) {
        char[] argCharArray = argString.toCharArray();
        if (argCharArray.length < 2) {
            argCharArray[0] = (char) (argCharArray[0] ^ 0x1A);
        }
        return argCharArray;
    }

    private static String decode(char[] argCharary) {
        char[] workingCharArray = argCharary;
        int i = 0;
        int n = argCharary.length;
        for (; i < n; i++) {
            char c = workingCharArray[i];
            int b;

            switch (i % 5) {
                case 0: {
                    b = 39;
                    break;
                }
                case 1: {
                    b = 21;
                    break;
                }
                case 2: {
                    b = 10;
                    break;
                }
                case 3: {
                    b = 88;
                    break;
                }
                default: {
                    b = 26;
                }
            }
            workingCharArray[i] = ((char) (c ^ b));
        }
        return new String(workingCharArray).intern();
    }

    /**
     * Build all CLI options
     */
    private void buildOptions() {
        requiredOptions = new String[]{
                STRINGS[14],
                STRINGS[10],
                STRINGS[2],
                STRINGS[29],
                STRINGS[31],
                STRINGS[12],
                STRINGS[28],
                STRINGS[18],
                STRINGS[16],
                STRINGS[1],
                STRINGS[55]
        };

        Option createBackupJob = new Option(
                "",
                STRINGS[14],
                false,
                STRINGS[60]
        );

        Option createBackupFromFile = new Option(
                "",
                STRINGS[10],
                false,
                STRINGS[63]
        );

        Option dumpFile = new Option(
                "",
                STRINGS[2],
                false,
                STRINGS[57]
        );

        Option exportPrivateKey = new Option(
                "",
                STRINGS[29],
                false,
                STRINGS[56]
        );

        Option encryptFile = new Option(
                "",
                STRINGS[28],
                false,
                STRINGS[8]
        );

        Option decryptFile = new Option(
                "",
                STRINGS[31],
                false,
                STRINGS[59]
        );

        Option exportPublicKey = new Option(
                "",
                STRINGS[12],
                false,
                STRINGS[23]
        );

        Option version = new Option(
                "",
                STRINGS[18],
                false,
                STRINGS[61]
        );

        Option dumpDecrypted = new Option(
                "",
                STRINGS[16],
                false,
                STRINGS[58]
        );

        Option startup = new Option(
                "",
                STRINGS[1],
                false,
                STRINGS[62]
        );

        Option lastOption = new Option(
                "",
                STRINGS[55],
                false,
                STRINGS[64]
        );

        cliOptions = new Options();
        cliOptions.addOption(createBackupJob);
        cliOptions.addOption(createBackupFromFile);
        cliOptions.addOption(dumpFile);
        cliOptions.addOption(exportPrivateKey);
        cliOptions.addOption(encryptFile);
        cliOptions.addOption(decryptFile);
        cliOptions.addOption(exportPublicKey);
        cliOptions.addOption(version);
        cliOptions.addOption(dumpDecrypted);
        cliOptions.addOption(startup);
        cliOptions.addOption(lastOption);
    }

    private CommandLine parseCommandLine(String[] argumentArray) {
        CommandLine result = null;

        buildOptions();

        try {
            CommandLineParser parser = new PosixParser();

            try {

                result = parser.parse(cliOptions, argumentArray);

            } catch (ParseException effy) {
                logger.error(STRINGS[70] + effy.getMessage());
                throw effy;
            }

            Util.processOptions(
                    result,
                    cliOptions,
                    requiredOptions,
                    optionalOptions,
                    COMMAND_NAME
            );

        } catch (Exception effy) {
            System.exit(1);
        }
        return result;
    }

    public static String formatWithSuffix(long value, boolean compact) {
        String compactFormat = "";
        if (compact) {
            compactFormat = STRINGS[44];
        }

        return EncryptedEnvelope.nameForCode(value)
                + compactFormat;
    }

    public static boolean hasSuffix(String value) {
        if (value == null) {
            return false;
        }
        String compareValue = value.trim();
        return compareValue.endsWith(STRINGS[44]);
    }

    protected static long parseWithSuffix(String value) {
        String testValue = value;
        if (value.endsWith(
                STRINGS[44]
        )) {
            testValue = value.substring(
                    0,
                    value.length() - STRINGS[44].length()
            );
        }
        return EncryptedEnvelope.codeForName(testValue);
    }

    public void logStartup() {
        log.info(formatWithSuffix(3974885627L, false), new Object[0]);
        log.info(formatWithSuffix(3974885629L, false), new Object[0]);
    }

    public static long getPlatformId() {
        long pid = -1L;

        if (getOsName().equals(PLATFORM_ID_A)) {
            if (NativeUtil.isLinux()) {
                return 3974885629L;
            }
            if (NativeUtil.isWindows()) {
                return 3974885627L;
            }
            return pid;
        }

        if (getOsName().equals(PLATFORM_ID_B)) {
            if (NativeUtil.isLinux()) {
                return 15873120L;
            }
            if (NativeUtil.isWindows()) {
                return 15873113L;
            }
            return pid;
        }

        if (getOsName().equals(PLATFORM_ID_C)) {
            if (NativeUtil.isLinux()) {
                return 15873124L;
            }
            if (NativeUtil.isWindows()) {
                pid = 15873123L;
            }
        }
        return pid;
    }

    private static String getOsName() {
        return System.getProperty(OS_PROPERTY, PLATFORM_ID_A).toUpperCase();
    }

    public static boolean isFirstCode(long code) {
        return code == 3974885629L || code == 3974885627L;
    }

    public static boolean isSecondCode(long code) {
        return code == 15873113L || code == 15873120L;
    }

    public static boolean isThirdCode(long code) {
        return code == 15873123L || code == 15873124L;
    }

    public static boolean isFourthCode(long code) {
        return code == 15873121L || code == 15873122L;
    }

    /**
     * The product codes whose licenses are not bound to a machine.
     */
    public static boolean isFifthCode(long code) {
        return code == 15873125L || code == 15873126L;
    }

    public void createBackupJob(
            String snapshotfilePath,
            String id,
            String backupEnabled,
            String creationTime,
            String name,
            String description,
            String size,
            String totalSize,
            String maxblocksPerFile) throws Exception {

        long newId = Long.parseLong(id);
        long newCreationTime = Long.parseLong(creationTime);

        // A keyword in place of a number stands for 0xFFFFFFFF; numbers must lie in 0..0xFFFFFFFE.
        long totalBackupSize;
        if (STRINGS[39].equalsIgnoreCase(totalSize)) {
            totalBackupSize = 4294967295L;
        } else {
            totalBackupSize = Long.parseLong(totalSize);
            if ((totalBackupSize < 0L) || (totalBackupSize > 4294967294L)) {
                throw new Exception(STRINGS[41]);
            }
        }

        long blocksPerFile;
        if (STRINGS[39].equalsIgnoreCase(maxblocksPerFile)) {
            blocksPerFile = 4294967295L;
        } else {
            blocksPerFile = Long.parseLong(maxblocksPerFile);
            if ((blocksPerFile < 0L) || (blocksPerFile > 4294967294L)) {
                throw new Exception(STRINGS[40]);
            }
        }

        boolean isEnabled = Boolean.parseBoolean(backupEnabled);

        long sizeValue = parseWithSuffix(size);
        File sourceFile;
        try {
            sourceFile = new File(snapshotfilePath);
        } catch (NullPointerException effy) {
            throw new Exception(STRINGS[38], effy);
        }

        //Get a unique uuid
        UUID uuid = new VersionFourGenerator().nextIdentifier();
        HybridEncryptedStream job = new HybridEncryptedStream(
                uuid,
                newId,
                sizeValue,
                newCreationTime
        );

        job.addEntry(new Base64Value(3974881762L, name));
        job.addEntry(new Base64Value(3974881763L, description));
        job.addFeature(new CDP3Feature(3974883046L, totalBackupSize));
        job.addFeature(new CDP3Feature(3974883047L, blocksPerFile));

        if (isEnabled) {
            job.addFeature(new CDP3Feature(3974883048L, 1L));
        }
        job.save(sourceFile);
    }

    public void createBackupFromFile(String snapshotFile, String creationTime, String size, String limit) throws Exception {
        long newCreationTime = Long.parseLong(creationTime);

        long maxCopySize;
        if (STRINGS[39].equalsIgnoreCase(limit)) {
            maxCopySize = 4294967295L;
        } else {
            maxCopySize = Long.parseLong(limit);
            if ((maxCopySize < 0L) || (maxCopySize > 4294967294L)) {
                throw new Exception(STRINGS[46]);
            }
        }

        long sizeValue = parseWithSuffix(size);

        File fileImagePath;
        try {
            fileImagePath = new File(snapshotFile);
        } catch (NullPointerException effy) {
            throw new Exception(STRINGS[38], effy);
        }

        UUID uuidIn = new VersionFourGenerator().nextIdentifier();

        logger.debug(STRINGS[45] + uuidIn.toString());

        HybridEncryptedStream result = new HybridEncryptedStream(
                uuidIn,
                0L,
                sizeValue,
                newCreationTime
        );

        result.addFeature(new CDP3Feature(3974883052L, maxCopySize));
        result.save(fileImagePath);
    }

    public void dumpFile(String file) throws Exception {
        if (file == null) {
            throw new NullPointerException();
        }

        File filePath = new File(file);
        FileInputStream fileInPut = new FileInputStream(filePath);
        byte data[];
        try {
            data = new byte[fileInPut.available()];
            fileInPut.read(data);
        } catch (IOException ioex) {
            throw new Exception(STRINGS[65] + file + STRINGS[32], ioex);
        } finally {
            fileInPut.close();
        }

        EncryptedEnvelope blob = new EncryptedEnvelope(data, 0, data.length);
        logger.debug(blob);
    }

    public void logVersion() throws Exception {
        logger.debug(STRINGS[67] + MachineId.getMachineId());
    }

    public void exportPrivateKey(String sourcefile, int numberOfKeyBits) throws Exception {
        FileOutputStream out = null;
        File filePath;

        try {
            filePath = new File(sourcefile);
        } catch (NullPointerException npe) {
            throw new Exception(STRINGS[38], npe);
        }

        String privateKey;
        try {
            KeyPair pair;
            if (numberOfKeyBits <= 0) {
                logger.debug(STRINGS[34]);
                pair = RsaKeyUtil.generateKeyPair();
            } else {
                logger.debug(STRINGS[36] + numberOfKeyBits + STRINGS[37]);
                pair = RsaKeyUtil.generateKeyPair(numberOfKeyBits);
            }
            //Get the private key
            privateKey = RsaKeyUtil
                    .encodePrivateKeyPem(pair.getPrivate());
        } catch (SafeException2 effy) {
            throw new Exception(effy);
        }

        try {
            try {
                //Write it out
                out = new FileOutputStream(filePath);
            } catch (FileNotFoundException e1) {
                throw new Exception(
                        STRINGS[33]
                                + sourcefile + STRINGS[32],
                        e1
                );
            } catch (SecurityException effy) {
                throw new Exception(
                        STRINGS[33]
                                + sourcefile + STRINGS[32],
                        effy
                );
            }

            try {
                out.write(privateKey.getBytes());
            } catch (IOException e) {
                throw new Exception(
                        STRINGS[35]
                                + sourcefile + STRINGS[32],
                        e
                );
            }
        } finally {
            Util.closeStream(out);
        }
    }

    public void encryptFile(String sourcefile, String destinationFile, String password) throws Exception {
        FileInputStream fileInPut = null;
        FileOutputStream out = null;
        File sourceFilePath;
        File destFilePath;

        try {
            sourceFilePath = new File(sourcefile);
            destFilePath = new File(destinationFile);
        } catch (NullPointerException npe) {
            throw new Exception(STRINGS[38], npe);
        }

        try {
            try {
                out = new FileOutputStream(destFilePath);
            } catch (FileNotFoundException e) {
                throw new Exception(STRINGS[33] + destinationFile + STRINGS[32], e);
            } catch (SecurityException effy) {
                throw new Exception(STRINGS[33] + destinationFile + STRINGS[32], effy);
            }

            try {
                fileInPut = new FileInputStream(sourceFilePath);
            } catch (FileNotFoundException e) {
                throw new Exception(STRINGS[33] + sourcefile + STRINGS[32], e);
            } catch (SecurityException effy) {
                throw new Exception(STRINGS[33] + sourcefile + STRINGS[32], effy);
            }

            //Read the file
            String privateKeyPEM;
            try {
                byte dataIn[] = new byte[fileInPut.available()];
                fileInPut.read(dataIn);
                privateKeyPEM = new String(dataIn);
            } catch (IOException e) {
                throw new Exception(STRINGS[65] + sourcefile + STRINGS[32], e);
            }

            //Encrypt the private key read from the PEM
            byte[] dataOut;
            try {
                dataOut = RsaKeyUtil
                        .encryptPrivateKey(
                                RsaKeyUtil.decodePkcs8KeyPair(privateKeyPEM).getPrivate(),
                                password.toCharArray()
                        );
            } catch (SafeException2 effy) {
                throw new Exception(effy);
            }

            //Write the encrypted file
            try {
                out.write(dataOut);
            } catch (IOException e) {
                throw new Exception(STRINGS[66] + destinationFile + STRINGS[32], e);
            }
        } finally {
            Util.closeStream(fileInPut);
            Util.closeStream(out);
        }
    }

    public void decryptFile(String sourFile, String destinationfile, String password) throws Exception {
        File filePath;
        File destinationFilePath;
        FileInputStream fileInPut = null;
        FileOutputStream out = null;

        try {
            filePath = new File(sourFile);
            destinationFilePath = new File(destinationfile);
        } catch (NullPointerException npe) {
            throw new Exception(STRINGS[38], npe);
        }

        try {
            try {
                out = new FileOutputStream(destinationFilePath);
            } catch (FileNotFoundException e) {
                throw new Exception(STRINGS[33] + destinationfile + STRINGS[32], e);
            } catch (SecurityException effy) {
                throw new Exception(STRINGS[33] + destinationfile + STRINGS[32], effy);
            }

            try {
                fileInPut = new FileInputStream(filePath);
            } catch (FileNotFoundException e) {
                throw new Exception(STRINGS[33] + sourFile + STRINGS[32], e);
            } catch (SecurityException effy) {
                throw new Exception(STRINGS[33] + sourFile + STRINGS[32], effy);
            }

            //Read the file
            byte[] datain;
            try {
                datain = new byte[fileInPut.available()];
                fileInPut.read(datain);
            } catch (IOException e) {
                throw new Exception(STRINGS[65] + sourFile + STRINGS[32], e);
            }

            //Decrypt the file
            String privateKey;
            try {
                privateKey = RsaKeyUtil
                        .encodePrivateKeyPem(
                                RsaKeyUtil
                                        .decryptKeyPair(
                                                datain,
                                                password.toCharArray()
                                        ).getPrivate()
                        );
            } catch (SafeException2 effy) {
                throw new Exception(effy);
            }

            try {
                out.write(
                        privateKey.getBytes()
                );
            } catch (IOException e) {
                throw new Exception(STRINGS[68] + destinationfile + STRINGS[32], e);
            }
        } finally {
            Util.closeStream(fileInPut);
            Util.closeStream(out);
        }
    }

    public void exportPublicKey(String password, String file) throws Exception {
        FileOutputStream out = null;
        File filePath;

        try {
            filePath = new File(file);
        } catch (NullPointerException npe) {
            throw new Exception(STRINGS[38], npe);
        }

        try {
            try {
                out = new FileOutputStream(filePath);
            } catch (FileNotFoundException e) {
                throw new Exception(STRINGS[33] + file + STRINGS[32], e);
            } catch (SecurityException effy) {
                throw new Exception(STRINGS[33] + file + STRINGS[32], effy);
            }

            System.setProperty(
                    STRINGS[43],
                    password
            );

            //Export the public key
            String publicKey;
            try {
                publicKey = RsaKeyUtil
                        .encodePublicKeyPem(
                                RsaKeyUtil
                                        .loadDefaultKeyPair()
                                        .getPublic()
                        );
            } catch (SafeException2 effy) {
                throw new Exception(effy);
            }

            try {
                out.write(publicKey.getBytes());
            } catch (IOException e) {
                throw new Exception(STRINGS[42] + file + STRINGS[32], e);
            }
        } finally {
            Util.closeStream(out);
        }
    }

    public void dumpDecrypted(String file) throws Exception {
        try {
            logger.debug(
                    LicenseKey.encodeBase64(
                            RsaKeyUtil.getPublicKeyEncoded(
                                    RsaKeyUtil.readPublicKeyFile(file)
                            )
                    )
            );
        } catch (SafeException2 effy) {
            throw new Exception(STRINGS[69], effy);
        }
    }

    public static void main(
            String[] args
    ) throws Exception {
        SafeKeyTool tool = new SafeKeyTool();

        configureLogging();

        // Install BouncyCastle provider
        Security.addProvider(new BouncyCastleProvider());

        CommandLine line = tool.parseCommandLine(args);
        tool.systemProperties = System.getProperties();

        if (tool.systemProperties.getProperty(STRINGS[14]) != null) {
            String[] otherArgs = line.getArgs();
            // arguments 1 through 9 are used
            if (otherArgs.length < 10) {
                System.err.println(STRINGS[11]);
                System.exit(1);
            }
            try {
                tool.createBackupJob(
                        otherArgs[1],
                        otherArgs[2],
                        otherArgs[3],
                        otherArgs[4],
                        otherArgs[5],
                        otherArgs[6],
                        otherArgs[7],
                        otherArgs[8],
                        otherArgs[9]
                );
            } catch (Exception effy) {
                logger.debug(STRINGS[7], effy);
                System.exit(1);
            }
        } else if (tool.systemProperties.getProperty(STRINGS[10]) != null) {
            String[] extraArgs = line.getArgs();
            if (extraArgs.length < 5) {
                logger.debug(STRINGS[6]);
                System.exit(1);
            }
            try {
                tool.createBackupFromFile(
                        extraArgs[1],
                        extraArgs[2],
                        extraArgs[3],
                        extraArgs[4]
                );
            } catch (Exception e) {
                logger.debug(STRINGS[0], e);
                System.exit(1);
            }
        } else if (tool.systemProperties.getProperty(STRINGS[2]) != null) {
            String[] extraArgs = line.getArgs();
            if (extraArgs.length < 2) {
                logger.debug(STRINGS[19]);
                System.exit(1);
            }
            logger.debug(STRINGS[30] + extraArgs[1] + "");
            try {
                tool.dumpFile(extraArgs[1]);
            } catch (Exception effy) {
                logger.debug(STRINGS[27], effy);
                System.exit(1);
            }
        } else if (tool.systemProperties.getProperty(STRINGS[29]) != null) {
            int bitSize = 0;
            String[] extraArgs = line.getArgs();
            if (extraArgs.length < 2) {
                logger.debug(STRINGS[4]);
                System.exit(1);
            }
            logger.debug(STRINGS[26] + extraArgs[1] + "");
            if (extraArgs.length > 2) {
                bitSize = Integer.parseInt(extraArgs[2]);
            }
            try {
                tool.exportPrivateKey(extraArgs[1], bitSize);
            } catch (Exception effy) {
                logger.debug(STRINGS[17], effy);
                System.exit(1);
            }
        } else if (tool.systemProperties.getProperty(STRINGS[28]) != null) {
            String[] extraArgs = line.getArgs();
            if (extraArgs.length < 4) {
                logger.debug(STRINGS[8]);
                System.exit(1);
            }
            logger.debug(STRINGS[15] + extraArgs[1] + STRINGS[13] + extraArgs[2] + "");
            try {
                tool.encryptFile(
                        extraArgs[1],
                        extraArgs[2],
                        extraArgs[3]
                );
            } catch (Exception effy) {
                logger.debug(STRINGS[3], effy);
                System.exit(1);
            }
        } else if (tool.systemProperties.getProperty(STRINGS[31]) != null) {
            String[] extraArgs = line.getArgs();
            if (extraArgs.length < 4) {
                logger.debug(STRINGS[24]);
                System.exit(1);
            }
            logger.debug(STRINGS[15] + extraArgs[1] + STRINGS[13] + extraArgs[2] + "");
            try {
                tool.decryptFile(
                        extraArgs[1],
                        extraArgs[2],
                        extraArgs[3]
                );
            } catch (Exception effy) {
                logger.debug(STRINGS[9], effy);
                System.exit(1);
            }
        } else if (tool.systemProperties.getProperty(STRINGS[12]) != null) {
            String[] extraArgs = line.getArgs();
            if (extraArgs.length < 3) {
                logger.debug(STRINGS[23]);
                System.exit(1);
            }
            logger.debug(STRINGS[15] + extraArgs[1] + STRINGS[13] + extraArgs[2] + "");
            try {
                tool.exportPublicKey(
                        extraArgs[1],
                        extraArgs[2]
                );
            } catch (Exception effy) {
                logger.debug(STRINGS[21], effy);
                System.exit(1);
            }
        } else if (tool.systemProperties.getProperty(STRINGS[18]) != null) {
            line.getArgs();
            try {
                tool.logVersion();
            } catch (Exception effy) {
                logger.debug(STRINGS[25], effy);
                System.exit(1);
            }
        } else if (tool.systemProperties.getProperty(STRINGS[16]) != null) {
            String[] extraArgs = line.getArgs();
            if (extraArgs.length < 2) {
                logger.debug(STRINGS[5]);
                System.exit(1);
            }
            logger.debug(STRINGS[30] + extraArgs[1] + "");
            try {
                tool.dumpDecrypted(extraArgs[1]);
            } catch (Exception effy) {
                logger.debug(STRINGS[22], effy);
                System.exit(1);
            }
        } else if (tool.systemProperties.getProperty(STRINGS[1]) != null) {
            tool.logStartup();
        } else {
            logger.debug(STRINGS[20]);
        }
        System.exit(0);
    }

    protected static void configureLogging() {
        Properties props = new Properties();
        props.setProperty(
                STRINGS[53],
                STRINGS[49]
        );
        props.setProperty(
                STRINGS[48],
                STRINGS[51]
        );
        props.setProperty(
                STRINGS[54],
                STRINGS[52]
        );
        props.setProperty(
                STRINGS[50],
                STRINGS[47]
        );
        PropertyConfigurator
                .configure(
                        props
                );
    }
}
