/*
 * Asks the agent to upgrade a MySQL or MariaDB instance and waits for the outcome. sendRequest
 * builds the request from the constructor fields and derives version numbers and a MariaDB flag
 * from destVersionString. It writes the request and first expects a REQUEST_OK acknowledgement,
 * then answers pings until the upgrade response arrives. Success records the upgraded flag, while
 * failure raises alerts that include each stderr line. An interrupt during a stopped task sends a
 * cancel to the agent before being rethrown, and isUpgraded only reflects a result after run has
 * finished.
 */
package com.dalralin.backup.server.worker.db.mysql;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.RestoreProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BasicAgentWorker;
import com.dalralin.backup.server.worker.IAgentWorker;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class MySQLUpgradeInstanceWorker extends BasicAgentWorker {

    /**
     * Needs three dot-separated numbers; an optional suffix must start with a non-digit and be at
     * least two characters long. For example, "10.6.12-MariaDB" gives 10, 6 and 12, while "8.0"
     * and "8.0.30a" do not match.
     */
    static final Pattern VERSION_PATTERN = Pattern.compile("^([0-9]+)\\.([0-9]+)\\.([0-9]+)([^0-9].+)?$");
    /**
     * matches() must cover the whole string, so the leading and trailing .* make this a
     * case-insensitive search for "mariadb" anywhere in it.
     */
    static final Pattern MARIADB_PATTERN = Pattern.compile(".*mariadb.*", Pattern.CASE_INSENSITIVE);

    protected String username;
    protected String password;
    protected Integer port;
    protected String baseDir;
    protected String tmpDir;
    protected String destVersionString;

    /**
     * Stays false unless a successful response also carries the upgraded field.
     */
    protected boolean upgraded = false;
    protected String virtuozzoContainerId;

    /**
     * Leaves destVersionString, virtuozzoContainerId and the task context unset, so no version
     * fields or container id are sent; the cancel path checks ctx for null.
     */
    public MySQLUpgradeInstanceWorker(AgentChannel channel, String username, String password, Integer port, String baseDir, String tmpDir) {
        super(channel);
        this.username = username;
        this.password = password;
        this.port = port;
        this.baseDir = baseDir;
        this.tmpDir = tmpDir;
    }

    public MySQLUpgradeInstanceWorker(TaskExecutionContext ctx, AgentChannel channel, String username, String password, Integer port, String baseDir, String tmpDir, String destVersionString, String virtuozzoContainerId) {
        super(ctx, channel);
        this.username = username;
        this.password = password;
        this.port = port;
        this.baseDir = baseDir;
        this.tmpDir = tmpDir;
        this.destVersionString = destVersionString;
        this.virtuozzoContainerId = virtuozzoContainerId;
    }


    @Override
    public void acceptMessage(MasterProto.MasterMessage message) throws AgentWorkerException, InterruptedException {


    }

    @Override
    public void fire() throws AgentWorkerException, InterruptedException {


    }

    @Override
    public IAgentWorker.WorkerState getWorkerState() {

        return null;
    }

    @Override
    public boolean requiresAuthentication() {

        return true;
    }

    public boolean isUpgraded() {
        return upgraded;
    }

    public void sendRequest() throws AgentWorkerException, InterruptedException {
        try {
            RestoreProto.MySQLUpgradeInstanceRequest.Builder req = RestoreProto.MySQLUpgradeInstanceRequest.newBuilder();
            req.setBaseDir(baseDir);
            req.setTmpDir(tmpDir);
            req.setPassword(this.password);
            req.setUsername(username);
            req.setPort(port);
            // The container id is only sent when it is non-empty; otherwise the field stays unset
            // in the request.
            if (!GlobalUtil.isNullOrEmpty(virtuozzoContainerId)) {
                req.setVirtuozzoContainerId(virtuozzoContainerId);
            }

            // A null version string sends neither version numbers nor the MariaDB flag. A
            // non-matching string still sets the MariaDB flag but leaves the numbers unset.
            if (destVersionString != null) {
                Matcher versionMatcher = VERSION_PATTERN.matcher(destVersionString);

                if (versionMatcher.matches()) {
                    req.setDestVersionMajor(Integer.parseInt(versionMatcher.group(1)));
                    req.setDestVersionMinor(Integer.parseInt(versionMatcher.group(2)));
                    req.setDestVersionMaint(Integer.parseInt(versionMatcher.group(3)));
                }

                req.setIsMariaDb(MARIADB_PATTERN.matcher(destVersionString).matches());
            }

            MasterProto.MasterMessage.Builder master = MasterProto.MasterMessage.newBuilder();
            master.setMysqlUpgradeInstanceRequest(req);

            getChannel().write(master.build());

            // This first read only confirms that the request was accepted; the upgrade result
            // comes in a later message.
            MasterProto.MasterMessage resp = _channel.read();
            exceptionIfNotExpectedCommandResponse(resp, CommonProto.CommandResponse.eResponse.REQUEST_OK);

            try {
                // Each ping is answered with a REQUEST_OK command response before the next read.
                // checkInterrupt runs on every pass, so an interrupt can end the wait between
                // messages.
                while (true) {
                    checkInterrupt();
                    resp = _channel.read();
                    if (resp.hasQuickMysqlRestorePing()) {
                        CommonProto.CommandResponse.Builder b = CommonProto.CommandResponse.newBuilder();
                        b.setResponse(CommonProto.CommandResponse.eResponse.REQUEST_OK);
                        MasterProto.MasterMessage.Builder bb = MasterProto.MasterMessage.newBuilder();
                        bb.setCommandResponse(b);
                        _channel.write(bb.build());
                    } else
                        break;
                }
                // The first non-ping message must be the upgrade response; anything else raises an
                // unrecognized-message error.
                if (!resp.hasMysqlUpgradeInstanceResponse())
                    unrecognizedMessageException();
                RestoreProto.MySQLUpgradeInstanceResponse upgradeResponse = resp.getMysqlUpgradeInstanceResponse();
                // A missing successful field counts as failure, the same as false.
                if (upgradeResponse.hasSuccessful() && upgradeResponse.getSuccessful()) {
                    if (upgradeResponse.hasUpgraded())
                        upgraded = upgradeResponse.getUpgraded();
                    return;
                }
                // On failure the method raises a general alert and then returns normally without
                // throwing.
                assureAlertError("Alerts.Main.failed-to-restore-one-or-more-databases",
                        "Messages.encountered-errors-upgrading-temporary-instance");
                if (upgradeResponse.hasUpgradeStderr()) {
                    if (!upgradeResponse.getUpgradeStderr().isEmpty()) {
                        // Each non-empty stderr line becomes its own alert, using the same alert
                        // key as the general one.
                        for (String line : StringUtils.split(upgradeResponse.getUpgradeStderr(), "\n")) {
                            if (!line.isEmpty()) {
                                assureAlertError("Alerts.Main.failed-to-restore-one-or-more-databases",
                                        "Messages.Main.agent-task-message-string", line);
                            }
                        }
                    }
                }
            } catch (InterruptedException e) {
                // only a stopped task cancels the agent side; the interrupt is always passed on
                if (ctx != null && ctx.getTaskSignal() != null && ctx.getTaskSignal().getStopped()) {
                    // The cancel is written, and then pings that were already in flight are
                    // skipped. The reply to the cancel must be REQUEST_OK before the interrupt is
                    // rethrown.
                    MasterProto.MasterMessage.Builder b = MasterProto.MasterMessage.newBuilder();
                    b.setQuickMysqlRestoreCancel(RestoreProto.QuickMySQLRestoreCancel.getDefaultInstance());
                    _channel.write(b.build());

                    resp = _channel.read();
                    while (resp.hasQuickMysqlRestorePing())
                        resp = _channel.read();

                    exceptionIfNotExpectedCommandResponse(resp, CommonProto.CommandResponse.eResponse.REQUEST_OK);
                    throw e;
                }
                throw e;
            }
        } catch (IOException e) {
            // Also covers I/O errors raised while sending the cancel or reading its reply.
            throw new AgentWorkerException(e, "Messages.Main.io-error-encountered-while-sending-setup-request");
        }
    }

    @Override
    public void run() throws AgentWorkerException, InterruptedException {
        _channel.openIfClosed();
        sendRequest();
    }
}
