/*
 * Serializable comparators for sorting file browser entries or plain name strings. Each descending
 * entry comparator wraps its ascending one through reverse(), which swaps the arguments. The two
 * null-aware helpers put null values before non-null ones.
 */
package com.dalralin.backup.server.web;

import com.dalralin.backup.server.facade.FileSystemEntry;

import java.io.Serializable;
import java.util.Comparator;

/**
 * The sort orders of the file browsers' columns: by path (ignoring case), access time,
 * modification time and size; a missing time or size sorts first.
 */
public class FileBrowserConstants {

	/**
	 * Compares the whole path, so entries sort by directory first and then by name.
	 */
	public static final Comparator<FileSystemEntry> FILE_NAME_ASC_COMPARATOR = new EntryComparator() {
		static final long serialVersionUID = 1L;

		public int compare(FileSystemEntry o1, FileSystemEntry o2) {
			return compareStrings(o1.getFilePath(), o2.getFilePath());
		}
	};

	/**
	 * Swapping the arguments also moves the missing values: first in ascending order, last in
	 * descending order.
	 */
	public static final Comparator<FileSystemEntry> FILE_NAME_DSC_COMPARATOR = reverse(FILE_NAME_ASC_COMPARATOR);

	public static final Comparator<FileSystemEntry> ACCESS_TIME_ASC_COMPARATOR = new EntryComparator() {
		static final long serialVersionUID = 1L;

		public int compare(FileSystemEntry o1, FileSystemEntry o2) {
			return compareLongs(o1.getAccessTime(), o2.getAccessTime());
		}
	};

	public static final Comparator<FileSystemEntry> ACCESS_TIME_DSC_COMPARATOR = reverse(ACCESS_TIME_ASC_COMPARATOR);

	public static final Comparator<FileSystemEntry> MODIFY_TIME_ASC_COMPARATOR = new EntryComparator() {
		static final long serialVersionUID = 1L;

		public int compare(FileSystemEntry o1, FileSystemEntry o2) {
			return compareLongs(o1.getModifyTime(), o2.getModifyTime());
		}
	};

	public static final Comparator<FileSystemEntry> MODIFY_TIME_DSC_COMPARATOR = reverse(MODIFY_TIME_ASC_COMPARATOR);

	public static final Comparator<FileSystemEntry> SIZE_ASC_COMPARATOR = new EntryComparator() {
		static final long serialVersionUID = 1L;

		public int compare(FileSystemEntry o1, FileSystemEntry o2) {
			return compareLongs(o1.getFileSize(), o2.getFileSize());
		}
	};

	public static final Comparator<FileSystemEntry> SIZE_DSC_COMPARATOR = reverse(SIZE_ASC_COMPARATOR);

	/**
	 * File names given as strings, ignoring case.
	 */
	public static final Comparator<String> FILE_NAME_ONLY_ASC_COMPARATOR = new StringComparator() {
		static final long serialVersionUID = 1L;

		public int compare(String o1, String o2) {
			return compareStrings(o1, o2);
		}
	};

	/**
	 * Written out with swapped arguments rather than through reverse(), which only takes entry
	 * comparators.
	 */
	public static final Comparator<String> FILE_NAME_ONLY_DSC_COMPARATOR = new StringComparator() {
		static final long serialVersionUID = 1L;

		public int compare(String o1, String o2) {
			return compareStrings(o2, o1);
		}
	};

	/**
	 * The bases add Serializable, so the comparators can be serialized with whatever holds them.
	 */
	private abstract static class EntryComparator implements Comparator<FileSystemEntry>, Serializable {
		static final long serialVersionUID = 1L;
	}

	private abstract static class StringComparator implements Comparator<String>, Serializable {
		static final long serialVersionUID = 1L;
	}

	/**
	 * The returned comparator keeps the ascending one and calls it with the arguments swapped.
	 */
	private static Comparator<FileSystemEntry> reverse(final Comparator<FileSystemEntry> ascending) {
		return new EntryComparator() {
			static final long serialVersionUID = 1L;

			public int compare(FileSystemEntry o1, FileSystemEntry o2) {
				return ascending.compare(o2, o1);
			}
		};
	}

	private static int compareStrings(String s1, String s2) {
		if (s1 == null || s2 == null) {
			// Examples: (null, "a") gives -1, ("a", null) gives 1, and (null, null) gives 0.
			return (s1 == null) ? ((s2 == null) ? 0 : -1) : 1;
		}
		// "a/B" and "A/b" compare as 0, so paths differing only in case keep their input order in
		// a stable sort.
		return s1.compareToIgnoreCase(s2);
	}

	private static int compareLongs(Long l1, Long l2) {
		if (l1 == null || l2 == null) {
			return (l1 == null) ? ((l2 == null) ? 0 : -1) : 1;
		}
		// Sizes and times compare by number; a missing value was handled above.
		return l1.compareTo(l2);
	}
}
