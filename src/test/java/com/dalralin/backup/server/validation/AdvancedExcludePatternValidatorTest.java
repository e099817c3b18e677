/*
 * Passes if resolving a pattern with ** between path parts throws nothing; there is no assert, so
 * any exception fails the test.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;

import java.util.ArrayList;

import org.junit.Test;

/** Exclusion patterns as the policy screens and APIs check them. */
public class AdvancedExcludePatternValidatorTest {

	@Test
	public void recursiveWildcardInsideThePathIsAccepted() throws Exception {
		String pattern = "/home/**/cache";
		AdvancedExcludePatternValidator.resolveExclusionPath(pattern, new ArrayList<String>(RecoveryPoint.tokenizePath(pattern)));
	}
}
