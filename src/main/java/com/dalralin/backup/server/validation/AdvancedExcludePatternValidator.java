/*
 * Checks an absolute exclusion pattern, given with its path components, by turning each glob
 * component into a regular expression and rejecting wildcard combinations that are not allowed.
 * resolveExclusionPath drives the work: it requires a non-blank absolute pattern, then for each
 * component calls analyzeComponentPattern to build the regex and wildcard counts, sets depth and
 * leaf, and hands the result to validateComponentPattern. The first broken rule throws
 * ValidationException carrying a message key. A PatternProps object carries each component's
 * results between the two calls, and isPathAbsolute applies the same absolute-path test on its
 * own.
 */
package com.dalralin.backup.server.validation;

import java.util.ArrayList;
import java.util.List;

public class AdvancedExcludePatternValidator {
	private class PatternProps {
		protected String globbedPattern;
		protected String componentRegex;
		protected Integer singleStarCount;
		protected Integer doubleStarCount;
		protected Integer componentDepth;
		protected Boolean leaf;
		protected Boolean recursive;

		/**
		 * The counts start at zero so the incr methods can unbox them; the regex, depth and leaf
		 * stay null until set.
		 */
		public PatternProps() {

			doubleStarCount = 0;
			singleStarCount = 0;
		}

		public Integer getComponentDepth() {
			return componentDepth;
		}

		public void setComponentDepth(Integer componentDepth) {
			this.componentDepth = componentDepth;
		}

		public String getComponentRegex() {
			return componentRegex;
		}

		public void setComponentRegex(String componentRegex) {
			this.componentRegex = componentRegex;
		}

		public Integer getDoubleStarCount() {
			return doubleStarCount;
		}

		public void setDoubleStarCount(Integer doubleStarCount) {
			this.doubleStarCount = doubleStarCount;
		}

		public void incrDoubleStarCount() {
			doubleStarCount = doubleStarCount + 1;
		}

		public String getGlobbedPattern() {
			return globbedPattern;
		}

		public void setGlobbedPattern(String globbedPattern) {
			this.globbedPattern = globbedPattern;
		}

		public Boolean getLeaf() {
			return leaf;
		}

		public void setLeaf(Boolean leaf) {
			this.leaf = leaf;
		}

		public Boolean getRecursive() {
			return recursive;
		}

		public void setRecursive(Boolean recursive) {
			this.recursive = recursive;
		}

		public Integer getSingleStarCount() {
			return singleStarCount;
		}

		public void setSingleStarCount(Integer singleStarCount) {
			this.singleStarCount = singleStarCount;
		}

		public void incrSingleStarCount() {
			this.singleStarCount = singleStarCount + 1;
		}
	}

	/**
	 * Expects leaf and componentRegex to be set already, since getLeaf is unboxed and the regex is
	 * searched. For a leaf, "**" alone passes, "**x**" (two doubles) fails, and "*x**" (one
	 * single, one double) fails; other components may mix the two kinds.
	 */
	private static void validateComponentPattern(String inputPattern, PatternProps props, Boolean patternIsOk) throws ValidationException {
		if (!patternIsOk) { throw new ValidationException("Messages.UI.the-pattern-contains-a-syntax-error"); }
		// A component whose regex holds two wildcards side by side (such as "***") is rejected.
		if (props.getComponentRegex().contains(".*.*")) { throw new ValidationException("Messages.UI.cannot-have-two-adjacent-wildcard-markers"); }
		if (props.getLeaf()) {
			if (props.getDoubleStarCount() > 1) { throw new ValidationException("Messages.UI.a-leaf-component-cannot-have-more-than-a-single-recursive-wildcard"); }

			if (props.getSingleStarCount() > 0 && props.getDoubleStarCount() > 0) { throw new ValidationException(
					"Messages.UI.a-leaf-component-can-only-contain-one-type-of-wildcard"); }
		}
	}

	// Translates a glob component into a regular expression and counts its
	// single and double star wildcards. Returns false on a trailing escape.
	private static Boolean analyzeComponentPattern(String pattern, PatternProps props) throws ValidationException {

		// Every output is reset first, so a PatternProps reused across components does not carry
		// counts over.
		props.setGlobbedPattern(pattern);
		props.setSingleStarCount(0);
		props.setDoubleStarCount(0);
		props.setComponentRegex("");
		boolean isEscaped = false;
		// A lone star is held back until the next character shows whether it is a single wildcard
		// or the first half of a double.
		boolean isPreviousAGlobChar = false;
		char ch;

		int length = pattern.length();
		StringBuilder sb = new StringBuilder(length);

		for (int i = 0; i < length; i++) {
			ch = pattern.charAt(i);
			if (isEscaped) {
				isEscaped = false;
				sb.append(ch);
			} else {
				switch (ch) {
					case '*':
						// For example, "**" gives doubleStarCount 1 and regex ".*", while "***"
						// gives one double plus a pending single flushed at the end, making
						// ".*.*".
						if (isPreviousAGlobChar) {
							props.incrDoubleStarCount();
							sb.append(".*"); // 2 glob chars == recursive
							isPreviousAGlobChar = false;
						} else {
							isPreviousAGlobChar = true;
						}
						break;

					case '(':
					case ')':
					case '[':
					case ']':
					case '{':
					case '}':
					case '^':
					case '$':
					case '.':
					case '?':
					case '|':
					case '+':
						// Regex metacharacters first flush any pending single star, then are
						// escaped, so "*.txt" becomes ".*\.txt" with one single star.
						if (isPreviousAGlobChar) {
							props.incrSingleStarCount();
							sb.append(".*");
							isPreviousAGlobChar = false;
						}
						sb.append("\\").append(ch);
						break;
					// Control falls through to default, which flushes a pending star first; the
					// next character then takes the isEscaped branch and is appended as is, so
					// "\*" counts no wildcard.
					case '\\':
						isEscaped = true;
						// the backslash itself is kept in the regex
					default:
						if (isPreviousAGlobChar) {
							props.incrSingleStarCount();
							sb.append(".*");
							isPreviousAGlobChar = false;
						}
						sb.append(ch);
				}
			}
		}

		// A component ending in a lone backslash has nothing to escape, and false makes
		// validateComponentPattern report a syntax error.
		if (isEscaped) { return false; }
		// A star at the very end is a single wildcard, so "a*" gives "a.*".
		if (isPreviousAGlobChar) {
			props.incrSingleStarCount();
			isPreviousAGlobChar = false;
			sb.append(".*");
		}
		props.setComponentRegex(sb.toString());
		return true;
	}

	/**
	 * Gives true for a trimmed path that starts with "/" or with a drive letter, colon and either
	 * slash, such as "C:\data" or "c:/x"; "C:" alone and relative paths give false.
	 */
	public static boolean isPathAbsolute(String path) {
		if (path == null || path.trim().isEmpty()) {
			return false; // not absolute
		}

		if (path.trim().startsWith("/") || path.trim().matches("^[a-zA-Z]:[\\\\/].*")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The pattern itself is only checked for being non-blank and absolute; the per-component rules
	 * run on components in order, and the first failure throws.
	 */
	public static void resolveExclusionPath(String pattern, ArrayList<String> components) throws ValidationException {
		if (pattern == null || pattern.trim().isEmpty()) { throw new ValidationException("Messages.UI.pattern-cannot-be-empty"); }

		if ((pattern.trim().startsWith("/") || pattern.trim().matches("^[a-zA-Z]:[\\\\/].*"))) {
			// absolute path, nothing to do
		} else {
			throw new ValidationException("Message.UI.pattern-must-have-absolute-path");
		}

		List<PatternProps> parts = new ArrayList<PatternProps>();

		if (components.isEmpty()) { throw new ValidationException("Messages.UI.exclusion-would-require-traversal-of-the-entire-file-system"); }

		Boolean mePatternIsOk;
		// PatternProps is an inner class, so an outer instance is needed to create it. This one
		// object serves every component, so each entry added to parts refers to it and holds the
		// last component's values.
		PatternProps mePatternProp = (new AdvancedExcludePatternValidator()).new PatternProps();
		Integer depth = 0;
		// Leaf status comes from string equality with the last component, so in ["**","x","**"]
		// the first "**" is also treated as a leaf.
		String leaf = components.get(components.size() - 1);
		for (String component : components) {
			mePatternIsOk = analyzeComponentPattern(component, mePatternProp);
			mePatternProp.setComponentDepth(depth);
			mePatternProp.setLeaf(component.equals(leaf));

			validateComponentPattern(pattern, mePatternProp, mePatternIsOk);

			parts.add(mePatternProp);
			depth++;
		}

		if (parts.isEmpty()) { throw new ValidationException("Messages.UI.exclusion-would-require-traversal-of-the-entire-file-system"); }

	}
}
