package com.dalralin.backup.server.om;

/**
 * Sometimes we need to provide implementation to the various
 * mathematical operations which are supported in the other databases but not in
 * derby. It implements the functions which do not modify any state specific to
 * derby itself its just plain mathematics.
 */
public class DerbyFunctions {

    /**
     * A null first value returns 0 instead of failing on unboxing. For example, bitwiseAnd(6, 3)
     * is 2.
     */
    public static int bitwiseAnd(Integer value1, int value2) {
        if (value1 == null) {
            return 0;
        }
        return value1 & value2;
    }

    /**
     * A null first value returns 0, not value2. For example, bitwiseOr(5, 2) is 7.
     */
    public static int bitwiseOr(Integer value1, int value2) {
        if (value1 == null) {
            return 0;
        }
        return value1 | value2;
    }
}
