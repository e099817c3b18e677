/*
 * Holds a license key as a numeric type code plus a payload kept as MIME Base64 text, with helpers
 * that convert the payload to and from raw bytes. nameForNumber maps the numeric code to one of
 * the decoded labels, and both toString and getKeyName use it. The labels are decoded once at
 * class load and shared by every instance.
 */
package com.dalralin.util.safe;

import java.util.Base64;

public class LicenseKey implements Activatable {
    protected long keyNumber;
    protected String keyData;
    public static int instanceCount;
    /**
     * Five entries indexed 0 to 4. Indexes 0 to 3 are the names that nameForNumber returns, and
     * index 4 is placed between the name and the data in toString.
     */
    private static final String[] labels;

    static {
        // Each label is decoded with a repeating five-value XOR key.
        String[] decoded = new String[5];

        char[] chars;
        int length;
        int index;
        char c;
        int key;

        // Each of the five blocks decodes its own literal with the same position-modulo-5 values
        // and stores the result at the next index.
        length = (chars = "".toCharArray()).length;
        for(index = 0; length > index; ++index) {
            c = chars[index];
            switch(index % 5) {
            case 0:
                key = 35;
                break;
            case 1:
                key = 3;
                break;
            case 2:
                key = 120;
                break;
            case 3:
                key = 100;
                break;
            default:
                key = 109;
            }

            chars[index] = (char)(c ^ key);
        }

        decoded[0] = (new String(chars)).intern();

        length = (chars = "".toCharArray()).length;
        for(index = 0; length > index; ++index) {
            c = chars[index];
            switch(index % 5) {
            case 0:
                key = 35;
                break;
            case 1:
                key = 3;
                break;
            case 2:
                key = 120;
                break;
            case 3:
                key = 100;
                break;
            default:
                key = 109;
            }

            chars[index] = (char)(c ^ key);
        }

        decoded[1] = (new String(chars)).intern();

        length = (chars = "".toCharArray()).length;
        for(index = 0; length > index; ++index) {
            c = chars[index];
            switch(index % 5) {
            case 0:
                key = 35;
                break;
            case 1:
                key = 3;
                break;
            case 2:
                key = 120;
                break;
            case 3:
                key = 100;
                break;
            default:
                key = 109;
            }

            chars[index] = (char)(c ^ key);
        }

        decoded[2] = (new String(chars)).intern();

        length = (chars = "".toCharArray()).length;
        for(index = 0; length > index; ++index) {
            c = chars[index];
            switch(index % 5) {
            case 0:
                key = 35;
                break;
            case 1:
                key = 3;
                break;
            case 2:
                key = 120;
                break;
            case 3:
                key = 100;
                break;
            default:
                key = 109;
            }

            chars[index] = (char)(c ^ key);
        }

        decoded[3] = (new String(chars)).intern();

        length = (chars = "".toCharArray()).length;
        for(index = 0; length > index; ++index) {
            c = chars[index];
            switch(index % 5) {
            case 0:
                key = 35;
                break;
            case 1:
                key = 3;
                break;
            case 2:
                key = 120;
                break;
            case 3:
                key = 100;
                break;
            default:
                key = 109;
            }

            chars[index] = (char)(c ^ key);
        }

        decoded[4] = (new String(chars)).intern();
        labels = decoded;
    }

    public LicenseKey(long keyNumber, String keyData) {
        this.keyNumber = keyNumber;
        this.keyData = keyData;
    }

    public long getKeyNumber() {
        return this.keyNumber;
    }

    public void setKeyNumber(long keyNumber) {
        this.keyNumber = keyNumber;
    }

    public String getKeyData() {
        return this.keyData;
    }

    public void setKeyData(String keyData) {
        this.keyData = keyData;
    }

    public void setKeyDataFromBytes(byte[] bytes) {
        // Pairs with getKeyDataBytes: bytes stored here come back unchanged from that method.
        this.setKeyData(encodeBase64(bytes));
    }

    public byte[] getKeyDataBytes() {
        return decodeBase64(this.getKeyData());
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // The output is the name for keyNumber, then labels[4], then the raw keyData, which may
        // span several lines because encodeBase64 wraps it.
        buffer.append(nameForNumber(this.keyNumber));
        buffer.append(labels[4]).append(this.keyData);
        return buffer.toString();
    }

    public String getKeyName() {
        return nameForNumber(this.keyNumber);
    }

    public static String encodeBase64(byte[] bytes) {
        // MIME encoding wraps output into lines of at most 76 characters joined by a single
        // newline. For example, 120 bytes become 160 characters, split into lines of 76, 76 and 8.
        return Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(bytes);
    }

    public static byte[] decodeBase64(String text) {
        try {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet,
            // so wrapped text from encodeBase64 decodes directly.
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            // Malformed input, such as bad padding, yields an empty array instead of an exception,
            // so callers cannot tell it apart from empty key data.
            return new byte[0];
        }
    }

    public static String nameForNumber(long number) {
        boolean branchFlag = KeyUtil.branchFlag;
        // Normally three fixed numbers map to labels 2, 3 and 0, and any other number falls back
        // to labels[1]. For example, 3974881763 gives labels[3] and 5 gives labels[1].
        if (!branchFlag) {
            if (number == 3974881762L) {
                return labels[2];
            } else if (number == 3974881763L) {
                return labels[3];
            } else {
                return number == 3974881764L ? labels[0] : labels[1];
            }
        }
        // With branchFlag set, only 3974881762 is recognised, and it maps to labels[0] instead of
        // labels[2].
        return number == 3974881762L ? labels[0] : labels[1];
    }

    public static boolean isKnownNumber(long number) {
        boolean branchFlag = KeyUtil.branchFlag;
        // Returns true at the first entry equal to number, and false if none matches or
        // KNOWN_NUMBERS is empty.
        for (int index = 0; index < KNOWN_NUMBERS.length; index++) {
            // With branchFlag set, the loop returns on its first pass, comparing only the first
            // entry and reporting true when number differs from it.
            if (branchFlag) {
                return number != KNOWN_NUMBERS[index];
            }
            if (number == KNOWN_NUMBERS[index]) {
                return true;
            }
        }

        return false;
    }
}
