/*
 * Runs a MySQL database restore on a remote agent and collects its outcome. run opens the channel,
 * posts a status message and calls sendRequest. sendRequest packs the source and destination
 * settings into one request, writes it and checks that the first reply is REQUEST_OK. It then
 * answers each ping with REQUEST_OK until the restore response arrives, turns every non-empty
 * stderr field of that response into alerts, clears the successful flag and checks for a closing
 * REQUEST_FINISHED. An interrupt while waiting is always rethrown; a stopped task first sends a
 * cancel message and checks its acknowledgement.
 */
package com.dalralin.backup.server.worker.db.mysql;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.CommonProto.CommandResponse;
import com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreCancel;
import com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest;
import com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreResponse;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BasicAgentWorker;
import com.dalralin.backup.server.worker.IAgentWorker;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Every constructor argument is kept in a field unchanged, except the container id, and is copied
 * into the request only when sendRequest runs, so the fields must be final by then.
 */
public class QuickMySQLRestoreWorker extends BasicAgentWorker {

	protected String sourceUsername, sourcePassword, sourceDbName;
	protected Integer sourcePort;

	protected String destUsername, destPassword, destSocketPath, destDbName;
	protected Integer destPort;
	protected String tmpDir;
	protected String baseDir;
	/**
	 * Starts true and is only ever set to false, by stderr output or by a false successful flag
	 * from the agent; nothing resets it, so a failure stays recorded on this instance.
	 */
	protected boolean successful = true;
	protected boolean disableQueryLog = false;
	/**
	 * Stays null unless the constructor gets an id with at least one non-whitespace character;
	 * sendRequest then sends no container fields at all.
	 */
	protected String virtuozzoContainerId = null;
	/**
	 * Matched in sendRequest against the version and MariaDB patterns of
	 * MySQLUpgradeInstanceWorker.
	 */
	protected String destVersionString = null;
	/**
	 * Each entry becomes one key/value pair in the request's mysqld command-line options; a null
	 * or empty map adds none.
	 */
	protected Map<String, String> commandLineOptions = null;

	protected QuickMySQLRestoreWorker(TaskExecutionContext ctx, AgentChannel channel, 
																		String sourceUsername, String sourcePassword, Integer sourcePort, String sourceDbName,
																		String destUsername, String destPassword, Integer destPort, String destDbName, 
																		String tmpDir, String baseDir, String destSocketPath, boolean _disableQueryLog, 
																		String virtuozzoContainerId, String destVersionString, Map<String, String> commandLineOptions
																		) {
		
		super(ctx, channel);
		this.sourceUsername 	= sourceUsername;
		this.sourcePassword 	= sourcePassword;
		this.sourcePort			= sourcePort;
		this.sourceDbName 			= sourceDbName;
		this.destUsername 	= destUsername;
		this.destPassword 	= destPassword;
		this.destPort			= destPort;
		this.destDbName					= destDbName;
		this.tmpDir							= tmpDir;
		this.baseDir 						= baseDir;
		this.destSocketPath 			= destSocketPath;
		this.disableQueryLog			= _disableQueryLog;
		// A blank id such as "  " fails this check, so the field keeps its null default instead of
		// holding whitespace.
		if ( virtuozzoContainerId != null && virtuozzoContainerId.trim().length() > 0) {
			this.virtuozzoContainerId = virtuozzoContainerId;
		}
		this.destVersionString = destVersionString;
		this.commandLineOptions = commandLineOptions;
	}

	private static final Logger debug = Logger.getLogger(QuickMySQLRestoreWorker.class);

	@Override
	public void fire() throws AgentWorkerException, InterruptedException {
		// Nothing

	}

	@Override
	public boolean requiresAuthentication() {
		return false;
	}

	@Override
	public IAgentWorker.WorkerState getWorkerState() {
		// nothing
		return null;
	}

	@Override
	public void acceptMessage(MasterMessage msg)
			throws AgentWorkerException, InterruptedException {
		// nothing here
		// see: sendRequest method below

	}

	public void sendRequest() throws AgentWorkerException, InterruptedException {
		try {
			QuickMySQLRestoreRequest.Builder req = QuickMySQLRestoreRequest.newBuilder();
			
			req.setSourceUsername(sourceUsername);
			req.setSourcePassword(sourcePassword);
			req.setSourcePort(sourcePort);
			req.setSourceDatabase(sourceDbName);

			req.setDestUsername(destUsername);
			req.setDestPassword(destPassword);
			req.setDestPort(destPort);
			req.setDestDatabase(destDbName);
			req.setTmpDir(tmpDir);
			req.setBaseDir(baseDir);
			// The socket path is optional, so the field is set only when a path was given and is
			// left unset otherwise.
			if ( destSocketPath != null ) {
				req.setDestSocketPath(destSocketPath);
			}
			req.setDisableQueryLog(disableQueryLog);
			// The raw id is always sent as text, and the numeric field is added only when
			// isPositiveNumber accepts it: "101" sets both fields, while "ct-a" sets only the text
			// one.
			if( !GlobalUtil.isNullOrEmpty( virtuozzoContainerId ) ) {
				req.setLatestVirtuozzoContainerId( virtuozzoContainerId );
				if ( GlobalUtil.isPositiveNumber(virtuozzoContainerId) ) {
					req.setVirtuozzoContainerId( Integer.parseInt( virtuozzoContainerId ) );
				}
			}
			// Only a whole-string match fills the version: groups 1 to 3 become major, minor and
			// maint. A string that does not match leaves all three unset, but the MariaDB flag is
			// still set from its own full match.
			if ( destVersionString != null ) {
				Matcher versionStrMatches = MySQLUpgradeInstanceWorker.VERSION_PATTERN.matcher( destVersionString );
				if ( versionStrMatches.matches() ) {
					req.setDestVersionMajor( Integer.parseInt( versionStrMatches.group(1) ) );
					req.setDestVersionMinor( Integer.parseInt( versionStrMatches.group(2) ) );
					req.setDestVersionMaint( Integer.parseInt( versionStrMatches.group(3) ) );
				}
				req.setIsMariaDb( MySQLUpgradeInstanceWorker.MARIADB_PATTERN.matcher( destVersionString ).matches() );
			}
			
			if ( commandLineOptions != null && !commandLineOptions.isEmpty() ) {
				for ( Map.Entry<String, String> pair : commandLineOptions.entrySet() ) {
					MapKeyValuePair.Builder commandLineOpt = MapKeyValuePair.newBuilder();
					commandLineOpt.setMapKey(pair.getKey());
					commandLineOpt.setMapValue(pair.getValue());
					req.addMysqldCommandLineOptions(commandLineOpt.build());
				}
			}
			
			MasterMessage.Builder msg = MasterMessage.newBuilder();
			msg.setQuickMysqlRestoreRequest(req);
			
			// The agent must accept the request with REQUEST_OK before any progress messages are
			// read.
			this.getChannel().write(msg.build());
			
			// Did the agent accept our configuration?
			exceptionIfNotExpectedCommandResponse(_channel.read(), CommonProto.CommandResponse.eResponse.REQUEST_OK);
			
			try {
				MasterMessage reply;
				// The loop ends on the restore response or, after unrecognizedMessageException, on
				// any other message that is neither a response nor a ping.
				while( true ) {
					
					// Checked on every pass, so a stop can end the wait between messages and land
					// in the InterruptedException handler below.
					checkInterrupt();

					reply = _channel.read();
					
					if(reply.hasQuickMysqlRestoreResponse()) {
						break;
					}else if(reply.hasQuickMysqlRestorePing()) {
						// Each ping gets a REQUEST_OK answer, so the agent hears from the master
						// all through a long restore.
						MasterMessage.Builder pingResp = MasterMessage.newBuilder();
						

						CommandResponse.Builder cResp = CommandResponse.newBuilder();
						cResp.setResponse(CommandResponse.eResponse.REQUEST_OK);
						pingResp.setCommandResponse(cResp);
						_channel.write(pingResp.build());
					}else{
						unrecognizedMessageException();
						break;
					}
				}

				QuickMySQLRestoreResponse resp 										= reply.getQuickMysqlRestoreResponse();

				// All seven stderr fields are handled the same way: one summary alert naming the
				// failed step, then one alert for each line. The commons-lang split treats runs of
				// "\n" as one separator, so "a\n\nb" yields only "a" and "b", and a "\r" from
				// "\r\n" line ends stays on each line.
				if ( resp.hasDropDbStderr() && !resp.getDropDbStderr().isEmpty() ) {
					assureAlertError("Alerts.Main.failed-to-restore-one-or-more-databases", 
							"Messages.encountered-errors-executing-mysql-drop-database-call" );
					for (String line : StringUtils.split(resp.getDropDbStderr(),"\n")) {
						if ( line.isEmpty() ) {
							continue;
						}
						assureAlertError("Alerts.Main.failed-to-restore-one-or-more-databases", 
								"Messages.Main.agent-task-message-string", line);
					}
					successful = false;
				}
				// Errors from reading the database's create statement.
				if ( resp.hasShowCreateDbStderr() && !resp.getShowCreateDbStderr().isEmpty() ) {
					assureAlertError("Alerts.Main.failed-to-restore-one-or-more-databases", 
							"Messages.encountered-errors-executing-mysql-show-create-database-call" );
					for (String line : StringUtils.split(resp.getShowCreateDbStderr(),"\n")) {
						if ( line.isEmpty() ) {
							continue;
						}
						assureAlertError("Alerts.Main.failed-to-restore-one-or-more-databases", 
								"Messages.Main.agent-task-message-string", line);
					}
					successful = false;
				}
				if ( resp.hasCreateDbStderr() && !resp.getCreateDbStderr().isEmpty() ) {
					assureAlertError("Alerts.Main.failed-to-restore-one-or-more-databases", 
							"Messages.encountered-errors-executing-mysql-create-database-call" );
					for (String line : StringUtils.split(resp.getCreateDbStderr(),"\n")) {
						if ( line.isEmpty() ) {
							continue;
						}
						assureAlertError("Alerts.Main.failed-to-restore-one-or-more-databases", 
								"Messages.Main.agent-task-message-string", line);
					}
					successful = false;
				}
				
				// Errors from the dump side of the restore.
				if ( resp.hasMysqldumpStderr() && !resp.getMysqldumpStderr().isEmpty() ) {
					assureAlertError("Alerts.Main.failed-to-restore-one-or-more-databases", 
							"Messages.encountered-errors-executing-mysqldump" );
					for (String line : StringUtils.split(resp.getMysqldumpStderr(),"\n")) {
						if ( line.isEmpty() ) {
							continue;
						}
						assureAlertError("Alerts.Main.failed-to-restore-one-or-more-databases", 
								"Messages.Main.agent-task-message-string", line);
					}
					successful = false;
				}
				// Errors from the mysql client loading the data.
				if ( resp.hasMysqlStderr() && !resp.getMysqlStderr().isEmpty() ) {
					assureAlertError("Alerts.Main.failed-to-restore-one-or-more-databases", 
							"Messages.encountered-errors-executing-mysql" );
					for (String line : StringUtils.split(resp.getMysqlStderr(),"\n")) {
						if ( line.isEmpty() ) {
							continue;
						}
						assureAlertError("Alerts.Main.failed-to-restore-one-or-more-databases", 
								"Messages.Main.agent-task-message-string", line);
					}
					successful = false;
				}
				// Stderr from turning the slow query log off, a step set by disableQueryLog, is
				// counted as a failure like the restore steps themselves.
				if ( resp.hasDisableQueryLogStderr() && !resp.getDisableQueryLogStderr().isEmpty() ) {
					assureAlertError("Alerts.Main.failed-to-restore-one-or-more-databases", 
							"Messages.encountered-errors-executing-mysql-set-global-slow-query-log-off" );
					for (String line : StringUtils.split(resp.getDisableQueryLogStderr(),"\n")) {
						if ( line.isEmpty() ) {
							continue;
						}
						assureAlertError("Alerts.Main.failed-to-restore-one-or-more-databases", 
								"Messages.Main.agent-task-message-string", line);
					}
					successful = false;
				}

				if ( resp.hasEnableQueryLogStderr() && !resp.getEnableQueryLogStderr().isEmpty() ) {
					assureAlertError("Alerts.Main.failed-to-restore-one-or-more-databases", 
							"Messages.encountered-errors-executing-mysql-set-global-slow-query-log-on" );
					for (String line : StringUtils.split(resp.getEnableQueryLogStderr(),"\n")) {
						if ( line.isEmpty() ) {
							continue;
						}
						assureAlertError("Alerts.Main.failed-to-restore-one-or-more-databases", 
								"Messages.Main.agent-task-message-string", line);
					}
					successful = false;
				}

				// Only an explicit false counts as failure here and raises an alert naming the
				// source database; if the flag is absent, success depends only on the stderr
				// checks above.
				if ( resp.hasSuccessful() ) {
					if ( !resp.getSuccessful() ) {
						assureAlertError("Alerts.Main.failed-to-restore-one-or-more-databases", 
								"Messages.encountered-errors-while-restoring-database", this.sourceDbName );
						successful = false;
					}
				}
				// Wait for the agent to report that it has finished
				exceptionIfNotExpectedCommandResponse(_channel.read(), CommonProto.CommandResponse.eResponse.REQUEST_FINISHED);
			}catch(InterruptedException stopErr) {
				// Every path through this catch rethrows the interrupt. Only a stopped task sends
				// a cancel to the agent first.
				if( ctx == null ) {
					throw stopErr;
				}
				// Only a stop signalled through the task context makes the agent cancel; any other
				// interrupt is rethrown without telling the agent.
				if( ctx.getTaskSignal() != null && ctx.getTaskSignal().getStopped() ) {
					// Task was stopped: tell the agent to cancel the restore
					MasterMessage.Builder cancel = MasterMessage.newBuilder();
					// The cancel message carries no fields, so the default instance is enough.
					cancel.setQuickMysqlRestoreCancel( QuickMySQLRestoreCancel.getDefaultInstance() );
					_channel.write( cancel.build() );
					
					// Skip any pings still on the way
					MasterMessage cancelReply = _channel.read();
					// Pings the agent sent before it saw the cancel may still be queued; they are
					// skipped so that the first other message can be checked against REQUEST_OK.
					while( cancelReply.hasQuickMysqlRestorePing() ) {
						cancelReply = _channel.read();
					}
					// Check that the agent is all ok with this.
					exceptionIfNotExpectedCommandResponse(cancelReply, CommandResponse.eResponse.REQUEST_OK );
					throw stopErr;
				}
				throw stopErr;
			}
		}
		catch (IOException e) {
			// Only I/O failures are wrapped under a message key; AgentWorkerException and
			// InterruptedException pass through unchanged.
			throw new AgentWorkerException(e, "Messages.io-error-encountered-while-sending-restore-request");
		}
	}

	@Override
	public void run() throws AgentWorkerException, InterruptedException {
		// The channel must be open before sendRequest, which writes at once.
		_channel.openIfClosed();
		
		// Tell the user we're sending the setup request
		setRunningStatus( "Messages.Main.sending-setup-request" );
		
		// Send the initial negotiation request
		sendRequest();

	}
	
	
	/**
	 * Meaningful only after run has returned normally; before that it returns the initial true.
	 */
	public boolean isSuccessful() {
		return successful;
	}

}
