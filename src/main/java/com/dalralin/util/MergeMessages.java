/*
 * Merges two translation property files into a third, written sorted by key. The existing file is
 * read as UTF-8 and the new one as Shift_JIS. The new file's entries override existing ones that
 * share a key. Paths are relative to the working directory, and the output file is overwritten.
 */
package com.dalralin.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class MergeMessages {

    public static final String LANGUAGE = "ja";
    public static final String LANGUAGE_FOLDER = "../dalralin-main/conf/language-files/";

    public static final String EXISTING = LANGUAGE_FOLDER + "messages_" + LANGUAGE + ".properties";
    public static final String EXISTING_ENCODING = "UTF-8";
    public static final String NEW = LANGUAGE_FOLDER + "new_messages_" + LANGUAGE + ".properties";
    /**
     * Each input is decoded with its own charset, so the two files may use different encodings.
     */
    public static final String NEW_ENCODING = "Shift_JIS";

    public static final String MERGED = LANGUAGE_FOLDER + "merged_messages_" + LANGUAGE + ".properties";

    /**
     * Makes Properties.store write keys in sorted order; both keys and entrySet are overridden so
     * the order holds whichever one store walks.
     */
    private static class SortedProperties extends Properties {

        private static final long serialVersionUID = 1L;

        @Override
        public Enumeration<Object> keys() {

            // Keys are returned sorted by their string form (store iterated keys() up to Java 8).
            Enumeration enumeration = super.keys();
            Vector list = new Vector();
            while (enumeration.hasMoreElements()) {
                list.add(enumeration.nextElement());
            }
            // Comparing by toString lets keys of any type sort without a ClassCastException.
            Collections.sort(list, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    return o1.toString().compareTo(o2.toString());
                }
            });
            return list.elements();
        }

        @Override
        public Set<Map.Entry<Object, Object>> entrySet() {

            // Entries in the same order as keys(): store writes entrySet() since Java 9.
            Set<Map.Entry<Object, Object>> sorted = new TreeSet<Map.Entry<Object, Object>>(
                    Comparator.comparing((Map.Entry<Object, Object> e) -> e.getKey().toString()));
            sorted.addAll(super.entrySet());
            return sorted;
        }
    }

    public static void main(String[] args) throws IOException {
        Properties existingProps = new Properties();
        FileInputStream existingIs = new FileInputStream(EXISTING);
        existingProps.load(new InputStreamReader(existingIs, EXISTING_ENCODING));

        Properties newProps = new Properties();
        FileInputStream newIs = new FileInputStream(NEW);
        newProps.load(new InputStreamReader(newIs, NEW_ENCODING));

        SortedProperties fileProps = new SortedProperties();
        fileProps.putAll(existingProps);
        // Order matters: loading the new values second lets them replace existing values on shared
        // keys, while keys found only in the existing file remain.
        fileProps.putAll(newProps);

        FileOutputStream fos = new FileOutputStream(MERGED);

        fileProps.store(fos, null);
    }
}
