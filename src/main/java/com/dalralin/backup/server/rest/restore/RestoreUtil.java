/*
 * Checks and converts scheduled file restore requests. validateScheduleFileRestoreSpec rejects a
 * bad ScheduleFileRestoreSpec by throwing a RestorationException whose message is already
 * localized. It checks the shared fields first and then the rules of the chosen restore method.
 * buildFileRestoreSpec turns a spec into a FileRestoreSpec aimed at an agent, handles only the
 * original and alternate methods, and expects a spec that has already passed validation.
 * transateRestoreMethod goes the other way and maps a task's host mode back to a restore method
 * name.
 */
package com.dalralin.backup.server.rest.restore;

import com.dalralin.backup.server.archive.ArchiveFileType;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.task.BaseAgentTask;
import com.dalralin.backup.server.task.FileRestoreSpec;

import java.util.Arrays;

public class RestoreUtil {

	/**
	 * The key and its arguments are resolved through I18NUtil when the exception is built, so
	 * getMessage returns the localized text rather than the key.
	 */
	public static class RestorationException extends Exception {

		private static final long serialVersionUID = 1L;

		public RestorationException(String messageKey, Object... varargs)
		{
			super(I18NUtil.getLocalizedMessage(messageKey, varargs));
		}
	}

	public static void validateScheduleFileRestoreSpec(ScheduleFileRestoreSpec spec) throws RestorationException
	{
		if (spec == null)
		{
			throw new RestorationException("Errors.invalid-schedule-file-restore-specification");
		}

		// trim() makes a whitespace-only path such as "   " fail just like null or "".
		if ((spec.getBasePath() == null) || (spec.getBasePath().trim().isEmpty()))
		{
			throw new RestorationException("Messages.API.you-must-provide-a-valid-base-path-for-this-operation");
		}

		if ((spec.getRestoreMethod() == null) || (spec.getRestoreMethod().trim().isEmpty()))
		{
			throw new RestorationException("Messages.API.you-must-provide-a-valid-restore-method-for-this-operation");
		}

		// Matching ignores case and uses the enum keys, so "Alternate" yields ALTERNATE. An
		// unknown word yields null, and the error below then names the rejected text.
		ScheduleFileRestoreSpec.RestoreMethod restoreMethod = ScheduleFileRestoreSpec.RestoreMethod.fromString(spec.getRestoreMethod());
		if (restoreMethod == null)
		{
			throw new RestorationException("Errors.invalid-restore-method-x", new Object[] { spec.getRestoreMethod() });
		}

		if ((spec.getChildTokens() == null) || (spec.getChildTokens().length == 0))
		{
			throw new RestorationException("Errors.at-least-one-file-must-be-specified-for-restore");
		}

		switch (restoreMethod) {
		case ORIGINAL:
			break;
		case ALTERNATE:
			// The machine id is not trimmed, but it must also resolve to an existing agent through
			// AgentFacade before the target path is checked.
			if ((spec.getRestoreToMachineId() == null) || (spec.getRestoreToMachineId().isEmpty()))
			{
				throw new RestorationException("Errors.you-must-specify-a-valid-machine-id-to-restore-to");
			}

			Agent alternateAgent = AgentFacade.make().getAgentById(spec.getRestoreToMachineId());
			if (alternateAgent == null)
			{
				throw new RestorationException("Errors.you-must-specify-a-valid-machine-id-to-restore-to");
			}

			if ((spec.getRestoreToPath() == null) || (spec.getRestoreToPath().trim().isEmpty()))
			{
				throw new RestorationException("Errors.you-must-specify-a-valid-path-to-restore-to");
			}
			break;
		case DOWNLOAD:
			// With two or more tokens, both a save-as name and a format are required; a single
			// token may go without either.
			if (spec.getChildTokens().length > 1)
			{
				if ((spec.getSaveAsName() == null) || (spec.getSaveAsName().trim().isEmpty()))
				{
					throw new RestorationException("Errors.you-must-specify-a-valid-archive-file-name-to-save-files-to");
				}
				if ((spec.getSaveAsFormat() == null) || (spec.getSaveAsFormat().trim().isEmpty()))
				{
					throw new RestorationException("Errors.you-must-specify-a-valid-archive-format-to-save-files-to");
				}
			}

			// A format given with any token count must be one that ArchiveFileType.fromString
			// accepts, so a single file whose format gives null still fails.
			if ((spec.getSaveAsFormat() != null) && (!spec.getSaveAsFormat().isEmpty()))
			{
				ArchiveFileType archiveFileType = ArchiveFileType.fromString(spec.getSaveAsFormat());
				if (archiveFileType == null)
				{
					throw new RestorationException("Errors.you-must-specify-a-valid-archive-format-to-save-files-to");
				}
			}
			break;
		}
	}

	/**
	 * Returns enum names from toString, such as "ALTERNATE", not the lowercase keys;
	 * RestoreMethod.fromString still accepts them because it ignores case. A null host mode gives
	 * "UNKNOWN", and every host mode other than the three listed maps to DOWNLOAD.
	 */
	public static String transateRestoreMethod(BaseAgentTask.HostMode hostMode, Boolean hasAlternateLocation)
	{
		if (hostMode == null)
		{
			return "UNKNOWN";
		}

		switch (hostMode) {
		case ORIGINAL:
			// hasAlternateLocation is unboxed here, so it must be non-null whenever the host mode
			// is ORIGINAL; true gives ALTERNATE and false gives ORIGINAL.
			return hasAlternateLocation.booleanValue() ? ScheduleFileRestoreSpec.RestoreMethod.ALTERNATE.toString() : ScheduleFileRestoreSpec.RestoreMethod.ORIGINAL.toString();
		case ALTERNATE_AGENT:
		case ALTERNATE_HOSTNAME:
			return ScheduleFileRestoreSpec.RestoreMethod.ALTERNATE.toString();
		default:
			return ScheduleFileRestoreSpec.RestoreMethod.DOWNLOAD.toString();
		}
	}

	/**
	 * The spec's restore method must parse, because a null from fromString makes the switch throw
	 * NullPointerException. ORIGINAL targets the passed agent and ALTERNATE targets the agent
	 * looked up again by machine id, raising TaskException if it is missing. DOWNLOAD throws, so
	 * callers must not send download requests here.
	 */
	public static FileRestoreSpec buildFileRestoreSpec(ScheduleFileRestoreSpec spec, Agent agent, Long recoveryPointId)
			throws TaskException
					{
		FileRestoreSpec fileRestoreSpec = new FileRestoreSpec();
		// Stays false unless the target agent reports the WINDOWS OS type; it then drives the
		// Windows flag and both NTFS ACL flags below.
		Boolean isWindows = Boolean.valueOf(false);
		switch (ScheduleFileRestoreSpec.RestoreMethod.fromString(spec.getRestoreMethod())) {
		case ORIGINAL:
			fileRestoreSpec.setRestoreToAgent(agent.getId());
			fileRestoreSpec.setUseAlternateLocation(false);
			isWindows = Boolean.valueOf(com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS.equals(agent.getAgentOSType()));
			break;
		case ALTERNATE:
			Agent alternateAgent = AgentFacade.make().getAgentById(spec.getRestoreToMachineId());
			if (alternateAgent == null)
			{
				throw new TaskException("Errors.you-must-specify-a-valid-machine-id-to-restore-to");
			}

			fileRestoreSpec.setRestoreToAgent(alternateAgent.getId());
			fileRestoreSpec.setAlternateLocation(spec.getRestoreToPath());
			fileRestoreSpec.setUseAlternateLocation(true);
			isWindows = Boolean.valueOf(com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS.equals(alternateAgent.getAgentOSType()));
			break;
		case DOWNLOAD:
			throw new RuntimeException("File Restore attempting to build spec for Download Restore Method");
		default:
			break;
		}

		fileRestoreSpec.setBasePath(spec.getBasePath());
		fileRestoreSpec.setCanRestoreRootOwnedFiles(true);
		// Arrays.asList gives a fixed-size list backed by the spec's own array, so later writes to
		// that array show through.
		fileRestoreSpec.setChildTokens(Arrays.asList(spec.getChildTokens()));
		fileRestoreSpec.setEncryptNetwork(true);
		fileRestoreSpec.setEstimateRestoreSize(true);

		fileRestoreSpec.setIsControlPanelUser(false);

		fileRestoreSpec.setOverWriteExisting(spec.getOverwriteExisting());
		fileRestoreSpec.setRecoveryPointID(recoveryPointId);

		fileRestoreSpec.setRestoreSystemFile(false);
		fileRestoreSpec.setRestoreToType(FileRestoreSpec.RestoreToType.AGENT);
		fileRestoreSpec.setRestoringNTFSDACLs(isWindows);
		fileRestoreSpec.setRestoringNTFSSACLs(isWindows);
		fileRestoreSpec.setUseCompression(true);
		fileRestoreSpec.setWindows(isWindows);
		return fileRestoreSpec;
					}
}
