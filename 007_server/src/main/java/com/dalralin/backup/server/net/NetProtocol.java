/*
 * Defines the constants shared by the network protocol and the static checks for flag, level and
 * flag-to-cipher arguments. Each check method throws InvalidArgumentException with a text taken
 * from STRINGS, and each matching is-method wraps a check method to give a boolean instead.
 * STRINGS is filled once by the static initializer before any check can run. The class is abstract
 * and keeps no per-instance state, so all use goes through its static members.
 */
package com.dalralin.backup.server.net;

import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.crypto.CipherSpec;

public abstract class NetProtocol {

    /**
     * FLAG_OFF and FLAG_ON are the only values that checkFlag, checkFlagAgainst and isBinaryFlag
     * accept; any other int is rejected.
     */
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;
    /**
     * Both error codes hold the same value, so comparing a received code against either one gives
     * the same result.
     */
    public static final int ERROR_CODE_A = 65568;
    public static final int ERROR_CODE_B = 65568;

    /**
     * The codes are longs because their values are above Integer.MAX_VALUE (2147483647). Codes
     * within a run mostly rise by one, but runs jump; for example CODE_30 ends in 313 and CODE_31
     * ends in 358.
     */
    public static final long CODE_01 = 3790071280L;
    public static final long CODE_02 = 3790071281L;
    public static final long CODE_03 = 3790071283L;
    public static final long CODE_04 = 3790071284L;
    public static final long CODE_05 = 3790071285L;
    public static final long CODE_06 = 3790071286L;
    public static final long CODE_07 = 3790071287L;
    public static final long CODE_08 = 3790071288L;
    public static final long CODE_09 = 3790071289L;
    public static final long CODE_10 = 3790071290L;
    public static final long CODE_11 = 3790071294L;
    public static final long CODE_12 = 3790071295L;
    public static final long CODE_13 = 3790071296L;
    public static final long CODE_14 = 3790071297L;
    public static final long CODE_15 = 3790071298L;
    public static final long CODE_16 = 3790071299L;
    public static final long CODE_17 = 3790071300L;
    public static final long CODE_18 = 3790071301L;
    public static final long CODE_19 = 3790071302L;
    public static final long CODE_20 = 3790071303L;
    public static final long CODE_21 = 3790071304L;
    public static final long CODE_22 = 3790071305L;
    public static final long CODE_23 = 3790071306L;
    public static final long CODE_24 = 3790071307L;
    public static final long CODE_25 = 3790071308L;
    public static final long CODE_26 = 3790071309L;
    public static final long CODE_27 = 3790071310L;
    public static final long CODE_28 = 3790071311L;
    public static final long CODE_29 = 3790071312L;
    public static final long CODE_30 = 3790071313L;
    public static final long CODE_31 = 3790071358L;
    public static final long CODE_32 = 3790071359L;
    public static final long CODE_33 = 3790071534L;
    public static final long CODE_34 = 3790071535L;
    public static final long CODE_35 = 3790071536L;
    public static final long CODE_36 = 3790071537L;
    public static final long CODE_37 = 3790071538L;
    public static final long CODE_38 = 3790071539L;
    public static final long CODE_39 = 3790071540L;
    public static final long CODE_40 = 3790072046L;
    public static final long CODE_41 = 3790072047L;
    public static final long CODE_42 = 3790072048L;
    public static final long CODE_43 = 3790072049L;
    public static final long CODE_44 = 3790072050L;
    public static final long CODE_45 = 3790072051L;
    public static final long CODE_46 = 3790072052L;
    public static final long CODE_47 = 3790072053L;
    public static final long CODE_48 = 3790072126L;
    public static final long CODE_49 = 3790072127L;
    public static final long CODE_50 = 3790072128L;
    public static final long CODE_51 = 3790072129L;
    public static final long CODE_52 = 3790072130L;
    public static final long CODE_53 = 3790072131L;
    public static final long CODE_54 = 3790072132L;
    public static final long CODE_55 = 3790071678L;
    public static final long CODE_56 = 3790071679L;
    public static final long CODE_57 = 3790071695L;
    public static final long CODE_58 = 3790071681L;
    public static final long CODE_59 = 3790072558L;
    public static final long CODE_60 = 3790072559L;
    public static final long CODE_61 = 3790072560L;
    public static final long CODE_62 = 3790072561L;
    
    public static final long CODE_63 = 3790072814L;
    public static final long CODE_64 = 3790073070L;
    public static final long CODE_65 = 3790073071L;
    public static final long CODE_66 = 3790073072L;
    public static final long CODE_67 = 3790073073L;
    public static final long CODE_68 = 3790073058L;
    public static final long CODE_69 = 3790073059L;
    public static final long CODE_70 = 3790073060L;
    public static final long CODE_71 = 3790073086L;
    public static final long CODE_72 = 3790073087L;
    
    public static final long CODE_73 = 3790072832L;
    public static final long CODE_74 = 3790072833L;
    public static final long CODE_75 = 3790072834L;
    public static final long CODE_76 = 3790072835L;
    public static final long CODE_77 = 3790072836L;
    public static final long CODE_78 = 3790073326L;
    public static final long CODE_79 = 3790073327L;
    public static final long CODE_80 = 3790073328L;
    public static final long CODE_81 = 3790073329L;
    public static final long CODE_82 = 3790073330L;
    public static final long CODE_83 = 3790073331L;
    public static final long CODE_84 = 3790073332L;
    public static final long CODE_85 = 3790073333L;
    public static final long CODE_86 = 3790073334L;
    public static final long CODE_87 = 3790073335L;
    public static final long CODE_88 = 3790073336L;
    public static final long CODE_89 = 3790073337L;
    public static final long CODE_90 = 3790073582L;
    public static final long CODE_91 = 3790073583L;
    public static final long CODE_92 = 3790073584L;
    public static final long CODE_93 = 3790073585L;
    
    public static final long CODE_94 = 3790073838L;
    public static final long CODE_95 = 3790073839L;
    public static final long CODE_96 = 3790073840L;
    public static final long CODE_97 = 3790073841L;
    
    public static final long CODE_98 = 3790074094L;
    public static final long CODE_99 = 3790074350L;
    public static final long CODE_100 = 3790074351L;
    public static final long CODE_101 = 3790074352L;
    public static final long CODE_102 = 3790074353L;
    
    public static final long CODE_103 = 3790074453L;
    public static final long CODE_104 = 3790074454L;
    

    /**
     * Holds five message texts, indexed 0 to 4. It is assigned only after every slot has been
     * filled, and the check methods below read from it.
     */
    private static final String[] STRINGS;

    /* Decodes the message texts. */
    static {
        // strings collects the five results, target and index mark the slot for the next result,
        // and nextCase chooses which branch stores it.
        String[] strings = new String[5];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int nextCase = -1;
        // Each pass of this loop turns one encoded literal into one message; caseId, copied from
        // nextCase, picks the slot for the result and sets up the next literal.
        decode: while (true) {
            int caseId = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            // A small state machine: state 0 transforms the character at pos and moves pos forward
            // by one, and state 1 checks whether every character is done or whether state 0 must
            // run again.
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key depends on pos % 5, so the pattern repeats every five
                        // characters; position 7 uses the same key as position 2.
                        switch (pos % 5) {
                            case 0:
                                key = 30;
                                break;
                            case 1:
                                key = 46;
                                break;
                            case 2:
                                key = 95;
                                break;
                            case 3:
                                key = 125;
                                break;
                            default:
                                key = 48;
                                break;
                        }
                        // XOR with the same key restores the input, so applying this step a second
                        // time to a character would undo it.
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // For any non-empty input limit is non-zero, so this inner loop handles
                        // exactly one character each time state 0 runs.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    // Interning makes equal message texts share a single String instance.
                    String decoded = new String(buffer).intern();
                    // The first pass has caseId -1 and takes the default branch, which fills slot
                    // 0. Cases 0, 1 and 2 then fill slots 1, 2 and 3, and case 3 fills slot 4 and
                    // ends the loop.
                    switch (caseId) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            nextCase = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            nextCase = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            nextCase = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            // This is the only assignment to the final field, and it happens only
                            // after all five slots are set.
                            STRINGS = strings;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            nextCase = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * Macro function test if given flags are within valid flag range.
     */
    public static void checkFlag(int flag) throws InvalidArgumentException {
        // FLAG_ON falls through to FLAG_OFF, so both values leave the method without error and
        // every other value throws.
        switch (flag) {
        case FLAG_ON:
        case FLAG_OFF:
            break;
        default:
            throw new InvalidArgumentException(STRINGS[4]);
        }
    }

    /**
     * Gives the same answers as isBinaryFlag, but gets them by catching the exception that
     * checkFlag throws.
     */
    public static boolean isValidFlag(int flag) {
        try {
            checkFlag(flag);
            return true;
        } catch (InvalidArgumentException e) {
        }
        return false;
    }

    /**
     * Macro function test if given level are within valid level range.
     * 
     * Valid range is: 1 <= level <= 9
     */
    public static void checkLevel(int level) throws InvalidArgumentException {
        // Both ends of the range are inclusive: 1 and 9 pass, while 0, 10 and negative values
        // throw.
        boolean valid = false;

        if (level >= 1 && level <= 9) {
            valid = true;
        }

        if (!valid) {
            throw new InvalidArgumentException(STRINGS[4]);
        }
    }

    /**
     * Turns the exception from checkLevel into false, so a caller can test a level without a try
     * block.
     */
    public static boolean isValidLevel(int level) {
        try {
            checkLevel(level);
            return true;
        } catch (InvalidArgumentException e) {
        }
        return false;
    }

    /**
     * Checks the flag and, unless it is FLAG_OFF, that a cipher spec is given
     * and that its mode equals the flag.
     */
    public static void checkFlagAgainst(int flag, CipherSpec cipherSpec) throws InvalidArgumentException {
        // The range check runs first, so a flag of 2 is rejected with STRINGS[1] before cipherSpec
        // is looked at, even when cipherSpec is null.
        switch (flag) {
        case FLAG_ON:
        case FLAG_OFF:
            break;
        default:
            throw new InvalidArgumentException(STRINGS[1]);
        }

        // When the flag is FLAG_OFF the cipher checks are skipped, so a null cipherSpec is
        // accepted in that case.
        if (flag != FLAG_OFF) {
            if (cipherSpec == null) {
                throw new InvalidArgumentException(STRINGS[0]);
            }

            // The mode must equal the flag itself; for example FLAG_ON (1) needs getMode() to
            // return 1. The error text puts the flag value between STRINGS[3] and STRINGS[2].
            if (cipherSpec.getMode() != flag) {
                throw new InvalidArgumentException(STRINGS[3] + flag + STRINGS[2]);
            }
        }
    }

    /**
     * Checks the same two values as checkFlag, but with no exception path, so it costs less when
     * the answer is often false.
     */
    public static boolean isBinaryFlag(int flag) {
        switch (flag) {
        case FLAG_OFF:
        case FLAG_ON:
            return true;
        }
        return false;
    }

}
