package com.dalralin.backup.server.net;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;
import java.io.IOException;
import java.io.InputStream;
import com.dalralin.backup.server.net.RestoreProto.ComponentFinishRestoreRequest;
import com.dalralin.backup.server.net.RestoreProto.ComponentStartRestoreRequest;
import com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData;
import com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco;

/*
 * Static setup that builds the protobuf file descriptor and wires the descriptors
 * and accessor tables of its messages.
 */
/**
 * Outer holder with no state of its own; it only nests the message type below, whose fields are
 * all optional sub-messages keyed by number.
 *
 * Holder for the master message type. It only nests classes, and it is final so it is never
 * extended.
 *
 * Holder for this protocol's message types. MasterMessage triggers its loading through a static
 * block, so the file descriptor is built before any message needs it.
 *
 * Holds the message types of this protocol.
 *
 * Outer holder for the protocol's message types. It has no state of its own and cannot be
 * subclassed.
 *
 * Outer holder class for the MasterMessage type and its builder. It is final and holds no state of
 * its own.
 *
 * Holds the message types exchanged over this connection. Any combination of MasterMessage's
 * sub-messages can be set at once; nothing here limits a message to one of them.
 *
 * Outer holder for the master message type; it carries no state of its own.
 *
 * Holds the MasterMessage type. Every submessage field in it uses the same has-flag plus
 * default-instance layout.
 *
 * Holder class for the master protocol's message types; the nested types below do the work.
 *
 * Holds only the nested message class and carries no state of its own.
 *
 * Holds the MasterMessage type. Each optional field in it is a has-flag paired with a value.
 *
 * Outer holder for the master message type; the only contents here are MasterMessage and its
 * Builder.
 */
// MasterMessage fields for the VSS, agent options, proxy and replication messages:
// each has its field number, presence flag, backing value and accessors.
// Holds the MasterMessage message class and its Builder, which add, replace, merge and clear
// the optional RAID, run-command, backup and VSS sub-messages.
public final class MasterProto {
    /**
     * Static descriptor and accessor-table slots. The getters below return them as stored, so they
     * must be assigned before any message is used through reflection.
     */
    private static Descriptors.Descriptor internal_static_net_EncryptedMessage_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_net_EncryptedMessage_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_net_MasterMessage_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_net_MasterMessage_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n\fmaster.proto\u0012\u0003net\u001a\fcommon.proto\u001a\fbackup.proto",
                    "\u001a\fdevice.proto\u001a\nauth.proto\u001a\rrestore.proto\u001a\fsec",
                    "tor.proto\u001a\nraid.proto\u001a\u0012controlpanel.proto\u001a\u000bpr",
                    "oxy.proto\u001a\fruncmd.proto\u001a\u0012vssComponent.proto\u001a\u0012ag",
                    "entoptions.proto\u001a\u0011replication.proto\" \n\u0010EncryptedMess" +
                    "age\u0012\f\n\u0004Data\u0018\u0001 \u0002(\f\"\u00b1H\n\rMasterMessage\u00120\n\u0011en",
                    "crypted_message\u0018\u0001 \u0001(\u000b2\u0015.net.EncryptedMessage\u0012$\n\u000b",
                    "log_message\u0018\u0002 \u0001(\u000b2\u000f.net.LogMessage\u0012*\n\u000ebackup_reque",
                    "st\u0018\u0003 \u0001(\u000b2\u0012.net.BackupRequest\u0012/\n\u0011block_data_stream\u0018",
                    "\u0004 \u0001(\u000b2\u0014.net.BlockDataStream\u0012,\n\u000fdevices_request\u0018\u0005 \u0001(",
                    "\u000b2\u0013.net.RequestDevices\u0012.\n\u0010command_response\u0018\u0006 \u0001(\u000b",
                    "2\u0014.net.CommandResponse\u0012$\n\u000bdevice_list\u0018\u0007 \u0001(\u000b2\u000f.ne",
                    "t.DeviceList\u0012,\n\u000fbackup_response\u0018\b \u0001(\u000b2\u0013.net.Bac",
                    "kupResponse\u0012(\n\rauth_response\u0018\t \u0001(\u000b2\u0011.net.AuthRespo",
                    "nse\u0012/\n\u0011agent_status_info\u0018\n \u0001(\u000b2\u0014.net.AgentStatusIn",
                    "fo\u0012-\n\u0010host_status_info\u0018\u000b \u0001(\u000b2\u0013.net.HostStatusInf",
                    "o\u00125\n\u0014file_restore_request\u0018\f \u0001(\u000b2\u0017.net.FileRestoreReque",
                    "st\u0012:\n\u0014part_restore_request\u0018\r \u0001(\u000b2\u001c.net.PartitionRest",
                    "oreRequest\u0012 \n\tfile_info\u0018\u000e \u0001(\u000b2\r.net.FileInfo\u0012 \n\tfi",
                    "le_data\u0018\u000f \u0001(\u000b2\r.net.FileData\u0012$\n\u000bmd5_request\u0018\u0010 \u0001",
                    "(\u000b2\u000f.net.Md5Request\u0012&\n\nmd5_stream\u0018\u0011 \u0001(\u000b2\u0012.net.",
                    "Md5DataStream\u0012&\n\fmd5_request2\u0018\u0012 \u0001(\u000b2\u0010.net.Md5Requ",
                    "est2\u0012(\n\rmd5_response2\u0018\u0013 \u0001(\u000b2\u0011.net.Md5Response2\u0012/\n\u0011f",
                    "ile_list_request\u0018\u0014 \u0001(\u000b2\u0014.net.FileListRequest\u0012*\n\tfil",
                    "e_list\u0018\u0015 \u0001(\u000b2\u0017.net.FileInfoCollection\u00123\n\u0013file_res",
                    "tore_status\u0018\u0016 \u0001(\u000b2\u0016.net.FileRestoreStatus\u0012?\n\u0019backup",
                    "_state_notification\u0018\u0017 \u0001(\u000b2\u001c.net.BackupStateNotification\u0012",
                    ",\n\u000fbackup_progress\u0018\u0018 \u0001(\u000b2\u0013.net.BackupProgress\u0012(\n",
                    "\rextent_stream\u0018\u0019 \u0001(\u000b2\u0011.net.ExtentStream\u0012B\n\u001bmysql_sta",
                    "rt_restore_request\u0018\u001a \u0001(\u000b2\u001d.net.MySQLStartRestoreReque" +
                    "st\u0012D\n\u001cmysql_finish_restore_request\u0018\u001b \u0001(\u000b2\u001e.ne",
                    "t.MySQLFinishRestoreRequest\u00128\n\u0013mysql_restore_ident\u0018\u001c \u0001(\u000b",
                    "2\u001b.net.MySQLRestoreIdentifier\u0012$\n\u000bbmr_request\u0018\u001d \u0001(\u000b2",
                    "\u000f.net.BmrRequest\u00127\n\u0015sector_backup_request\u0018\u001e \u0001(\u000b2\u0018.n",
                    "et.SectorBackupRequest\u00129\n\u0016sector_backup_response\u0018\u001f \u0001(\u000b",
                    "2\u0019.net.SectorBackupResponse\u00121\n\u0012sector_data_stream\u0018  \u0001(\u000b",
                    "2\u0015.net.SectorDataStream\u00129\n\u0016sector_restore_request\u0018! \u0001(\u000b",
                    "2\u0019.net.SectorRestoreRequest\u0012;\n\u0017sector_restore_response\u0018\"" +
                    " \u0001(\u000b2\u001a.net.SectorRestoreResponse\u0012<\n\u0018bmr_post_restore_reque" +
                    "st\u0018# \u0001(\u000b2\u001a.net.BmrPostRestoreRequest\u0012?\n\u0019update_parti" +
                    "tions_request\u0018$ \u0001(\u000b2\u001c.net.UpdatePartitionsRequest\u0012*\n\f_" +
                    "_obsolete37\u0018% \u0001(\u000b2\u0014.net.MDBackupRequest\u0012+\n\f__obsolete" +
                    "38\u0018& \u0001(\u000b2\u0015.net.MDBackupResponse\u0012+\n\f__obsolete39\u0018' \u0001(\u000b2" +
                    "\u0015.net.LVMBackupRequest\u0012,\n\f__obsolete40\u0018( \u0001(\u000b2\u0016.ne" +
                    "t.LVMBackupResponse\u00121\n\u0012md_restore_request\u0018) \u0001(\u000b2\u0015.n" +
                    "et.MDRestoreRequest\u0012/\n\u0011cp_verify_request\u0018* \u0001(\u000b2\u0014.ne" +
                    "t.CPVerifyRequest\u00121\n\u0012cp_verify_response\u0018+ \u0001(\u000b2\u0015.n" +
                    "et.CPVerifyResponse\u00124\n\u0014cp_user_list_request\u0018, \u0001(\u000b2\u0016" +
                    ".net.CPUserListRequest\u00126\n\u0015cp_user_list_response\u0018- \u0001(\u000b2" +
                    "\u0017.net.CPUserListResponse\u0012+\n\u000fcp_auth_request\u0018. \u0001(\u000b2" +
                    "\u0012.net.CPAuthRequest\u0012-\n\u0010cp_auth_response\u0018/ \u0001(\u000b2\u0013" +
                    ".net.CPAuthResponse\u0012=\n\u0018backup_excludes_progress\u00180 \u0001(\u000b2" +
                    "\u001b.net.BackupExcludesProgress\u00123\n\u0013lvm_restore_request\u00181 \u0001" +
                    "(\u000b2\u0016.net.LVMRestoreRequest\u0012W\n&create_disksafe_encryption_" +
                    "key_request\u00182 \u0001(\u000b2'.net.CreateDiskSafeEncryptionKey" +
                    "Request\u0012Q\n#get_disksafe_encryption_key_request\u00183 \u0001(" +
                    "\u000b2$.net.GetDiskSafeEncryptionKeyRequest\u0012S\n$get_disksafe_encrypt" +
                    "ion_key_response\u00184 \u0001(\u000b2%.net.GetDiskSafeEncryptionKeyRespon" +
                    "se\u0012U\n&mysql_check_data_and_log_files_request\u00185 \u0001(\u000b2%.net.M" +
                    "ySQLCheckDataAndLogFilesRequest\u0012.\n\u0014proxy_create_request\u00186 \u0001" +
                    "(\u000b2\u0010.net.CreateProxy\u00127\n\u0015proxy_create_response\u00187 \u0001(\u000b" +
                    "2\u0018.net.CreateProxyResponse\u00121\n\u0012agent_feature_info\u00188 \u0001(\u000b2" +
                    "\u0015.net.AgentFeatureInfo\u00123\n\u0013server_feature_info\u00189 \u0001(\u000b2\u0016.n" +
                    "et.ServerFeatureInfo\u0012/\n\u0011md_backup_request\u0018: \u0001(\u000b2\u0014.ne" +
                    "t.MDBackupRequest\u00121\n\u0012md_backup_response\u0018; \u0001(\u000b2\u0015.n" +
                    "et.MDBackupResponse\u00121\n\u0012lvm_backup_request\u0018< \u0001(\u000b2\u0015.ne" +
                    "t.LVMBackupRequest\u00123\n\u0013lvm_backup_response\u0018= \u0001(\u000b2\u0016.n" +
                    "et.LVMBackupResponse\u0012S\n$file_restore_user_credential_reque" +
                    "st\u0018> \u0001(\u000b2%.net.FileRestoreUserCredentialRequest\u00123\n\u0013run_c" +
                    "ommand_request\u0018? \u0001(\u000b2\u0016.net.RunCommandRequest\u00125\n\u0014ru" +
                    "n_command_response\u0018@ \u0001(\u000b2\u0017.net.RunCommandResponse\u00125\n\u0014b" +
                    "ackup_request_multi\u0018A \u0001(\u000b2\u0017.net.BackupRequestMulti\u00129\n\u0016" +
                    "vss_component_response\u0018B \u0001(\u000b2\u0019.net.VssComponentResponse\u00125\n" +
                    "\u0014vss_component_stream\u0018C \u0001(\u000b2\u0017.net.VssComponentStream\u0012(\n\r" +
                    "vss_component\u0018D \u0001(\u000b2\u0011.net.VssComponent\u0012+\n\u000fvss_xmldo" +
                    "c_info\u0018E \u0001(\u000b2\u0012.net.VSSXMLDocInfo\u00127\n\u0016vss_xml_doc_block" +
                    "_data\u0018F \u0001(\u000b2\u0017.net.VSSXMLDocBlockData\u0012J\n\u001fcomponent_start_r" +
                    "estore_request\u0018G \u0001(\u000b2!.net.ComponentStartRestoreR" +
                    "equest\u0012L\n component_finish_restore_request\u0018H \u0001(" +
                    "\u000b2\".net.ComponentFinishRestoreRequest\u00123\n\u0013vss_component_disco" +
                    "\u0018I \u0001(\u000b2\u0016.net.VssComponentDisco\u0012>\n\u0019get_agent_options_requ" +
                    "est\u0018J \u0001(\u000b2\u001b.net.GetAgentOptionsRequest\u0012@\n\u001aget_agent_" +
                    "options_response\u0018K \u0001(\u000b2\u001c.net.GetAgentOptionsRespon" +
                    "se\u0012>\n\u0019set_agent_options_request\u0018L \u0001(\u000b2\u001b.net.SetAg" +
                    "entOptionsRequest\u0012@\n\u001aset_agent_options_response\u0018M \u0001(\u000b2\u001c.ne" +
                    "t.SetAgentOptionsResponse\u00123\n\u0017proxy_create_request_v2\u0018N \u0001" +
                    "(\u000b2\u0012.net.CreateProxyV2\u0012(\n\rproxy_payload\u0018O \u0001(\u000b2\u0011.ne" +
                    "t.ProxyPayload\u0012$\n\u000bproxy_error\u0018P \u0001(\u000b2\u000f.net.ProxyEr" +
                    "ror\u00124\n\u0013replication_request\u0018Q \u0001(\u000b2\u0017.net.Replication" +
                    "Request\u0012H\n\u001eready_for_replication_response\u0018R \u0001(\u000b2 .n" +
                    "et.ReadyForReplicationResponse\u0012H\n\u001eget_metadata_databases_re" +
                    "quest\u0018S \u0001(\u000b2 .net.GetMetadataDatabasesRequest\u0012J\n\u001fget_meta" +
                    "data_databases_response\u0018T \u0001(\u000b2!.net.GetMetadataDatabas" +
                    "esResponse\u0012Q\n#get_metadata_vss_components_request\u0018U \u0001(\u000b2" +
                    "$.net.GetMetadataVSSComponentsRequest\u0012S\n$get_metadata_vss_compon" +
                    "ents_response\u0018V \u0001(\u000b2%.net.GetMetadataVSSComponentsR" +
                    "esponse\u0012L\n!get_metadata_vss_xml_docs_request\u0018W \u0001(\u000b2!.net" +
                    ".GetMetadataVSSXMLDocsRequest\u0012N\n\"get_metadata_vss_xml_docs_re" +
                    "sponse\u0018X \u0001(\u000b2\".net.GetMetadataVSSXMLDocsResponse" +
                    "\u0012Q\n#get_metadata_control_panels_request\u0018Y \u0001(\u000b2$.net.GetMeta" +
                    "dataControlPanelsRequest\u0012S\n$get_metadata_control_panels_r" +
                    "esponse\u0018Z \u0001(\u000b2%.net.GetMetadataControlPanelsRespo" +
                    "nse\u0012f\n.get_metadata_recovery_point_attributes_request\u0018" +
                    "[ \u0001(\u000b2..net.GetMetadataRecoveryPointAttributesReques" +
                    "t\u0012h\n/get_metadata_recovery_point_attributes_response\u0018" +
                    "\\ \u0001(\u000b2/.net.GetMetadataRecoveryPointAttribute" +
                    "sResponse\u0012e\n.get_metadata_saved_policy_agent_volume_reque" +
                    "st\u0018] \u0001(\u000b2-.net.GetMetadataSavedPolicyAgentVo" +
                    "lumeRequest\u0012g\n/get_metadata_saved_policy_agent_volume_" +
                    "response\u0018^ \u0001(\u000b2..net.GetMetadataSavedPoli" +
                    "cyAgentVolumeResponse\u0012`\n+get_metadata_recovery_point_de" +
                    "vices_request\u0018_ \u0001(\u000b2+.net.GetMetadataReco" +
                    "veryPointDevicesRequest\u0012b\n,get_metadata_recovery_point_" +
                    "devices_response\u0018` \u0001(\u000b2,.net.GetMetadata" +
                    "RecoveryPointDevicesResponse\u0012Q\n#get_metadata_encryption" +
                    "_key_request\u0018a \u0001(\u000b2$.net.GetMetadataEnc" +
                    "ryptionKeyRequest\u0012S\n$get_metadata_encryption_key_re" +
                    "sponse\u0018b \u0001(\u000b2%.net.GetMetadataEncryptionKe" +
                    "yResponse\u0012D\n\u001cdelete_paired_server_request\u0018c \u0001(\u000b2\u001e.n" +
                    "et.DeletePairedServerRequest\u0012L\n!get_disk_safes_for_server_r" +
                    "equest\u0018d \u0001(\u000b2!.net.GetDiskSafesForServerRequest\u0012N\n\"get" +
                    "_disk_safes_for_server_response\u0018e \u0001(\u000b2\".net.GetDiskSafe" +
                    "sForServerResponse\u0012H\n\u001fdelete_disk_safes_by_id_request\u0018f" +
                    " \u0001(\u000b2\u001f.net.DeleteDiskSafesByIdRequest\u0012J\n delete_dis" +
                    "k_safes_by_id_response\u0018g \u0001(\u000b2 .net.DeleteDiskS" +
                    "afesByIdResponse\u0012^\n*execute_merge_recovery_points_task_r" +
                    "equest\u0018h \u0001(\u000b2*.net.ExecuteMergeRecoveryPoints" +
                    "TaskRequest\u0012Y\n'replace_archive_policy_settings_req" +
                    "uest\u0018i \u0001(\u000b2(.net.ReplaceArchivePolicySettin" +
                    "gsRequest\u0012<\n\u0018create_disk_safe_request\u0018j \u0001(\u000b2\u001a.net.C" +
                    "reateDiskSafeRequest\u0012>\n\u0019create_disk_safe_response\u0018k \u0001(\u000b" +
                    "2\u001b.net.CreateDiskSafeResponse\u0012O\n#get_policy_id_for_d" +
                    "isk_safe_request\u0018l \u0001(\u000b2\".net.GetPolicyIdF" +
                    "orDiskSafeRequest\u0012Q\n$get_policy_id_for_disk_safe_resp" +
                    "onse\u0018m \u0001(\u000b2#.net.GetPolicyIdForDiskSaf" +
                    "eResponse\u0012M\n!check_for_existing_server_request\u0018" +
                    "n \u0001(\u000b2\".net.CheckForExistingServerRequest" +
                    "\u0012O\n\"check_for_existing_server_response\u0018o \u0001(\u000b2" +
                    "#.net.CheckForExistingServerResponse\u0012I\n\u001fcreate" +
                    "_on_demand_policy_request\u0018p \u0001(\u000b2 .net.C" +
                    "reateOnDemandPolicyRequest\u0012K\n create_on_demand_polic" +
                    "y_response\u0018q \u0001(\u000b2!.net.CreateOnDemandPoli" +
                    "cyResponse\u0012R\n$check_for_existing_disk_safe_request" +
                    "\u0018r \u0001(\u000b2$.net.CheckForExistingDiskSafeReq" +
                    "uest\u0012T\n%check_for_existing_disk_safe_response\u0018s \u0001(" +
                    "\u000b2%.net.CheckForExistingDiskSafeResponse\u0012D\n\u001c" +
                    "prepare_log_transfer_request\u0018t \u0001(\u000b2\u001e.net.P" +
                    "repareLogTransferRequest\u0012F\n\u001dprepare_log_transfer_res" +
                    "ponse\u0018u \u0001(\u000b2\u001f.net.PrepareLogTransferRespo" +
                    "nse\u0012@\n\u001astart_log_transfer_request\u0018v \u0001(\u000b2\u001c.net.Star" +
                    "tLogTransferRequest\u0012\u001b\n\u0006buffer\u0018w \u0001(\u000b2\u000b.net.Buffer" +
                    "\u0012'\n\rend_of_stream\u0018x \u0001(\u000b2\u0010.net.EndOfStream\u0012_\n*replace_" +
                    "complex_archiving_settings_request\u0018y \u0001(\u000b" +
                    "2+.net.ReplaceComplexArchivingSettingsReques" +
                    "t\u0012W\n&get_complex_archiving_settings_request\u0018z \u0001(\u000b" +
                    "2'.net.GetComplexArchivingSettingsRequest\u0012Y\n'get_complex_a" +
                    "rchiving_settings_response\u0018{ \u0001(\u000b2(.net.GetComplexArchivingSet" +
                    "tingsResponse\u0012K\n recovery_point_completed_request\u0018| \u0001" +
                    "(\u000b2!.net.RecoveryPointCompleteRequest\u0012H\n\u001eget_retentio" +
                    "n_settings_request\u0018} \u0001(\u000b2 .net.GetRetentionSe" +
                    "ttingsRequest\u0012J\n\u001fget_retention_settings_response\u0018~ " +
                    "\u0001(\u000b2!.net.GetRetentionSettingsResponse\u0012B\n\u001bquick_mys" +
                    "ql_restore_request\u0018\u007f \u0001(\u000b2\u001d.net.QuickMySQLRestoreR" +
                    "equest\u0012E\n\u001cquick_mysql_restore_response\u0018\u0080\u0001 \u0001(\u000b" +
                    "2\u001e.net.QuickMySQLRestoreResponse\u0012=\n\u0018quick_mysql_restore_pi" +
                    "ng\u0018\u0081\u0001 \u0001(\u000b2\u001a.net.QuickMySQLRestorePing\u0012\\\n(get_my" +
                    "sql_instance_configuration_request\u0018\u0082\u0001 \u0001(\u000b" +
                    "2).net.GetMySQLInstanceConfigurationRequest\u0012^\n)get_mysql_in" +
                    "stance_configuration_response\u0018\u0083\u0001 \u0001(\u000b2*.net.GetMySQLInsta" +
                    "nceConfigurationResponse\u0012A\n\u001aquick_mysql_restore_cancel\u0018\u0084" +
                    "\u0001 \u0001(\u000b2\u001c.net.QuickMySQLRestoreCancel\u0012C\n\u001bmysql_stop_inst" +
                    "ance_request\u0018\u0085\u0001 \u0001(\u000b2\u001d.net.MySQLStopInstanceReques" +
                    "t\u0012I\n\u001emysql_upgrade_instance_request\u0018\u0086\u0001 \u0001(\u000b2 .net.M" +
                    "ySQLUpgradeInstanceRequest\u0012K\n\u001fmysql_upgrade_instanc" +
                    "e_response\u0018\u0087\u0001 \u0001(\u000b2!.net.MySQLUpgradeInstanceRespon" +
                    "se\u0012J\n\u001bcpanel_mysql_listdb_request\u0018\u0088\u0001 \u0001(\u000b2$.net.CPa" +
                    "nelListMysqlDatabasesRequest\u0012L\n\u001ccpanel_mysql_listdb_res" +
                    "ponse\u0018\u0089\u0001 \u0001(\u000b2%.net.CPanelListMysqlDataba" +
                    "sesResponse\u00128\n\u0015extent_stream_request\u0018\u008a\u0001 \u0001(\u000b2\u0018" +
                    ".net.ExtentStreamRequest\u0012:\n\u0016extent_stream_response\u0018\u008b",
                    "\u0001 \u0001(\u000b2\u0019.net.ExtentStreamResponse\u0012H\n\u001aples" +
                    "k_mysql_listdb_request\u0018\u008c\u0001 \u0001(\u000b2#.net.Plesk" +
                    "ListMysqlDatabasesRequest\u0012J\n\u001bplesk_mysql_listdb_respo" +
                    "nse\u0018\u008d\u0001 \u0001(\u000b2$.net.PleskListMysqlDatabasesResponse" +
                    "\u0012T\n directadmin_mysql_listdb_request\u0018\u008e\u0001 \u0001(\u000b2).net.DirectA" +
                    "dminListMysqlDatabasesRequest\u0012V\n!directadmin_mysql_listdb_r" +
                    "esponse\u0018\u008f\u0001 \u0001(\u000b2*.net.DirectAdminListMysqlDatab" +
                    "asesResponseB/\n\u001ecom.dalralin.backup.server.netB\u000bMaste" +
                    "rProtoH\u0001"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                internal_static_net_EncryptedMessage_descriptor = getDescriptor()
                        .getMessageTypes().get(0);
                internal_static_net_EncryptedMessage_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                        internal_static_net_EncryptedMessage_descriptor, new String[]{"Data",},
                        EncryptedMessage.class, EncryptedMessage.Builder.class);

                internal_static_net_MasterMessage_descriptor = getDescriptor()
                        .getMessageTypes().get(1);
                internal_static_net_MasterMessage_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                        internal_static_net_MasterMessage_descriptor, new String[]{"EncryptedMessage",
                            "LogMessage", "BackupRequest", "BlockDataStream", "DevicesRequest",
                            "CommandResponse", "DeviceList", "BackupResponse", "AuthResponse",
                            "AgentStatusInfo", "HostStatusInfo", "FileRestoreRequest",
                            "PartRestoreRequest", "FileInfo", "FileData", "Md5Request",
                            "Md5Stream", "Md5Request2", "Md5Response2", "FileListRequest",
                            "FileList", "FileRestoreStatus", "BackupStateNotification",
                            "BackupProgress", "ExtentStream", "MysqlStartRestoreRequest",
                            "MysqlFinishRestoreRequest", "MysqlRestoreIdent", "BmrRequest",
                            "SectorBackupRequest", "SectorBackupResponse", "SectorDataStream",
                            "SectorRestoreRequest", "SectorRestoreResponse",
                            "BmrPostRestoreRequest", "UpdatePartitionsRequest", "Obsolete37",
                            "Obsolete38", "Obsolete39", "Obsolete40", "MdRestoreRequest",
                            "CpVerifyRequest", "CpVerifyResponse", "CpUserListRequest",
                            "CpUserListResponse", "CpAuthRequest", "CpAuthResponse",
                            "BackupExcludesProgress", "LvmRestoreRequest",
                            "CreateDisksafeEncryptionKeyRequest",
                            "GetDisksafeEncryptionKeyRequest",
                            "GetDisksafeEncryptionKeyResponse",
                            "MysqlCheckDataAndLogFilesRequest", "ProxyCreateRequest",
                            "ProxyCreateResponse", "AgentFeatureInfo", "ServerFeatureInfo",
                            "MdBackupRequest", "MdBackupResponse", "LvmBackupRequest",
                            "LvmBackupResponse", "FileRestoreUserCredentialRequest",
                            "RunCommandRequest", "RunCommandResponse", "BackupRequestMulti",
                            "VssComponentResponse", "VssComponentStream", "VssComponent",
                            "VssXmldocInfo", "VssXmlDocBlockData",
                            "ComponentStartRestoreRequest", "ComponentFinishRestoreRequest",
                            "VssComponentDisco", "GetAgentOptionsRequest",
                            "GetAgentOptionsResponse", "SetAgentOptionsRequest",
                            "SetAgentOptionsResponse", "ProxyCreateRequestV2", "ProxyPayload",
                            "ProxyError", "ReplicationRequest", "ReadyForReplicationResponse",
                            "GetMetadataDatabasesRequest", "GetMetadataDatabasesResponse",
                            "GetMetadataVssComponentsRequest", "GetMetadataVssComponentsResponse",
                            "GetMetadataVssXmlDocsRequest", "GetMetadataVssXmlDocsResponse",
                            "GetMetadataControlPanelsRequest", "GetMetadataControlPanelsResponse",
                            "GetMetadataRecoveryPointAttributesRequest",
                            "GetMetadataRecoveryPointAttributesResponse",
                            "GetMetadataSavedPolicyAgentVolumeRequest",
                            "GetMetadataSavedPolicyAgentVolumeResponse",
                            "GetMetadataRecoveryPointDevicesRequest",
                            "GetMetadataRecoveryPointDevicesResponse",
                            "GetMetadataEncryptionKeyRequest",
                            "GetMetadataEncryptionKeyResponse", "DeletePairedServerRequest",
                            "GetDiskSafesForServerRequest", "GetDiskSafesForServerResponse",
                            "DeleteDiskSafesByIdRequest", "DeleteDiskSafesByIdResponse",
                            "ExecuteMergeRecoveryPointsTaskRequest",
                            "ReplaceArchivePolicySettingsRequest", "CreateDiskSafeRequest",
                            "CreateDiskSafeResponse", "GetPolicyIdForDiskSafeRequest",
                            "GetPolicyIdForDiskSafeResponse", "CheckForExistingServerRequest",
                            "CheckForExistingServerResponse", "CreateOnDemandPolicyRequest",
                            "CreateOnDemandPolicyResponse", "CheckForExistingDiskSafeRequest",
                            "CheckForExistingDiskSafeResponse", "PrepareLogTransferRequest",
                            "PrepareLogTransferResponse", "StartLogTransferRequest", "Buffer",
                            "EndOfStream", "ReplaceComplexArchivingSettingsRequest",
                            "GetComplexArchivingSettingsRequest",
                            "GetComplexArchivingSettingsResponse",
                            "RecoveryPointCompletedRequest", "GetRetentionSettingsRequest",
                            "GetRetentionSettingsResponse", "QuickMysqlRestoreRequest",
                            "QuickMysqlRestoreResponse", "QuickMysqlRestorePing",
                            "GetMysqlInstanceConfigurationRequest",
                            "GetMysqlInstanceConfigurationResponse",
                            "QuickMysqlRestoreCancel", "MysqlStopInstanceRequest",
                            "MysqlUpgradeInstanceRequest", "MysqlUpgradeInstanceResponse",
                            "CpanelMysqlListdbRequest", "CpanelMysqlListdbResponse",
                            "ExtentStreamRequest", "ExtentStreamResponse",
                            "PleskMysqlListdbRequest", "PleskMysqlListdbResponse",
                            "DirectadminMysqlListdbRequest", "DirectadminMysqlListdbResponse",},
                            MasterMessage.class, MasterMessage.Builder.class);
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(String.join("", descriptorData), new Descriptors.FileDescriptor[]{
                CommonProto.getDescriptor(), BackupProto.getDescriptor(), DeviceProto.getDescriptor(),
                    AuthProto.getDescriptor(), RestoreProto.getDescriptor(), SectorProto.getDescriptor(),
                    RaidProto.getDescriptor(), ControlPanelProto.getDescriptor(),
                    AgentProxyProto.getDescriptor(), RunCmdProto.getDescriptor(),
                    VssComponentProto.getDescriptor(), AgentOptionsProto.getDescriptor(),
                    ReplicationProto.getDescriptor(),}, assigner);
    }
    /**
     * Holder for the message types only; never instantiated.
     */
    private MasterProto() {
    }
    /**
     * Nothing is added to the registry.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
    }
    /**
     * Wraps a single required bytes field, data.
     */
    public static final class EncryptedMessage extends
            GeneratedMessage {
        // Use EncryptedMessage.newBuilder() to construct.
        private EncryptedMessage() {
        }
        /**
         * Shared instance with hasData false and data empty. mergeFrom compares against it by
         * identity.
         */
        private static final EncryptedMessage defaultInstance = new EncryptedMessage();
        public static EncryptedMessage getDefaultInstance() {
            return defaultInstance;
        }
        @Override
        public EncryptedMessage getDefaultInstanceForType() {
            return defaultInstance;
        }
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return MasterProto.internal_static_net_EncryptedMessage_descriptor;
        }
        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return MasterProto.internal_static_net_EncryptedMessage_fieldAccessorTable;
        }
        // required bytes data = 1;
        public static final int DATA_FIELD_NUMBER = 1;
        private boolean hasData;
        private ByteString data_ = ByteString.EMPTY;
        public boolean hasData() {
            return hasData;
        }
        public ByteString getData() {
            return data_;
        }
        @Override
        public final boolean isInitialized() {
            if (!hasData) return false;
            return true;
        }
        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Field 1 is written before the unknown fields. getSerializedSize must count the same
            // parts, or length-prefixed output would be wrong.
            if (hasData()) {
                output.writeBytes(1, getData());
            }
            getUnknownFields().writeTo(output);
        }
        /**
         * Caches the encoded size; -1 means not yet computed. A built message is never changed
         * again, so the cached value stays valid. Example: 3 data bytes give 1 tag byte + 1 length
         * byte + 3 = 5.
         */
        private int memoizedSerializedSize = -1;
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (hasData()) {
                // Counts the tag, the varint length and the bytes themselves.
                size += CodedOutputStream
                        .computeBytesSize(1, getData());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }
        public static EncryptedMessage parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static EncryptedMessage parseFrom(
                ByteString data,
                ExtensionRegistry extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }
        public static EncryptedMessage parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static EncryptedMessage parseFrom(
                byte[] data,
                ExtensionRegistry extensionRegistry)
                throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }
        public static EncryptedMessage parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }
        public static EncryptedMessage parseFrom(
                java.io.InputStream input,
                ExtensionRegistry extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }
        /**
         * Reads a varint length prefix first, then exactly that many bytes as one message. This
         * allows several messages to follow each other on one stream.
         */
        public static EncryptedMessage parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return newBuilder().mergeDelimitedFrom(input).buildParsed();
        }
        public static EncryptedMessage parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistry extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
                    .buildParsed();
        }
        public static EncryptedMessage parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }
        public static EncryptedMessage parseFrom(
                CodedInputStream input,
                ExtensionRegistry extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }
        public static Builder newBuilder() {
            return new Builder();
        }
        @Override
        public Builder newBuilderForType() {
            return new Builder();
        }
        /**
         * Starts from a copy of prototype's fields. The prototype itself is not changed.
         */
        public static Builder newBuilder(EncryptedMessage prototype) {
            return new Builder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }
        public static final class Builder extends
                com.google.protobuf.GeneratedMessage.Builder<Builder> {
            EncryptedMessage result;

            // Construct using MasterProto.EncryptedMessage.newBuilder()
            private Builder() {
                result = new EncryptedMessage();
            }
            @Override
            protected EncryptedMessage internalGetResult() {
                return result;
            }
            @Override
            public Builder clear() {
                result = new EncryptedMessage();
                return this;
            }
            @Override
            public Builder clone() {
                return new Builder().mergeFrom(result);
            }
            @Override
            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return EncryptedMessage.getDescriptor();
            }
            @Override
            public EncryptedMessage getDefaultInstanceForType() {
                return EncryptedMessage.getDefaultInstance();
            }
            @Override
            public EncryptedMessage build() {
                // The null check lets an already-used builder reach buildPartial and fail there
                // with IllegalStateException, instead of running the initialization check on a
                // missing result.
                if (result != null && !isInitialized()) {
                    throw new UninitializedMessageException(result);
                }
                return buildPartial();
            }
            /**
             * Used by the parseFrom methods. A message missing the required data field is reported
             * as the checked InvalidProtocolBufferException, not as UninitializedMessageException.
             */
            private EncryptedMessage buildParsed()
                    throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw new UninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            @Override
            public EncryptedMessage buildPartial() {
                if (result == null) {
                    throw new IllegalStateException(
                            "build() has already been called on this Builder.");
                }
                // Hands over the one instance and clears the builder, so each Builder yields
                // exactly one message. Any later build call fails here with IllegalStateException.
                EncryptedMessage returnMe = result;
                result = null;
                return returnMe;
            }
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof EncryptedMessage) {
                    return mergeFrom((EncryptedMessage)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }
            public Builder mergeFrom(EncryptedMessage other) {
                // The shared default instance has no fields set, so merging it can change nothing
                // and is skipped.
                if (other == EncryptedMessage.getDefaultInstance()) return this;
                // data is a single bytes field, so a value in other replaces the current one
                // rather than being appended.
                if (other.hasData()) {
                    setData(other.getData());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }
            @Override
            public Builder mergeFrom(
                    CodedInputStream input)
                    throws java.io.IOException {
                return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
            }
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistry extensionRegistry)
                    throws java.io.IOException {
                // Seeded with the unknown fields already held, so merging into a builder that has
                // some keeps them and adds the new ones.
                UnknownFieldSet.Builder unknownFields =
                        UnknownFieldSet.newBuilder(
                                this.getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of input, which is the normal way out of
                        // the loop.
                        case 0:
                            // Unknown fields are stored only when the loop exits. An IOException
                            // thrown mid-stream leaves the previously stored set untouched.
                            this.setUnknownFields(unknownFields.build());
                            return this;
                        default: {
                            // parseUnknownField returns false on an end-group tag, so parsing
                            // stops there. Any other field it does not know is kept in
                            // unknownFields rather than dropped.
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                return this;
                            }
                            break;
                        }
                        // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 =
                        // 10. It must match DATA_FIELD_NUMBER and the bytes type written by
                        // writeTo.
                        case 10: {
                            setData(input.readBytes());
                            break;
                        }
                    }
                }
            }

            // required bytes data = 1;
            public boolean hasData() {
                return result.hasData();
            }
            public ByteString getData() {
                return result.getData();
            }
            /**
             * Null is rejected so getData never returns null. hasData and data_ are always set
             * together.
             */
            public Builder setData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasData = true;
                result.data_ = value;
                return this;
            }
            public Builder clearData() {
                result.hasData = false;
                // Resets to the empty value, not null, so getData stays non-null after clearing.
                result.data_ = ByteString.EMPTY;
                return this;
            }
        }

        static {
            // Calling a static method of MasterProto triggers that class's initialisation before
            // any EncryptedMessage descriptor lookup runs.
            MasterProto.getDescriptor();
        }
    }

    /**
     * Each field pairs a has-flag with a value that starts as the type's default instance. The
     * getters therefore never return null, and an unset field reads as an empty default message.
     * Use the has-method to tell set from unset.
     *
     * Each optional field of the message has a presence flag and a value that starts out
     * as the default instance of its type.
     *
     * Every message-typed field here follows one pattern: a boolean presence flag, a value that
     * starts as that type's default instance, a has accessor that returns the flag and a get
     * accessor that returns the value. The flag and the value are separate members, so whatever sets
     * one has to set the other, or the has accessor and the getter disagree.
     *
     * One envelope message that can carry many request, response or stream payloads, each under its
     * own field number. Each payload has a presence flag and a value field, and the two are read
     * separately.
     *
     * Container for many optional sub-messages. Each one is tracked by its own presence flag below
     * and validated in isInitialized.
     *
     * Envelope in which every payload type is an optional sub-message with its own field number.
     * Nothing in writeTo limits an envelope to a single payload: every field reported as present
     * is written, so several payloads can travel in one message.
     *
     * This is the top-level message of this protocol. Each field is an optional nested message,
     * and its presence is tracked by a flag. The size computed below is the total over every
     * present field plus the unknown fields.
     *
     * Envelope exchanged on the connection. Each optional field carries one kind of request,
     * response or stream payload. A receiver tells which kind arrived by testing the matching
     * presence flag rather than by comparing a field to its default value.
     *
     * Envelope message with one optional embedded-message field per payload kind. The fields are
     * independent, not mutually exclusive. The parser sets every field it meets and clears none, so
     * one decoded message can carry several payloads at once. Receivers cannot infer which payload
     * is meant from the fact that some other field is absent.
     *
     * One message that can carry any mix of the sub-messages below. Each is an independent optional
     * field, so setting one never clears another. Every field starts as its type's shared default
     * instance, so an unset field reads as an empty message rather than null.
     *
     * Message carrying optional sub-messages for file restore status, backup state and progress,
     * extent streams, MySQL restore, BMR and sector backup traffic. Setting one field here never
     * clears another, so any mix may be present at once.
     *
     * Protocol buffer message. Each optional sub-message field below has a presence flag and a value
     * plus the same set, merge and clear behaviour as sectorDataStream, differing only in type.
     *
     * Master message carrying the control panel, backup, RAID and disk safe
     * encryption request and response fields.
     *
     * Each optional sub-message is kept as a presence flag plus a value that starts as its type's
     * shared default instance. The flag, not the value, tells whether the field was set.
     *
     * Message with optional sub-messages. Each sub-message field is paired with a has-flag, and
     * every field starts as its type's default instance, so a getter never needs to return null
     * for an unset field.
     *
     * Envelope message carrying a set of optional submessages. Each one is kept as a has-flag plus a
     * value field, and the value starts as that type's shared default instance, so reading an unset
     * field gives an empty message rather than null.
     *
     * Can carry any mix of proxy and replication submessages at once. Setting one field never
     * clears another, so a reader has to check each has-flag on its own.
     *
     * Each optional sub-message is stored as a pair: a has-flag and a value field. The value
     * starts as that type's shared default instance, not null, and presence is tracked only by the
     * flag. So a field can be present while still holding a default-looking value, and an absent
     * field still yields a usable object.
     *
     * Envelope for replication requests and responses. Each carried message has its own presence
     * flag. Nothing here makes them exclusive, so setting one does not clear another and several
     * can be present at once.
     *
     * This is an envelope that carries replication requests and responses as optional nested
     * messages. Each one has its own presence flag, and nothing here stops several of them being set
     * at once.
     *
     * Message with nine optional sub-message fields from the replication, log-transfer and buffer
     * families. Each field has its own presence flag, and nothing here stops several fields from
     * being set at once.
     *
     * Every field starts as its type's shared default instance, so a getter never returns null for
     * an unset field. Only the has-flag tells set from unset.
     *
     * Each sub-message is kept as a boolean presence flag plus a value field. The flag, not the
     * value, records whether the field was set, because an unset field still holds the type's
     * default instance.
     *
     * Wire envelope whose optional sub-message fields carry cPanel, Plesk and DirectAdmin MySQL
     * database-listing requests and responses, plus extent stream requests and responses. Every
     * field follows the same set, merge and clear rules, described once on the cPanel request field.
     */
    public static final class MasterMessage extends
            GeneratedMessage    {
        // Use MasterMessage.newBuilder() to construct.
        private MasterMessage() {
        }
        private static final MasterMessage defaultInstance = new MasterMessage();
        public static MasterMessage getDefaultInstance() {
            return defaultInstance;
        }
        @Override
        public MasterMessage getDefaultInstanceForType() {
            return defaultInstance;
        }
        public static final Descriptors.Descriptor
        getDescriptor() {
            return MasterProto.internal_static_net_MasterMessage_descriptor;
        }
        @Override
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return MasterProto.internal_static_net_MasterMessage_fieldAccessorTable;
        }
        /**
         * Field numbers are what appear on the wire. Changing or reusing one breaks exchange with
         * peers that still use the old number.
         */
        public static final int ENCRYPTED_MESSAGE_FIELD_NUMBER = 1;


        /**
         * One presence flag per optional sub-message. Java starts every one as false, so a fresh
         * instance holds no sub-messages. Each flag added here needs a matching check in
         * isInitialized. Without it, a nested message whose required fields are unset would still
         * pass validation.
         *
         * One presence flag per optional field, listed in ascending field-number order. Presence
         * matters for message fields because an unset field and a field set to an empty
         * sub-message differ on the wire. The unset one costs nothing. The empty one still costs a
         * tag and a zero length byte, for example 0x0A 0x00 for field 1.
         *
         * There is one presence flag per optional message field. False means the field is absent
         * and adds no bytes to the size. Nothing in the sizing code limits the message to one
         * present field; every field whose flag is set is counted.
         *
         * Presence flags, one per optional field. A field counts as set only when its flag is true,
         * regardless of the value stored for it. The parser's merge decisions use the matching
         * has-methods.
         *
         * Each optional sub-message is stored as a has-flag plus a value that starts as the type's
         * default instance. The value is therefore never null from construction, and presence is read
         * only from the flag.
         */
        // Presence flags of the optional fields
        private boolean hasEncryptedMessage;
        /**
         * Returned when the field is unset. Test hasEncryptedMessage rather than comparing the
         * value.
         */
        private EncryptedMessage encryptedMessage_ = EncryptedMessage.getDefaultInstance();
        public boolean hasEncryptedMessage() {
            return hasEncryptedMessage;
        }
        public EncryptedMessage getEncryptedMessage() {
            return encryptedMessage_;
        }

        /**
         * On the wire this nested message's tag is (2 << 3) | 2 = 18.
         */
        public static final int LOG_MESSAGE_FIELD_NUMBER = 2;
        private boolean hasLogMessage;
        private CommonProto.LogMessage logMessage_ = CommonProto.LogMessage.getDefaultInstance();
        public boolean hasLogMessage() {
            return hasLogMessage;
        }
        public CommonProto.LogMessage getLogMessage() {
            return logMessage_;
        }

        public static final int BACKUP_REQUEST_FIELD_NUMBER = 3;
        private boolean hasBackupRequest;
        private BackupProto.BackupRequest backupRequest_ = BackupProto.BackupRequest.getDefaultInstance();
        public boolean hasBackupRequest() {
            return hasBackupRequest;
        }
        public BackupProto.BackupRequest getBackupRequest() {
            return backupRequest_;
        }

        public static final int BLOCK_DATA_STREAM_FIELD_NUMBER = 4;
        private boolean hasBlockDataStream;
        private BackupProto.BlockDataStream blockDataStream_ = BackupProto.BlockDataStream.getDefaultInstance();
        public boolean hasBlockDataStream() {
            return hasBlockDataStream;
        }
        public BackupProto.BlockDataStream getBlockDataStream() {
            return blockDataStream_;
        }

        public static final int DEVICES_REQUEST_FIELD_NUMBER = 5;
        private boolean hasDevicesRequest;
        private DeviceProto.RequestDevices devicesRequest_ = DeviceProto.RequestDevices.getDefaultInstance();
        public boolean hasDevicesRequest() {
            return hasDevicesRequest;
        }
        public DeviceProto.RequestDevices getDevicesRequest() {
            return devicesRequest_;
        }

        public static final int COMMAND_RESPONSE_FIELD_NUMBER = 6;
        private boolean hasCommandResponse;
        private CommonProto.CommandResponse commandResponse_ = CommonProto.CommandResponse.getDefaultInstance();
        public boolean hasCommandResponse() {
            return hasCommandResponse;
        }
        public CommonProto.CommandResponse getCommandResponse() {
            return commandResponse_;
        }

        public static final int DEVICE_LIST_FIELD_NUMBER = 7;
        private boolean hasDeviceList;
        private DeviceProto.DeviceList deviceList_ = DeviceProto.DeviceList.getDefaultInstance();
        public boolean hasDeviceList() {
            return hasDeviceList;
        }
        public DeviceProto.DeviceList getDeviceList() {
            return deviceList_;
        }

        public static final int BACKUP_RESPONSE_FIELD_NUMBER = 8;
        private boolean hasBackupResponse;
        private BackupProto.BackupResponse backupResponse_ = BackupProto.BackupResponse.getDefaultInstance();
        public boolean hasBackupResponse() {
            return hasBackupResponse;
        }
        public BackupProto.BackupResponse getBackupResponse() {
            return backupResponse_;
        }

        public static final int AUTH_RESPONSE_FIELD_NUMBER = 9;
        private boolean hasAuthResponse;
        private AuthProto.AuthResponse authResponse_ = AuthProto.AuthResponse.getDefaultInstance();
        public boolean hasAuthResponse() {
            return hasAuthResponse;
        }
        public AuthProto.AuthResponse getAuthResponse() {
            return authResponse_;
        }

        public static final int AGENT_STATUS_INFO_FIELD_NUMBER = 10;
        private boolean hasAgentStatusInfo;
        private AuthProto.AgentStatusInfo agentStatusInfo_ = AuthProto.AgentStatusInfo.getDefaultInstance();
        public boolean hasAgentStatusInfo() {
            return hasAgentStatusInfo;
        }
        public AuthProto.AgentStatusInfo getAgentStatusInfo() {
            return agentStatusInfo_;
        }

        public static final int HOST_STATUS_INFO_FIELD_NUMBER = 11;

        /**
         * Presence is recorded by the flag, not by the field value. A field set explicitly to the
         * default instance still counts as present, and a cleared field holds the default yet reports
         * absent.
         */
        private boolean hasHostStatusInfo;
        private AuthProto.HostStatusInfo hostStatusInfo_ = AuthProto.HostStatusInfo.getDefaultInstance();
        public boolean hasHostStatusInfo() {
            return hasHostStatusInfo;
        }
        public AuthProto.HostStatusInfo getHostStatusInfo() {
            return hostStatusInfo_;
        }

        public static final int FILE_RESTORE_REQUEST_FIELD_NUMBER = 12;
        private boolean hasFileRestoreRequest;
        private RestoreProto.FileRestoreRequest fileRestoreRequest_ = RestoreProto.FileRestoreRequest.getDefaultInstance();
        public boolean hasFileRestoreRequest() {
            return hasFileRestoreRequest;
        }
        public RestoreProto.FileRestoreRequest getFileRestoreRequest() {
            return fileRestoreRequest_;
        }

        public static final int PART_RESTORE_REQUEST_FIELD_NUMBER = 13;
        private boolean hasPartRestoreRequest;
        private RestoreProto.PartitionRestoreRequest partRestoreRequest_ = RestoreProto.PartitionRestoreRequest.getDefaultInstance();
        public boolean hasPartRestoreRequest() {
            return hasPartRestoreRequest;
        }
        public RestoreProto.PartitionRestoreRequest getPartRestoreRequest() {
            return partRestoreRequest_;
        }

        public static final int FILE_INFO_FIELD_NUMBER = 14;
        private boolean hasFileInfo;
        private RestoreProto.FileInfo fileInfo_ = RestoreProto.FileInfo.getDefaultInstance();
        public boolean hasFileInfo() {
            return hasFileInfo;
        }
        public RestoreProto.FileInfo getFileInfo() {
            return fileInfo_;
        }

        public static final int FILE_DATA_FIELD_NUMBER = 15;
        private boolean hasFileData;
        private RestoreProto.FileData fileData_ = RestoreProto.FileData.getDefaultInstance();
        public boolean hasFileData() {
            return hasFileData;
        }
        public RestoreProto.FileData getFileData() {
            return fileData_;
        }

        /**
         * MD5 request and response types appear twice, under 16/17 and again under 18/19 with the
         * "2" types. The two pairs have distinct numbers and must stay distinct.
         */
        public static final int MD5_REQUEST_FIELD_NUMBER = 16;
        private boolean hasMd5Request;
        private BackupProto.Md5Request md5Request_ = BackupProto.Md5Request.getDefaultInstance();
        public boolean hasMd5Request() {
            return hasMd5Request;
        }
        public BackupProto.Md5Request getMd5Request() {
            return md5Request_;
        }

        public static final int MD5_STREAM_FIELD_NUMBER = 17;
        private boolean hasMd5Stream;
        private BackupProto.Md5DataStream md5Stream_ = BackupProto.Md5DataStream.getDefaultInstance();
        public boolean hasMd5Stream() {
            return hasMd5Stream;
        }
        public BackupProto.Md5DataStream getMd5Stream() {
            return md5Stream_;
        }

        public static final int MD5_REQUEST2_FIELD_NUMBER = 18;
        private boolean hasMd5Request2;
        private BackupProto.Md5Request2 md5Request2_ = BackupProto.Md5Request2.getDefaultInstance();
        public boolean hasMd5Request2() {
            return hasMd5Request2;
        }
        public BackupProto.Md5Request2 getMd5Request2() {
            return md5Request2_;
        }

        public static final int MD5_RESPONSE2_FIELD_NUMBER = 19;
        private boolean hasMd5Response2;
        private BackupProto.Md5Response2 md5Response2_ = BackupProto.Md5Response2.getDefaultInstance();
        public boolean hasMd5Response2() {
            return hasMd5Response2;
        }
        public BackupProto.Md5Response2 getMd5Response2() {
            return md5Response2_;
        }

        public static final int FILE_LIST_REQUEST_FIELD_NUMBER = 20;
        private boolean hasFileListRequest;
        private RestoreProto.FileListRequest fileListRequest_ = RestoreProto.FileListRequest.getDefaultInstance();
        public boolean hasFileListRequest() {
            return hasFileListRequest;
        }
        public RestoreProto.FileListRequest getFileListRequest() {
            return fileListRequest_;
        }

        public static final int FILE_LIST_FIELD_NUMBER = 21;
        private boolean hasFileList;
        private RestoreProto.FileInfoCollection fileList_ = RestoreProto.FileInfoCollection.getDefaultInstance();
        public boolean hasFileList() {
            return hasFileList;
        }
        public RestoreProto.FileInfoCollection getFileList() {
            return fileList_;
        }

        public static final int FILE_RESTORE_STATUS_FIELD_NUMBER = 22;

        /**
         * Each field is a has flag paired with a value. An absent value holds its type's shared
         * default instance rather than null, so presence must be read from the flag alone.
         */
        private boolean hasFileRestoreStatus;
        private RestoreProto.FileRestoreStatus fileRestoreStatus_ = RestoreProto.FileRestoreStatus.getDefaultInstance();
        public boolean hasFileRestoreStatus() {
            return hasFileRestoreStatus;
        }
        public RestoreProto.FileRestoreStatus getFileRestoreStatus() {
            return fileRestoreStatus_;
        }

        public static final int BACKUP_STATE_NOTIFICATION_FIELD_NUMBER = 23;
        private boolean hasBackupStateNotification;
        private BackupProto.BackupStateNotification backupStateNotification_ = BackupProto.BackupStateNotification.getDefaultInstance();
        public boolean hasBackupStateNotification() {
            return hasBackupStateNotification;
        }
        public BackupProto.BackupStateNotification getBackupStateNotification() {
            return backupStateNotification_;
        }

        public static final int BACKUP_PROGRESS_FIELD_NUMBER = 24;
        private boolean hasBackupProgress;
        private BackupProto.BackupProgress backupProgress_ = BackupProto.BackupProgress.getDefaultInstance();
        public boolean hasBackupProgress() {
            return hasBackupProgress;
        }
        public BackupProto.BackupProgress getBackupProgress() {
            return backupProgress_;
        }

        public static final int EXTENT_STREAM_FIELD_NUMBER = 25;
        private boolean hasExtentStream;
        private BackupProto.ExtentStream extentStream_ = BackupProto.ExtentStream.getDefaultInstance();
        public boolean hasExtentStream() {
            return hasExtentStream;
        }
        public BackupProto.ExtentStream getExtentStream() {
            return extentStream_;
        }

        public static final int MYSQL_START_RESTORE_REQUEST_FIELD_NUMBER = 26;
        private boolean hasMysqlStartRestoreRequest;
        private RestoreProto.MySQLStartRestoreRequest mysqlStartRestoreRequest_ = RestoreProto.MySQLStartRestoreRequest.getDefaultInstance();
        public boolean hasMysqlStartRestoreRequest() {
            return hasMysqlStartRestoreRequest;
        }
        public RestoreProto.MySQLStartRestoreRequest getMysqlStartRestoreRequest() {
            return mysqlStartRestoreRequest_;
        }

        public static final int MYSQL_FINISH_RESTORE_REQUEST_FIELD_NUMBER = 27;
        private boolean hasMysqlFinishRestoreRequest;
        private RestoreProto.MySQLFinishRestoreRequest mysqlFinishRestoreRequest_ = RestoreProto.MySQLFinishRestoreRequest.getDefaultInstance();
        public boolean hasMysqlFinishRestoreRequest() {
            return hasMysqlFinishRestoreRequest;
        }
        public RestoreProto.MySQLFinishRestoreRequest getMysqlFinishRestoreRequest() {
            return mysqlFinishRestoreRequest_;
        }

        public static final int MYSQL_RESTORE_IDENT_FIELD_NUMBER = 28;
        private boolean hasMysqlRestoreIdent;
        private RestoreProto.MySQLRestoreIdentifier mysqlRestoreIdent_ = RestoreProto.MySQLRestoreIdentifier.getDefaultInstance();
        public boolean hasMysqlRestoreIdent() {
            return hasMysqlRestoreIdent;
        }
        public RestoreProto.MySQLRestoreIdentifier getMysqlRestoreIdent() {
            return mysqlRestoreIdent_;
        }

        public static final int BMR_REQUEST_FIELD_NUMBER = 29;


        /**
         * Presence is kept only in this flag. The value beside it is never null, so an unset field and
         * one set to an empty message differ only here.
         */
        private boolean hasBmrRequest;
    /**
     * getDefaultInstance hands out one shared instance per type, so every unset field of this type
     * returns the same object. Whether the field was set is told by the flag, not by comparing
     * against this value.
     */
    private RestoreProto.BmrRequest bmrRequest_ = RestoreProto.BmrRequest.getDefaultInstance();
    public boolean hasBmrRequest() {
      return hasBmrRequest;
    }
    /**
     * Test hasBmrRequest first, because this getter alone cannot tell an absent request from one
     * sent with every field at its default.
     */
    public RestoreProto.BmrRequest getBmrRequest() {
      return bmrRequest_;
    }

    /**
     * A field number, not its name, identifies the field on the wire. Changing a number breaks
     * parsing of messages from peers still using the old one, while renaming the constant or
     * accessor does not. From 16 up a tag takes two bytes: 30 with the length-delimited wire type
     * gives 30 * 8 + 2 = 242, sent as 0xF2 0x01.
     */
    public static final int SECTOR_BACKUP_REQUEST_FIELD_NUMBER = 30;
    private boolean hasSectorBackupRequest;
    /**
     * As with every sub-message field here, a reader that skips the has check acts on a request
     * whose fields all hold their defaults instead of noticing none was sent.
     */
    private SectorProto.SectorBackupRequest sectorBackupRequest_ = SectorProto.SectorBackupRequest.getDefaultInstance();
    public boolean hasSectorBackupRequest() {
      return hasSectorBackupRequest;
    }
    public SectorProto.SectorBackupRequest getSectorBackupRequest() {
      return sectorBackupRequest_;
    }

    public static final int SECTOR_BACKUP_RESPONSE_FIELD_NUMBER = 31;
    private boolean hasSectorBackupResponse;
    private SectorProto.SectorBackupResponse sectorBackupResponse_ = SectorProto.SectorBackupResponse.getDefaultInstance();
    public boolean hasSectorBackupResponse() {
      return hasSectorBackupResponse;
    }
    public SectorProto.SectorBackupResponse getSectorBackupResponse() {
      return sectorBackupResponse_;
    }

    public static final int SECTOR_DATA_STREAM_FIELD_NUMBER = 32;

    
    /**
     * Each sub-message field pairs a presence flag with a value that starts as that type's default
     * instance rather than null. The flag, not the value, records whether the field was set.
     */
    private boolean hasSectorDataStream;
    private SectorProto.SectorDataStream sectorDataStream_ = SectorProto.SectorDataStream.getDefaultInstance();
    public boolean hasSectorDataStream() {
      return hasSectorDataStream;
    }
    public SectorProto.SectorDataStream getSectorDataStream() {
      return sectorDataStream_;
    }

    public static final int SECTOR_RESTORE_REQUEST_FIELD_NUMBER = 33;
    private boolean hasSectorRestoreRequest;
    private SectorProto.SectorRestoreRequest sectorRestoreRequest_ = SectorProto.SectorRestoreRequest.getDefaultInstance();
    public boolean hasSectorRestoreRequest() {
      return hasSectorRestoreRequest;
    }
    public SectorProto.SectorRestoreRequest getSectorRestoreRequest() {
      return sectorRestoreRequest_;
    }

    public static final int SECTOR_RESTORE_RESPONSE_FIELD_NUMBER = 34;
    private boolean hasSectorRestoreResponse;
    private SectorProto.SectorRestoreResponse sectorRestoreResponse_ = SectorProto.SectorRestoreResponse.getDefaultInstance();
    public boolean hasSectorRestoreResponse() {
      return hasSectorRestoreResponse;
    }
    public SectorProto.SectorRestoreResponse getSectorRestoreResponse() {
      return sectorRestoreResponse_;
    }

    public static final int BMR_POST_RESTORE_REQUEST_FIELD_NUMBER = 35;
    private boolean hasBmrPostRestoreRequest;
    private RestoreProto.BmrPostRestoreRequest bmrPostRestoreRequest_ = RestoreProto.BmrPostRestoreRequest.getDefaultInstance();
    public boolean hasBmrPostRestoreRequest() {
      return hasBmrPostRestoreRequest;
    }
    public RestoreProto.BmrPostRestoreRequest getBmrPostRestoreRequest() {
      return bmrPostRestoreRequest_;
    }

    public static final int UPDATE_PARTITIONS_REQUEST_FIELD_NUMBER = 36;
    private boolean hasUpdatePartitionsRequest;
    private SectorProto.UpdatePartitionsRequest updatePartitionsRequest_ = SectorProto.UpdatePartitionsRequest.getDefaultInstance();
    public boolean hasUpdatePartitionsRequest() {
      return hasUpdatePartitionsRequest;
    }
    public SectorProto.UpdatePartitionsRequest getUpdatePartitionsRequest() {
      return updatePartitionsRequest_;
    }

    /**
     * Numbers 37 to 40 stay declared so they are never given to another field. A peer that still
     * sends data under one of them would otherwise have it parsed as whatever type took that
     * number.
     */
    public static final int __OBSOLETE37_FIELD_NUMBER = 37;
    /**
     * These four fields are still declared and merged like the others. Dropping them from the
     * class or from the merge chain would silently discard their values whenever a message is
     * merged or copied.
     *
     * The obsolete slots still receive data. The cases for tags 298 to 322 parse fields 37 to 40
     * into them. Removing these fields along with their cases would route that data into unknown
     * fields instead.
     */
    private boolean hasObsolete37;
    /**
     * Same type as field 58 but a different number. A request sent under 37 shows up only here and
     * never through getMdBackupRequest, so code reading one of the two does not see data sent
     * under the other.
     */
    private RaidProto.MDBackupRequest Obsolete37_ = RaidProto.MDBackupRequest.getDefaultInstance();
    public boolean hasObsolete37() {
      return hasObsolete37;
    }
    public RaidProto.MDBackupRequest getObsolete37() {
      return Obsolete37_;
    }

    /**
     * Pairs with 59 the same way, carrying MDBackupResponse under the older number.
     */
    public static final int __OBSOLETE38_FIELD_NUMBER = 38;
    private boolean hasObsolete38;
    private RaidProto.MDBackupResponse Obsolete38_ = RaidProto.MDBackupResponse.getDefaultInstance();
    public boolean hasObsolete38() {
      return hasObsolete38;
    }
    public RaidProto.MDBackupResponse getObsolete38() {
      return Obsolete38_;
    }

    /**
     * Pairs with 60, carrying LVMBackupRequest under the older number.
     */
    public static final int __OBSOLETE39_FIELD_NUMBER = 39;
    private boolean hasObsolete39;
    private RaidProto.LVMBackupRequest Obsolete39_ = RaidProto.LVMBackupRequest.getDefaultInstance();
    public boolean hasObsolete39() {
      return hasObsolete39;
    }
    public RaidProto.LVMBackupRequest getObsolete39() {
      return Obsolete39_;
    }

    /**
     * Pairs with 61, carrying LVMBackupResponse under the older number.
     */
    public static final int __OBSOLETE40_FIELD_NUMBER = 40;
    private boolean hasObsolete40;
    private RaidProto.LVMBackupResponse Obsolete40_ = RaidProto.LVMBackupResponse.getDefaultInstance();
    public boolean hasObsolete40() {
      return hasObsolete40;
    }
    public RaidProto.LVMBackupResponse getObsolete40() {
      return Obsolete40_;
    }

    public static final int MD_RESTORE_REQUEST_FIELD_NUMBER = 41;
    private boolean hasMdRestoreRequest;
    private RaidProto.MDRestoreRequest mdRestoreRequest_ = RaidProto.MDRestoreRequest.getDefaultInstance();
    public boolean hasMdRestoreRequest() {
      return hasMdRestoreRequest;
    }
    public RaidProto.MDRestoreRequest getMdRestoreRequest() {
      return mdRestoreRequest_;
    }

    public static final int CP_VERIFY_REQUEST_FIELD_NUMBER = 42;

    /**
     * Presence is kept in this flag, not in the value. A field explicitly set to its default
     * instance still reports as present. Every field starts at its default instance so the message
     * getters are not handed null.
     */
    private boolean hasCpVerifyRequest;
    /**
     * The default instance is shared, and the merge methods test against it by reference, so
     * assigning it here keeps an unset field on the replace path of a merge.
     */
    private ControlPanelProto.CPVerifyRequest cpVerifyRequest_ = ControlPanelProto.CPVerifyRequest.getDefaultInstance();
    public boolean hasCpVerifyRequest() {
      return hasCpVerifyRequest;
    }
    public ControlPanelProto.CPVerifyRequest getCpVerifyRequest() {
      return cpVerifyRequest_;
    }

    public static final int CP_VERIFY_RESPONSE_FIELD_NUMBER = 43;
    private boolean hasCpVerifyResponse;
    private ControlPanelProto.CPVerifyResponse cpVerifyResponse_ = ControlPanelProto.CPVerifyResponse.getDefaultInstance();
    public boolean hasCpVerifyResponse() {
      return hasCpVerifyResponse;
    }
    public ControlPanelProto.CPVerifyResponse getCpVerifyResponse() {
      return cpVerifyResponse_;
    }

    public static final int CP_USER_LIST_REQUEST_FIELD_NUMBER = 44;
    private boolean hasCpUserListRequest;
    private ControlPanelProto.CPUserListRequest cpUserListRequest_ = ControlPanelProto.CPUserListRequest.getDefaultInstance();
    public boolean hasCpUserListRequest() {
      return hasCpUserListRequest;
    }
    public ControlPanelProto.CPUserListRequest getCpUserListRequest() {
      return cpUserListRequest_;
    }

    public static final int CP_USER_LIST_RESPONSE_FIELD_NUMBER = 45;
    private boolean hasCpUserListResponse;
    private ControlPanelProto.CPUserListResponse cpUserListResponse_ = ControlPanelProto.CPUserListResponse.getDefaultInstance();
    public boolean hasCpUserListResponse() {
      return hasCpUserListResponse;
    }
    public ControlPanelProto.CPUserListResponse getCpUserListResponse() {
      return cpUserListResponse_;
    }

    public static final int CP_AUTH_REQUEST_FIELD_NUMBER = 46;
    private boolean hasCpAuthRequest;
    private ControlPanelProto.CPAuthRequest cpAuthRequest_ = ControlPanelProto.CPAuthRequest.getDefaultInstance();
    public boolean hasCpAuthRequest() {
      return hasCpAuthRequest;
    }
    public ControlPanelProto.CPAuthRequest getCpAuthRequest() {
      return cpAuthRequest_;
    }

    public static final int CP_AUTH_RESPONSE_FIELD_NUMBER = 47;
    private boolean hasCpAuthResponse;
    private ControlPanelProto.CPAuthResponse cpAuthResponse_ = ControlPanelProto.CPAuthResponse.getDefaultInstance();
    public boolean hasCpAuthResponse() {
      return hasCpAuthResponse;
    }
    public ControlPanelProto.CPAuthResponse getCpAuthResponse() {
      return cpAuthResponse_;
    }

    public static final int BACKUP_EXCLUDES_PROGRESS_FIELD_NUMBER = 48;
    private boolean hasBackupExcludesProgress;
    private BackupProto.BackupExcludesProgress backupExcludesProgress_ = BackupProto.BackupExcludesProgress.getDefaultInstance();
    public boolean hasBackupExcludesProgress() {
      return hasBackupExcludesProgress;
    }
    public BackupProto.BackupExcludesProgress getBackupExcludesProgress() {
      return backupExcludesProgress_;
    }

    public static final int LVM_RESTORE_REQUEST_FIELD_NUMBER = 49;
    private boolean hasLvmRestoreRequest;
    private RaidProto.LVMRestoreRequest lvmRestoreRequest_ = RaidProto.LVMRestoreRequest.getDefaultInstance();
    public boolean hasLvmRestoreRequest() {
      return hasLvmRestoreRequest;
    }
    public RaidProto.LVMRestoreRequest getLvmRestoreRequest() {
      return lvmRestoreRequest_;
    }

    public static final int CREATE_DISKSAFE_ENCRYPTION_KEY_REQUEST_FIELD_NUMBER = 50;
    private boolean hasCreateDisksafeEncryptionKeyRequest;
    private CommonProto.CreateDiskSafeEncryptionKeyRequest createDisksafeEncryptionKeyRequest_ = CommonProto.CreateDiskSafeEncryptionKeyRequest.getDefaultInstance();
    public boolean hasCreateDisksafeEncryptionKeyRequest() {
      return hasCreateDisksafeEncryptionKeyRequest;
    }
    public CommonProto.CreateDiskSafeEncryptionKeyRequest getCreateDisksafeEncryptionKeyRequest() {
      return createDisksafeEncryptionKeyRequest_;
    }

    public static final int GET_DISKSAFE_ENCRYPTION_KEY_REQUEST_FIELD_NUMBER = 51;
    private boolean hasGetDisksafeEncryptionKeyRequest;
    private CommonProto.GetDiskSafeEncryptionKeyRequest getDisksafeEncryptionKeyRequest_ = CommonProto.GetDiskSafeEncryptionKeyRequest.getDefaultInstance();
    public boolean hasGetDisksafeEncryptionKeyRequest() {
      return hasGetDisksafeEncryptionKeyRequest;
    }
    /**
     * The doubled Get is the accessor prefix plus a field name that already begins with get.
     * Renaming the field in the schema renames this method for every caller.
     */
    public CommonProto.GetDiskSafeEncryptionKeyRequest getGetDisksafeEncryptionKeyRequest() {
      return getDisksafeEncryptionKeyRequest_;
    }

    public static final int GET_DISKSAFE_ENCRYPTION_KEY_RESPONSE_FIELD_NUMBER = 52;
    private boolean hasGetDisksafeEncryptionKeyResponse;
    private CommonProto.GetDiskSafeEncryptionKeyResponse getDisksafeEncryptionKeyResponse_ = CommonProto.GetDiskSafeEncryptionKeyResponse.getDefaultInstance();
    public boolean hasGetDisksafeEncryptionKeyResponse() {
      return hasGetDisksafeEncryptionKeyResponse;
    }
    public CommonProto.GetDiskSafeEncryptionKeyResponse getGetDisksafeEncryptionKeyResponse() {
      return getDisksafeEncryptionKeyResponse_;
    }

    public static final int MYSQL_CHECK_DATA_AND_LOG_FILES_REQUEST_FIELD_NUMBER = 53;
    private boolean hasMysqlCheckDataAndLogFilesRequest;
    private RestoreProto.MySQLCheckDataAndLogFilesRequest mysqlCheckDataAndLogFilesRequest_ = RestoreProto.MySQLCheckDataAndLogFilesRequest.getDefaultInstance();
    public boolean hasMysqlCheckDataAndLogFilesRequest() {
      return hasMysqlCheckDataAndLogFilesRequest;
    }
    public RestoreProto.MySQLCheckDataAndLogFilesRequest getMysqlCheckDataAndLogFilesRequest() {
      return mysqlCheckDataAndLogFilesRequest_;
    }

    public static final int PROXY_CREATE_REQUEST_FIELD_NUMBER = 54;
    private boolean hasProxyCreateRequest;
    private AgentProxyProto.CreateProxy proxyCreateRequest_ = AgentProxyProto.CreateProxy.getDefaultInstance();
    public boolean hasProxyCreateRequest() {
      return hasProxyCreateRequest;
    }
    public AgentProxyProto.CreateProxy getProxyCreateRequest() {
      return proxyCreateRequest_;
    }

    public static final int PROXY_CREATE_RESPONSE_FIELD_NUMBER = 55;
    private boolean hasProxyCreateResponse;
    private AgentProxyProto.CreateProxyResponse proxyCreateResponse_ = AgentProxyProto.CreateProxyResponse.getDefaultInstance();
    public boolean hasProxyCreateResponse() {
      return hasProxyCreateResponse;
    }
    public AgentProxyProto.CreateProxyResponse getProxyCreateResponse() {
      return proxyCreateResponse_;
    }

    public static final int AGENT_FEATURE_INFO_FIELD_NUMBER = 56;
    private boolean hasAgentFeatureInfo;
    private AuthProto.AgentFeatureInfo agentFeatureInfo_ = AuthProto.AgentFeatureInfo.getDefaultInstance();
    public boolean hasAgentFeatureInfo() {
      return hasAgentFeatureInfo;
    }
    public AuthProto.AgentFeatureInfo getAgentFeatureInfo() {
      return agentFeatureInfo_;
    }

    public static final int SERVER_FEATURE_INFO_FIELD_NUMBER = 57;
    private boolean hasServerFeatureInfo;
    private AuthProto.ServerFeatureInfo serverFeatureInfo_ = AuthProto.ServerFeatureInfo.getDefaultInstance();
    public boolean hasServerFeatureInfo() {
      return hasServerFeatureInfo;
    }
    public AuthProto.ServerFeatureInfo getServerFeatureInfo() {
      return serverFeatureInfo_;
    }

    /**
     * Fields 58 to 61 carry the same four types as 37 to 40 under new numbers. Only data tagged 58
     * to 61 reaches these accessors, and a sender must pick one number per message for the reader
     * to find it.
     */
    public static final int MD_BACKUP_REQUEST_FIELD_NUMBER = 58;
    private boolean hasMdBackupRequest;
    private RaidProto.MDBackupRequest mdBackupRequest_ = RaidProto.MDBackupRequest.getDefaultInstance();
    public boolean hasMdBackupRequest() {
      return hasMdBackupRequest;
    }
    public RaidProto.MDBackupRequest getMdBackupRequest() {
      return mdBackupRequest_;
    }

    public static final int MD_BACKUP_RESPONSE_FIELD_NUMBER = 59;
    private boolean hasMdBackupResponse;
    private RaidProto.MDBackupResponse mdBackupResponse_ = RaidProto.MDBackupResponse.getDefaultInstance();
    public boolean hasMdBackupResponse() {
      return hasMdBackupResponse;
    }
    public RaidProto.MDBackupResponse getMdBackupResponse() {
      return mdBackupResponse_;
    }

    public static final int LVM_BACKUP_REQUEST_FIELD_NUMBER = 60;

    /**
     * Presence comes from this flag, not from the field value. A field holding the default
     * instance still reports as set after a set or merge with a default value.
     */
    private boolean hasLvmBackupRequest;
    private RaidProto.LVMBackupRequest lvmBackupRequest_ = RaidProto.LVMBackupRequest.getDefaultInstance();
    public boolean hasLvmBackupRequest() {
      return hasLvmBackupRequest;
    }
    public RaidProto.LVMBackupRequest getLvmBackupRequest() {
      return lvmBackupRequest_;
    }

    public static final int LVM_BACKUP_RESPONSE_FIELD_NUMBER = 61;
    private boolean hasLvmBackupResponse;
    private RaidProto.LVMBackupResponse lvmBackupResponse_ = RaidProto.LVMBackupResponse.getDefaultInstance();
    public boolean hasLvmBackupResponse() {
      return hasLvmBackupResponse;
    }
    public RaidProto.LVMBackupResponse getLvmBackupResponse() {
      return lvmBackupResponse_;
    }

    public static final int FILE_RESTORE_USER_CREDENTIAL_REQUEST_FIELD_NUMBER = 62;
    private boolean hasFileRestoreUserCredentialRequest;
    private RestoreProto.FileRestoreUserCredentialRequest fileRestoreUserCredentialRequest_ = RestoreProto.FileRestoreUserCredentialRequest.getDefaultInstance();
    public boolean hasFileRestoreUserCredentialRequest() {
      return hasFileRestoreUserCredentialRequest;
    }
    public RestoreProto.FileRestoreUserCredentialRequest getFileRestoreUserCredentialRequest() {
      return fileRestoreUserCredentialRequest_;
    }

    public static final int RUN_COMMAND_REQUEST_FIELD_NUMBER = 63;
    private boolean hasRunCommandRequest;
    private RunCmdProto.RunCommandRequest runCommandRequest_ = RunCmdProto.RunCommandRequest.getDefaultInstance();
    public boolean hasRunCommandRequest() {
      return hasRunCommandRequest;
    }
    public RunCmdProto.RunCommandRequest getRunCommandRequest() {
      return runCommandRequest_;
    }

    public static final int RUN_COMMAND_RESPONSE_FIELD_NUMBER = 64;
    private boolean hasRunCommandResponse;
    private RunCmdProto.RunCommandResponse runCommandResponse_ = RunCmdProto.RunCommandResponse.getDefaultInstance();
    public boolean hasRunCommandResponse() {
      return hasRunCommandResponse;
    }
    public RunCmdProto.RunCommandResponse getRunCommandResponse() {
      return runCommandResponse_;
    }

    public static final int BACKUP_REQUEST_MULTI_FIELD_NUMBER = 65;
    private boolean hasBackupRequestMulti;
    private BackupProto.BackupRequestMulti backupRequestMulti_ = BackupProto.BackupRequestMulti.getDefaultInstance();
    public boolean hasBackupRequestMulti() {
      return hasBackupRequestMulti;
    }
    public BackupProto.BackupRequestMulti getBackupRequestMulti() {
      return backupRequestMulti_;
    }

    public static final int VSS_COMPONENT_RESPONSE_FIELD_NUMBER = 66;
    private boolean hasVssComponentResponse;
    private VssComponentProto.VssComponentResponse vssComponentResponse_ = VssComponentProto.VssComponentResponse.getDefaultInstance();
    public boolean hasVssComponentResponse() {
      return hasVssComponentResponse;
    }
    public VssComponentProto.VssComponentResponse getVssComponentResponse() {
      return vssComponentResponse_;
    }

    public static final int VSS_COMPONENT_STREAM_FIELD_NUMBER = 67;
    private boolean hasVssComponentStream;
    private VssComponentProto.VssComponentStream vssComponentStream_ = VssComponentProto.VssComponentStream.getDefaultInstance();
    public boolean hasVssComponentStream() {
      return hasVssComponentStream;
    }
    public VssComponentProto.VssComponentStream getVssComponentStream() {
      return vssComponentStream_;
    }

    public static final int VSS_COMPONENT_FIELD_NUMBER = 68;
    private boolean hasVssComponent;
    private VssComponentProto.VssComponent vssComponent_ = VssComponentProto.VssComponent.getDefaultInstance();
    public boolean hasVssComponent() {
      return hasVssComponent;
    }
    public VssComponentProto.VssComponent getVssComponent() {
      return vssComponent_;
    }

    public static final int VSS_XMLDOC_INFO_FIELD_NUMBER = 69;
    private boolean hasVssXmldocInfo;
    private VssComponentProto.VSSXMLDocInfo vssXmldocInfo_ = VssComponentProto.VSSXMLDocInfo.getDefaultInstance();
    public boolean hasVssXmldocInfo() {
      return hasVssXmldocInfo;
    }
    public VssComponentProto.VSSXMLDocInfo getVssXmldocInfo() {
      return vssXmldocInfo_;
    }

    public static final int VSS_XML_DOC_BLOCK_DATA_FIELD_NUMBER = 70;
    /**
     * Presence flag for the block-data sub-message, read through hasVssXmlDocBlockData.
     *
     * The flag alone records presence. The value field is never null after construction and
     * clear, so code must test the flag, not the value, to know whether the field was sent.
     */
    private boolean hasVssXmlDocBlockData;
    private VssComponentProto.VSSXMLDocBlockData vssXmlDocBlockData_ = VssComponentProto.VSSXMLDocBlockData.getDefaultInstance();
    public boolean hasVssXmlDocBlockData() {
      return hasVssXmlDocBlockData;
    }
    public VssComponentProto.VSSXMLDocBlockData getVssXmlDocBlockData() {
      return vssXmlDocBlockData_;
    }

    public static final int COMPONENT_START_RESTORE_REQUEST_FIELD_NUMBER = 71;
    private boolean hasComponentStartRestoreRequest;
    private RestoreProto.ComponentStartRestoreRequest componentStartRestoreRequest_ = RestoreProto.ComponentStartRestoreRequest.getDefaultInstance();
    public boolean hasComponentStartRestoreRequest() {
      return hasComponentStartRestoreRequest;
    }
    public RestoreProto.ComponentStartRestoreRequest getComponentStartRestoreRequest() {
      return componentStartRestoreRequest_;
    }

    public static final int COMPONENT_FINISH_RESTORE_REQUEST_FIELD_NUMBER = 72;
    private boolean hasComponentFinishRestoreRequest;
    private RestoreProto.ComponentFinishRestoreRequest componentFinishRestoreRequest_ = RestoreProto.ComponentFinishRestoreRequest.getDefaultInstance();
    public boolean hasComponentFinishRestoreRequest() {
      return hasComponentFinishRestoreRequest;
    }
    public RestoreProto.ComponentFinishRestoreRequest getComponentFinishRestoreRequest() {
      return componentFinishRestoreRequest_;
    }

    /**
     * The highest number here still needs only two tag bytes: 73 * 8 + 2 = 586, sent as 0xCA 0x04.
     * Numbers up to 2047 fit in two bytes, and from 2048 a tag takes three.
     */
    public static final int VSS_COMPONENT_DISCO_FIELD_NUMBER = 73;

    /**
     * Each field has its own presence flag rather than one shared case value, so two or more of
     * these flags can be true on the same message at once.
     */
    private boolean hasVssComponentDisco;
    /**
     * This starts as the default instance rather than null, so a caller can read nested fields of
     * an unset field without a null check.
     */
    private VssComponentProto.VssComponentDisco vssComponentDisco_ = VssComponentProto.VssComponentDisco.getDefaultInstance();
    /**
     * An unset field and a field set to an empty message can both hand back an empty message from
     * the getter. Only this flag tells them apart, so callers branch on it and not on the value.
     */
    public boolean hasVssComponentDisco() { return hasVssComponentDisco; }
    /**
     * This returns the stored message itself. Protobuf messages are immutable, so a caller that
     * wants a changed copy goes through a builder.
     */
    public com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco getVssComponentDisco() { return vssComponentDisco_; }


    /**
     * Field numbers are each field's identity on the wire. Peers decode by number, not by name, so
     * renumbering a field or reusing a number breaks messages exchanged with code built on the old
     * numbering. Worked tag: a length-delimited field uses wire type 2, so field 74 has tag (74 <<
     * 3) | 2 = 594, written as the varint bytes 0xD2 0x04.
     */
    public static final int GET_AGENT_OPTIONS_REQUEST_FIELD_NUMBER = 74;
    /**
     * This defaults to false, so an untouched message reports the field as absent even though the
     * getter below returns a usable default value.
     */
    private boolean hasGetAgentOptionsRequest;
    private com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest getAgentOptionsRequest_ = com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest.getDefaultInstance();
    public boolean hasGetAgentOptionsRequest() { return hasGetAgentOptionsRequest; }
    public com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest getGetAgentOptionsRequest() { return getAgentOptionsRequest_; }


    /**
     * Requests and responses take consecutive numbers in pairs, 74/75 and 76/77, and the
     * replication pairs below keep the same habit. Any number in this run is already taken and
     * cannot serve a new field.
     */
    public static final int GET_AGENT_OPTIONS_RESPONSE_FIELD_NUMBER = 75;
    private boolean hasGetAgentOptionsResponse;
    private com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse getAgentOptionsResponse_ = com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse.getDefaultInstance();
    public boolean hasGetAgentOptionsResponse() { return hasGetAgentOptionsResponse; }
    public com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse getGetAgentOptionsResponse() { return getAgentOptionsResponse_; }


    /**
     * Every number from 74 up is above 15, so each tag here takes two varint bytes. Field numbers
     * stay at two bytes up to 2047, since (2047 << 3) | 2 = 16378 is still below 16384.
     */
    public static final int SET_AGENT_OPTIONS_REQUEST_FIELD_NUMBER = 76;
    private boolean hasSetAgentOptionsRequest;
    private com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest setAgentOptionsRequest_ = com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest.getDefaultInstance();
    public boolean hasSetAgentOptionsRequest() { return hasSetAgentOptionsRequest; }
    public com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest getSetAgentOptionsRequest() { return setAgentOptionsRequest_; }


    public static final int SET_AGENT_OPTIONS_RESPONSE_FIELD_NUMBER = 77;
    private boolean hasSetAgentOptionsResponse;
    private com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse setAgentOptionsResponse_ = com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse.getDefaultInstance();
    public boolean hasSetAgentOptionsResponse() { return hasSetAgentOptionsResponse; }
    public com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse getSetAgentOptionsResponse() { return setAgentOptionsResponse_; }


    /**
     * The proxy messages occupy 78 through 80, all typed from AgentProxyProto. Because each has
     * its own number, a payload or an error can travel in the same envelope as the create request.
     */
    public static final int PROXY_CREATE_REQUEST_V2_FIELD_NUMBER = 78;
    private boolean hasProxyCreateRequestV2;
    private com.dalralin.backup.server.net.AgentProxyProto.CreateProxyV2 proxyCreateRequestV2_ = com.dalralin.backup.server.net.AgentProxyProto.CreateProxyV2.getDefaultInstance();
    public boolean hasProxyCreateRequestV2() { return hasProxyCreateRequestV2; }
    public com.dalralin.backup.server.net.AgentProxyProto.CreateProxyV2 getProxyCreateRequestV2() { return proxyCreateRequestV2_; }


    /**
     * Worked tag: (79 << 3) | 2 = 634, which is written as the varint bytes 0xFA 0x04.
     */
    public static final int PROXY_PAYLOAD_FIELD_NUMBER = 79;

    /**
     * Presence is tracked apart from the value. The value field starts as the shared default
     * instance and is reset to it, so the getters have an empty message to return. This flag
     * tells an unset field from one set to an empty message.
     */
    private boolean hasProxyPayload;
    private com.dalralin.backup.server.net.AgentProxyProto.ProxyPayload proxyPayload_ = com.dalralin.backup.server.net.AgentProxyProto.ProxyPayload.getDefaultInstance();
    public boolean hasProxyPayload() { return hasProxyPayload; }
    public com.dalralin.backup.server.net.AgentProxyProto.ProxyPayload getProxyPayload() { return proxyPayload_; }


    public static final int PROXY_ERROR_FIELD_NUMBER = 80;
    private boolean hasProxyError;
    private com.dalralin.backup.server.net.AgentProxyProto.ProxyError proxyError_ = com.dalralin.backup.server.net.AgentProxyProto.ProxyError.getDefaultInstance();
    public boolean hasProxyError() { return hasProxyError; }
    public com.dalralin.backup.server.net.AgentProxyProto.ProxyError getProxyError() { return proxyError_; }


    /**
     * From 81 on, every field shown is typed from ReplicationProto. They all live in this one
     * message, so a single MasterMessage type carries every replication exchange, and the receiver
     * picks the branch by checking which has flag is true.
     */
    public static final int REPLICATION_REQUEST_FIELD_NUMBER = 81;
    private boolean hasReplicationRequest;
    private com.dalralin.backup.server.net.ReplicationProto.ReplicationRequest replicationRequest_ = com.dalralin.backup.server.net.ReplicationProto.ReplicationRequest.getDefaultInstance();
    public boolean hasReplicationRequest() { return hasReplicationRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.ReplicationRequest getReplicationRequest() { return replicationRequest_; }


    public static final int READY_FOR_REPLICATION_RESPONSE_FIELD_NUMBER = 82;
    private boolean hasReadyForReplicationResponse;
    private com.dalralin.backup.server.net.ReplicationProto.ReadyForReplicationResponse readyForReplicationResponse_ = com.dalralin.backup.server.net.ReplicationProto.ReadyForReplicationResponse.getDefaultInstance();
    public boolean hasReadyForReplicationResponse() { return hasReadyForReplicationResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.ReadyForReplicationResponse getReadyForReplicationResponse() { return readyForReplicationResponse_; }


    /**
     * The metadata fetches come in request/response pairs from 83 through 98, one pair per kind of
     * metadata. A reader that gets a response checks the matching has flag before trusting the
     * getter.
     */
    public static final int GET_METADATA_DATABASES_REQUEST_FIELD_NUMBER = 83;
    private boolean hasGetMetadataDatabasesRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesRequest getMetadataDatabasesRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesRequest.getDefaultInstance();
    public boolean hasGetMetadataDatabasesRequest() { return hasGetMetadataDatabasesRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesRequest getGetMetadataDatabasesRequest() { return getMetadataDatabasesRequest_; }


    public static final int GET_METADATA_DATABASES_RESPONSE_FIELD_NUMBER = 84;
    private boolean hasGetMetadataDatabasesResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesResponse getMetadataDatabasesResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesResponse.getDefaultInstance();
    public boolean hasGetMetadataDatabasesResponse() { return hasGetMetadataDatabasesResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesResponse getGetMetadataDatabasesResponse() { return getMetadataDatabasesResponse_; }


    public static final int GET_METADATA_VSS_COMPONENTS_REQUEST_FIELD_NUMBER = 85;
    private boolean hasGetMetadataVssComponentsRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsRequest getMetadataVssComponentsRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsRequest.getDefaultInstance();
    public boolean hasGetMetadataVssComponentsRequest() { return hasGetMetadataVssComponentsRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsRequest getGetMetadataVssComponentsRequest() { return getMetadataVssComponentsRequest_; }


    /**
     * This request at 99 has no response field next to it. The next number, 100, opens a new
     * request/response pair.
     */
    public static final int GET_METADATA_VSS_COMPONENTS_RESPONSE_FIELD_NUMBER = 86;
    private boolean hasGetMetadataVssComponentsResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsResponse getMetadataVssComponentsResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsResponse.getDefaultInstance();
    public boolean hasGetMetadataVssComponentsResponse() { return hasGetMetadataVssComponentsResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsResponse getGetMetadataVssComponentsResponse() { return getMetadataVssComponentsResponse_; }


    public static final int GET_METADATA_VSS_XML_DOCS_REQUEST_FIELD_NUMBER = 87;
    private boolean hasGetMetadataVssXmlDocsRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsRequest getMetadataVssXmlDocsRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsRequest.getDefaultInstance();
    public boolean hasGetMetadataVssXmlDocsRequest() { return hasGetMetadataVssXmlDocsRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsRequest getGetMetadataVssXmlDocsRequest() { return getMetadataVssXmlDocsRequest_; }


    public static final int GET_METADATA_VSS_XML_DOCS_RESPONSE_FIELD_NUMBER = 88;
    private boolean hasGetMetadataVssXmlDocsResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsResponse getMetadataVssXmlDocsResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsResponse.getDefaultInstance();
    public boolean hasGetMetadataVssXmlDocsResponse() { return hasGetMetadataVssXmlDocsResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsResponse getGetMetadataVssXmlDocsResponse() { return getMetadataVssXmlDocsResponse_; }


    public static final int GET_METADATA_CONTROL_PANELS_REQUEST_FIELD_NUMBER = 89;
    private boolean hasGetMetadataControlPanelsRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsRequest getMetadataControlPanelsRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsRequest.getDefaultInstance();
    public boolean hasGetMetadataControlPanelsRequest() { return hasGetMetadataControlPanelsRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsRequest getGetMetadataControlPanelsRequest() { return getMetadataControlPanelsRequest_; }


    public static final int GET_METADATA_CONTROL_PANELS_RESPONSE_FIELD_NUMBER = 90;
    private boolean hasGetMetadataControlPanelsResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsResponse getMetadataControlPanelsResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsResponse.getDefaultInstance();
    public boolean hasGetMetadataControlPanelsResponse() { return hasGetMetadataControlPanelsResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsResponse getGetMetadataControlPanelsResponse() { return getMetadataControlPanelsResponse_; }


    public static final int GET_METADATA_RECOVERY_POINT_ATTRIBUTES_REQUEST_FIELD_NUMBER = 91;
    private boolean hasGetMetadataRecoveryPointAttributesRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesRequest getMetadataRecoveryPointAttributesRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesRequest.getDefaultInstance();
    public boolean hasGetMetadataRecoveryPointAttributesRequest() { return hasGetMetadataRecoveryPointAttributesRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesRequest getGetMetadataRecoveryPointAttributesRequest() { return getMetadataRecoveryPointAttributesRequest_; }


    public static final int GET_METADATA_RECOVERY_POINT_ATTRIBUTES_RESPONSE_FIELD_NUMBER = 92;
    private boolean hasGetMetadataRecoveryPointAttributesResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesResponse getMetadataRecoveryPointAttributesResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesResponse.getDefaultInstance();
    public boolean hasGetMetadataRecoveryPointAttributesResponse() { return hasGetMetadataRecoveryPointAttributesResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesResponse getGetMetadataRecoveryPointAttributesResponse() { return getMetadataRecoveryPointAttributesResponse_; }


    public static final int GET_METADATA_SAVED_POLICY_AGENT_VOLUME_REQUEST_FIELD_NUMBER = 93;
    private boolean hasGetMetadataSavedPolicyAgentVolumeRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest getMetadataSavedPolicyAgentVolumeRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest.getDefaultInstance();
    public boolean hasGetMetadataSavedPolicyAgentVolumeRequest() { return hasGetMetadataSavedPolicyAgentVolumeRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest getGetMetadataSavedPolicyAgentVolumeRequest() { return getMetadataSavedPolicyAgentVolumeRequest_; }


    public static final int GET_METADATA_SAVED_POLICY_AGENT_VOLUME_RESPONSE_FIELD_NUMBER = 94;
    private boolean hasGetMetadataSavedPolicyAgentVolumeResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse getMetadataSavedPolicyAgentVolumeResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse.getDefaultInstance();
    public boolean hasGetMetadataSavedPolicyAgentVolumeResponse() { return hasGetMetadataSavedPolicyAgentVolumeResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse getGetMetadataSavedPolicyAgentVolumeResponse() { return getMetadataSavedPolicyAgentVolumeResponse_; }


    public static final int GET_METADATA_RECOVERY_POINT_DEVICES_REQUEST_FIELD_NUMBER = 95;

    /**
     * Each message field is paired with a flag like this one. The field starts as its type's
     * default instance and is never null along the set, merge and clear paths shown. The flag
     * alone tells an explicitly set empty message from an unset one.
     */
    private boolean hasGetMetadataRecoveryPointDevicesRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest getMetadataRecoveryPointDevicesRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest.getDefaultInstance();
    public boolean hasGetMetadataRecoveryPointDevicesRequest() { return hasGetMetadataRecoveryPointDevicesRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest getGetMetadataRecoveryPointDevicesRequest() { return getMetadataRecoveryPointDevicesRequest_; }


    public static final int GET_METADATA_RECOVERY_POINT_DEVICES_RESPONSE_FIELD_NUMBER = 96;
    private boolean hasGetMetadataRecoveryPointDevicesResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse getMetadataRecoveryPointDevicesResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse.getDefaultInstance();
    public boolean hasGetMetadataRecoveryPointDevicesResponse() { return hasGetMetadataRecoveryPointDevicesResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse getGetMetadataRecoveryPointDevicesResponse() { return getMetadataRecoveryPointDevicesResponse_; }


    public static final int GET_METADATA_ENCRYPTION_KEY_REQUEST_FIELD_NUMBER = 97;
    private boolean hasGetMetadataEncryptionKeyRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest getMetadataEncryptionKeyRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest.getDefaultInstance();
    public boolean hasGetMetadataEncryptionKeyRequest() { return hasGetMetadataEncryptionKeyRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest getGetMetadataEncryptionKeyRequest() { return getMetadataEncryptionKeyRequest_; }


    public static final int GET_METADATA_ENCRYPTION_KEY_RESPONSE_FIELD_NUMBER = 98;
    private boolean hasGetMetadataEncryptionKeyResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse getMetadataEncryptionKeyResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse.getDefaultInstance();
    public boolean hasGetMetadataEncryptionKeyResponse() { return hasGetMetadataEncryptionKeyResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse getGetMetadataEncryptionKeyResponse() { return getMetadataEncryptionKeyResponse_; }


    public static final int DELETE_PAIRED_SERVER_REQUEST_FIELD_NUMBER = 99;
    private boolean hasDeletePairedServerRequest;
    private com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest deletePairedServerRequest_ = com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest.getDefaultInstance();
    public boolean hasDeletePairedServerRequest() { return hasDeletePairedServerRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest getDeletePairedServerRequest() { return deletePairedServerRequest_; }


    /**
     * Field 100 is the first three-digit number. Its tag is (100 << 3) | 2 = 802, written as the
     * varint bytes 0xA2 0x06, still two bytes.
     */
    public static final int GET_DISK_SAFES_FOR_SERVER_REQUEST_FIELD_NUMBER = 100;
    private boolean hasGetDiskSafesForServerRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest getDiskSafesForServerRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest.getDefaultInstance();
    public boolean hasGetDiskSafesForServerRequest() { return hasGetDiskSafesForServerRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest getGetDiskSafesForServerRequest() { return getDiskSafesForServerRequest_; }


    public static final int GET_DISK_SAFES_FOR_SERVER_RESPONSE_FIELD_NUMBER = 101;
    private boolean hasGetDiskSafesForServerResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse getDiskSafesForServerResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse.getDefaultInstance();
    public boolean hasGetDiskSafesForServerResponse() { return hasGetDiskSafesForServerResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse getGetDiskSafesForServerResponse() { return getDiskSafesForServerResponse_; }


    public static final int DELETE_DISK_SAFES_BY_ID_REQUEST_FIELD_NUMBER = 102;
    private boolean hasDeleteDiskSafesByIdRequest;
    private com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest deleteDiskSafesByIdRequest_ = com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest.getDefaultInstance();
    public boolean hasDeleteDiskSafesByIdRequest() { return hasDeleteDiskSafesByIdRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest getDeleteDiskSafesByIdRequest() { return deleteDiskSafesByIdRequest_; }


    public static final int DELETE_DISK_SAFES_BY_ID_RESPONSE_FIELD_NUMBER = 103;

    /**
     * Presence is held in a flag separate from the value. The value starts as the type's default
     * instance, so a read never returns null, and only the flag says whether the field was set.
     */
    private boolean hasDeleteDiskSafesByIdResponse;
    private com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdResponse deleteDiskSafesByIdResponse_ = com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdResponse.getDefaultInstance();
    public boolean hasDeleteDiskSafesByIdResponse() { return hasDeleteDiskSafesByIdResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdResponse getDeleteDiskSafesByIdResponse() { return deleteDiskSafesByIdResponse_; }


    /**
     * The execute-merge request at 104 and the archive-policy request at 105 are followed directly
     * by other requests rather than by responses, so the pairing pattern from earlier does not
     * hold here.
     */
    public static final int EXECUTE_MERGE_RECOVERY_POINTS_TASK_REQUEST_FIELD_NUMBER = 104;
    private boolean hasExecuteMergeRecoveryPointsTaskRequest;
    private com.dalralin.backup.server.net.ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest executeMergeRecoveryPointsTaskRequest_ = com.dalralin.backup.server.net.ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest.getDefaultInstance();
    public boolean hasExecuteMergeRecoveryPointsTaskRequest() { return hasExecuteMergeRecoveryPointsTaskRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest getExecuteMergeRecoveryPointsTaskRequest() { return executeMergeRecoveryPointsTaskRequest_; }


    public static final int REPLACE_ARCHIVE_POLICY_SETTINGS_REQUEST_FIELD_NUMBER = 105;
    private boolean hasReplaceArchivePolicySettingsRequest;
    private com.dalralin.backup.server.net.ReplicationProto.ReplaceArchivePolicySettingsRequest replaceArchivePolicySettingsRequest_ = com.dalralin.backup.server.net.ReplicationProto.ReplaceArchivePolicySettingsRequest.getDefaultInstance();
    public boolean hasReplaceArchivePolicySettingsRequest() { return hasReplaceArchivePolicySettingsRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.ReplaceArchivePolicySettingsRequest getReplaceArchivePolicySettingsRequest() { return replaceArchivePolicySettingsRequest_; }


    public static final int CREATE_DISK_SAFE_REQUEST_FIELD_NUMBER = 106;
    private boolean hasCreateDiskSafeRequest;
    private com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeRequest createDiskSafeRequest_ = com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeRequest.getDefaultInstance();
    public boolean hasCreateDiskSafeRequest() { return hasCreateDiskSafeRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeRequest getCreateDiskSafeRequest() { return createDiskSafeRequest_; }


    public static final int CREATE_DISK_SAFE_RESPONSE_FIELD_NUMBER = 107;
    private boolean hasCreateDiskSafeResponse;
    private com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeResponse createDiskSafeResponse_ = com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeResponse.getDefaultInstance();
    public boolean hasCreateDiskSafeResponse() { return hasCreateDiskSafeResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeResponse getCreateDiskSafeResponse() { return createDiskSafeResponse_; }


    /**
     * Worked tag: (108 << 3) | 2 = 866, written as the varint bytes 0xE2 0x06.
     */
    public static final int GET_POLICY_ID_FOR_DISK_SAFE_REQUEST_FIELD_NUMBER = 108;

    /**
     * Presence of a payload is tracked only by this flag. The value field below is never null, so
     * callers must check the flag rather than compare the value against null.
     */
    private boolean hasGetPolicyIdForDiskSafeRequest;
    /**
     * Starts as the shared default instance of the payload type, so the getter returns an empty
     * message, not null, when the field was never set.
     */
    private com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeRequest getPolicyIdForDiskSafeRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeRequest.getDefaultInstance();
    /**
     * Returns the flag only. True means the field was present, even when its value equals the
     * default instance.
     */
    public boolean hasGetPolicyIdForDiskSafeRequest() { return hasGetPolicyIdForDiskSafeRequest; }
    /**
     * Returns the default instance when the flag is false, so check the has method first when
     * absence and an empty message must be told apart.
     */
    public com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeRequest getGetPolicyIdForDiskSafeRequest() { return getPolicyIdForDiskSafeRequest_; }
    /**
     * Field numbers are the tags written on the wire. Changing one breaks reading messages from
     * peers built with the old number, and a new payload needs a number not used here. Every tag
     * here is at least 16, so its key takes two bytes. For 109 as a length-delimited message, (109
     * << 3) | 2 = 874, which encodes as the varint bytes 0xEA 0x06.
     */
    public static final int GET_POLICY_ID_FOR_DISK_SAFE_RESPONSE_FIELD_NUMBER = 109;
    private boolean hasGetPolicyIdForDiskSafeResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeResponse getPolicyIdForDiskSafeResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeResponse.getDefaultInstance();
    public boolean hasGetPolicyIdForDiskSafeResponse() { return hasGetPolicyIdForDiskSafeResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeResponse getGetPolicyIdForDiskSafeResponse() { return getPolicyIdForDiskSafeResponse_; }
    /**
     * Requests and responses mostly sit on consecutive numbers with the request first, running
     * from 109 through 143. Keeping new pairs adjacent makes a reused or skipped number easy to
     * spot.
     */
    public static final int CHECK_FOR_EXISTING_SERVER_REQUEST_FIELD_NUMBER = 110;
    private boolean hasCheckForExistingServerRequest;
    private com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerRequest checkForExistingServerRequest_ = com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerRequest.getDefaultInstance();
    public boolean hasCheckForExistingServerRequest() { return hasCheckForExistingServerRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerRequest getCheckForExistingServerRequest() { return checkForExistingServerRequest_; }
    public static final int CHECK_FOR_EXISTING_SERVER_RESPONSE_FIELD_NUMBER = 111;

    /**
     * Each sub-message field pairs a presence flag with a payload. The flag, not the payload,
     * says whether the field was set, because a set field may hold a value equal to the
     * default.
     */
    private boolean hasCheckForExistingServerResponse;

    /**
     * The payload starts as the shared default instance, so a fresh message never holds null
     * here. Merge relies on this exact instance to recognise an untouched field.
     */
    private com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerResponse checkForExistingServerResponse_ = com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerResponse.getDefaultInstance();
    public boolean hasCheckForExistingServerResponse() { return hasCheckForExistingServerResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerResponse getCheckForExistingServerResponse() { return checkForExistingServerResponse_; }
    public static final int CREATE_ON_DEMAND_POLICY_REQUEST_FIELD_NUMBER = 112;
    private boolean hasCreateOnDemandPolicyRequest;
    private com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyRequest createOnDemandPolicyRequest_ = com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyRequest.getDefaultInstance();
    public boolean hasCreateOnDemandPolicyRequest() { return hasCreateOnDemandPolicyRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyRequest getCreateOnDemandPolicyRequest() { return createOnDemandPolicyRequest_; }
    public static final int CREATE_ON_DEMAND_POLICY_RESPONSE_FIELD_NUMBER = 113;
    private boolean hasCreateOnDemandPolicyResponse;
    private com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyResponse createOnDemandPolicyResponse_ = com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyResponse.getDefaultInstance();
    public boolean hasCreateOnDemandPolicyResponse() { return hasCreateOnDemandPolicyResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyResponse getCreateOnDemandPolicyResponse() { return createOnDemandPolicyResponse_; }
    public static final int CHECK_FOR_EXISTING_DISK_SAFE_REQUEST_FIELD_NUMBER = 114;
    private boolean hasCheckForExistingDiskSafeRequest;
    private com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeRequest checkForExistingDiskSafeRequest_ = com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeRequest.getDefaultInstance();
    public boolean hasCheckForExistingDiskSafeRequest() { return hasCheckForExistingDiskSafeRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeRequest getCheckForExistingDiskSafeRequest() { return checkForExistingDiskSafeRequest_; }
    public static final int CHECK_FOR_EXISTING_DISK_SAFE_RESPONSE_FIELD_NUMBER = 115;
    private boolean hasCheckForExistingDiskSafeResponse;
    private com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeResponse checkForExistingDiskSafeResponse_ = com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeResponse.getDefaultInstance();
    public boolean hasCheckForExistingDiskSafeResponse() { return hasCheckForExistingDiskSafeResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeResponse getCheckForExistingDiskSafeResponse() { return checkForExistingDiskSafeResponse_; }
    /**
     * The log transfer, buffer and end-of-stream payloads use CommonProto types rather than
     * ReplicationProto types. A change to those types changes what is sent under these numbers
     * too.
     */
    public static final int PREPARE_LOG_TRANSFER_REQUEST_FIELD_NUMBER = 116;
    private boolean hasPrepareLogTransferRequest;
    private com.dalralin.backup.server.net.CommonProto.PrepareLogTransferRequest prepareLogTransferRequest_ = com.dalralin.backup.server.net.CommonProto.PrepareLogTransferRequest.getDefaultInstance();
    public boolean hasPrepareLogTransferRequest() { return hasPrepareLogTransferRequest; }
    public com.dalralin.backup.server.net.CommonProto.PrepareLogTransferRequest getPrepareLogTransferRequest() { return prepareLogTransferRequest_; }
    public static final int PREPARE_LOG_TRANSFER_RESPONSE_FIELD_NUMBER = 117;
    private boolean hasPrepareLogTransferResponse;
    private com.dalralin.backup.server.net.CommonProto.PrepareLogTransferResponse prepareLogTransferResponse_ = com.dalralin.backup.server.net.CommonProto.PrepareLogTransferResponse.getDefaultInstance();
    public boolean hasPrepareLogTransferResponse() { return hasPrepareLogTransferResponse; }
    public com.dalralin.backup.server.net.CommonProto.PrepareLogTransferResponse getPrepareLogTransferResponse() { return prepareLogTransferResponse_; }
    /**
     * The start request at 118 has no response field in this message, unlike the prepare pair just
     * above.
     */
    public static final int START_LOG_TRANSFER_REQUEST_FIELD_NUMBER = 118;
    private boolean hasStartLogTransferRequest;
    private com.dalralin.backup.server.net.CommonProto.StartLogTransferRequest startLogTransferRequest_ = com.dalralin.backup.server.net.CommonProto.StartLogTransferRequest.getDefaultInstance();
    public boolean hasStartLogTransferRequest() { return hasStartLogTransferRequest; }
    public com.dalralin.backup.server.net.CommonProto.StartLogTransferRequest getStartLogTransferRequest() { return startLogTransferRequest_; }
    /**
     * Buffer and EndOfStream at 119 and 120 are not named as a request and response pair, unlike
     * most neighbouring fields.
     */
    public static final int BUFFER_FIELD_NUMBER = 119;
    private boolean hasBuffer;

    /**
     * Buffer starts from its default instance like the other payloads, although no clear
     * method ever restores it.
     */
    private com.dalralin.backup.server.net.CommonProto.Buffer buffer_ = com.dalralin.backup.server.net.CommonProto.Buffer.getDefaultInstance();
    public boolean hasBuffer() { return hasBuffer; }
    public com.dalralin.backup.server.net.CommonProto.Buffer getBuffer() { return buffer_; }
    public static final int END_OF_STREAM_FIELD_NUMBER = 120;
    private boolean hasEndOfStream;
    private com.dalralin.backup.server.net.CommonProto.EndOfStream endOfStream_ = com.dalralin.backup.server.net.CommonProto.EndOfStream.getDefaultInstance();
    public boolean hasEndOfStream() { return hasEndOfStream; }
    public com.dalralin.backup.server.net.CommonProto.EndOfStream getEndOfStream() { return endOfStream_; }
    /**
     * The replace request at 121 has no response field, while the get request next to it is paired
     * with 123.
     */
    public static final int REPLACE_COMPLEX_ARCHIVING_SETTINGS_REQUEST_FIELD_NUMBER = 121;
    private boolean hasReplaceComplexArchivingSettingsRequest;
    private com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest replaceComplexArchivingSettingsRequest_ = com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest.getDefaultInstance();
    public boolean hasReplaceComplexArchivingSettingsRequest() { return hasReplaceComplexArchivingSettingsRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest getReplaceComplexArchivingSettingsRequest() { return replaceComplexArchivingSettingsRequest_; }
    public static final int GET_COMPLEX_ARCHIVING_SETTINGS_REQUEST_FIELD_NUMBER = 122;
    private boolean hasGetComplexArchivingSettingsRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest getComplexArchivingSettingsRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest.getDefaultInstance();
    public boolean hasGetComplexArchivingSettingsRequest() { return hasGetComplexArchivingSettingsRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest getGetComplexArchivingSettingsRequest() { return getComplexArchivingSettingsRequest_; }
    public static final int GET_COMPLEX_ARCHIVING_SETTINGS_RESPONSE_FIELD_NUMBER = 123;
    private boolean hasGetComplexArchivingSettingsResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse getComplexArchivingSettingsResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse.getDefaultInstance();
    public boolean hasGetComplexArchivingSettingsResponse() { return hasGetComplexArchivingSettingsResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse getGetComplexArchivingSettingsResponse() { return getComplexArchivingSettingsResponse_; }
    /**
     * The accessor says Completed, but the payload type is RecoveryPointCompleteRequest. Search
     * for the type name, not the accessor, when tracing where this payload is used.
     */
    public static final int RECOVERY_POINT_COMPLETED_REQUEST_FIELD_NUMBER = 124;
    private boolean hasRecoveryPointCompletedRequest;
    private com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest recoveryPointCompletedRequest_ = com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest.getDefaultInstance();
    public boolean hasRecoveryPointCompletedRequest() { return hasRecoveryPointCompletedRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest getRecoveryPointCompletedRequest() { return recoveryPointCompletedRequest_; }
    public static final int GET_RETENTION_SETTINGS_REQUEST_FIELD_NUMBER = 125;
    private boolean hasGetRetentionSettingsRequest;
    private com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest getRetentionSettingsRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest.getDefaultInstance();
    public boolean hasGetRetentionSettingsRequest() { return hasGetRetentionSettingsRequest; }
    public com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest getGetRetentionSettingsRequest() { return getRetentionSettingsRequest_; }
    public static final int GET_RETENTION_SETTINGS_RESPONSE_FIELD_NUMBER = 126;
    private boolean hasGetRetentionSettingsResponse;
    private com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse getRetentionSettingsResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse.getDefaultInstance();
    public boolean hasGetRetentionSettingsResponse() { return hasGetRetentionSettingsResponse; }
    public com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse getGetRetentionSettingsResponse() { return getRetentionSettingsResponse_; }
    /**
     * Numbers 127 to 135 carry RestoreProto payloads. The ping at 129, the cancel at 132 and the
     * stop request at 133 have no response field in this message.
     */
    public static final int QUICK_MYSQL_RESTORE_REQUEST_FIELD_NUMBER = 127;
    private boolean hasQuickMysqlRestoreRequest;
    private com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest quickMysqlRestoreRequest_ = com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest.getDefaultInstance();
    public boolean hasQuickMysqlRestoreRequest() { return hasQuickMysqlRestoreRequest; }
    public com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest getQuickMysqlRestoreRequest() { return quickMysqlRestoreRequest_; }
    public static final int QUICK_MYSQL_RESTORE_RESPONSE_FIELD_NUMBER = 128;


    //Field Definintitions
    private boolean hasQuickMysqlRestoreResponse;
    /**
     * Starts as the shared default instance rather than null, so the field always holds a message
     * object until something assigns null to it directly.
     */
    private com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreResponse quickMysqlRestoreResponse_ = com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreResponse.getDefaultInstance();
    public boolean hasQuickMysqlRestoreResponse() { return hasQuickMysqlRestoreResponse; }
    public com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreResponse getQuickMysqlRestoreResponse() { return quickMysqlRestoreResponse_; }
    public static final int QUICK_MYSQL_RESTORE_PING_FIELD_NUMBER = 129;
    private boolean hasQuickMysqlRestorePing;
    private com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestorePing quickMysqlRestorePing_ = com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestorePing.getDefaultInstance();
    public boolean hasQuickMysqlRestorePing() { return hasQuickMysqlRestorePing; }
    public com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestorePing getQuickMysqlRestorePing() { return quickMysqlRestorePing_; }
    public static final int GET_MYSQL_INSTANCE_CONFIGURATION_REQUEST_FIELD_NUMBER = 130;
    private boolean hasGetMysqlInstanceConfigurationRequest;
    private com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationRequest getMysqlInstanceConfigurationRequest_ = com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationRequest.getDefaultInstance();
    public boolean hasGetMysqlInstanceConfigurationRequest() { return hasGetMysqlInstanceConfigurationRequest; }
    public com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationRequest getGetMysqlInstanceConfigurationRequest() { return getMysqlInstanceConfigurationRequest_; }
    public static final int GET_MYSQL_INSTANCE_CONFIGURATION_RESPONSE_FIELD_NUMBER = 131;
    private boolean hasGetMysqlInstanceConfigurationResponse;
    private com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationResponse getMysqlInstanceConfigurationResponse_ = com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationResponse.getDefaultInstance();
    public boolean hasGetMysqlInstanceConfigurationResponse() { return hasGetMysqlInstanceConfigurationResponse; }
    public com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationResponse getGetMysqlInstanceConfigurationResponse() { return getMysqlInstanceConfigurationResponse_; }
    public static final int QUICK_MYSQL_RESTORE_CANCEL_FIELD_NUMBER = 132;
    private boolean hasQuickMysqlRestoreCancel;
    private com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreCancel quickMysqlRestoreCancel_ = com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreCancel.getDefaultInstance();
    public boolean hasQuickMysqlRestoreCancel() { return hasQuickMysqlRestoreCancel; }
    public com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreCancel getQuickMysqlRestoreCancel() { return quickMysqlRestoreCancel_; }
    public static final int MYSQL_STOP_INSTANCE_REQUEST_FIELD_NUMBER = 133;
    private boolean hasMysqlStopInstanceRequest;
    private com.dalralin.backup.server.net.RestoreProto.MySQLStopInstanceRequest mysqlStopInstanceRequest_ = com.dalralin.backup.server.net.RestoreProto.MySQLStopInstanceRequest.getDefaultInstance();
    public boolean hasMysqlStopInstanceRequest() { return hasMysqlStopInstanceRequest; }
    public com.dalralin.backup.server.net.RestoreProto.MySQLStopInstanceRequest getMysqlStopInstanceRequest() { return mysqlStopInstanceRequest_; }
    public static final int MYSQL_UPGRADE_INSTANCE_REQUEST_FIELD_NUMBER = 134;
    private boolean hasMysqlUpgradeInstanceRequest;
    private com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceRequest mysqlUpgradeInstanceRequest_ = com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceRequest.getDefaultInstance();
    public boolean hasMysqlUpgradeInstanceRequest() { return hasMysqlUpgradeInstanceRequest; }
    public com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceRequest getMysqlUpgradeInstanceRequest() { return mysqlUpgradeInstanceRequest_; }
    public static final int MYSQL_UPGRADE_INSTANCE_RESPONSE_FIELD_NUMBER = 135;
    private boolean hasMysqlUpgradeInstanceResponse;
    private com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceResponse mysqlUpgradeInstanceResponse_ = com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceResponse.getDefaultInstance();
    public boolean hasMysqlUpgradeInstanceResponse() { return hasMysqlUpgradeInstanceResponse; }
    public com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceResponse getMysqlUpgradeInstanceResponse() { return mysqlUpgradeInstanceResponse_; }
    /**
     * Three control panel pairs use ControlPanelProto types, at 136 to 137, 140 to 141 and 142 to
     * 143. The extent stream pair at 138 to 139 uses BackupProto types and sits between them.
     */
    public static final int CPANEL_MYSQL_LISTDB_REQUEST_FIELD_NUMBER = 136;


    /**
     * Each sub-message field is paired with an explicit has-flag. The field starts as its type's
     * default instance, so presence is known only from the flag, never from a null check or from
     * the value.
     */
    private boolean hasCpanelMysqlListdbRequest;
    private com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest cpanelMysqlListdbRequest_ = com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest.getDefaultInstance();
    public boolean hasCpanelMysqlListdbRequest() { return hasCpanelMysqlListdbRequest; }
    public com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest getCpanelMysqlListdbRequest() { return cpanelMysqlListdbRequest_; }
    public static final int CPANEL_MYSQL_LISTDB_RESPONSE_FIELD_NUMBER = 137;
    private boolean hasCpanelMysqlListdbResponse;
    private com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse cpanelMysqlListdbResponse_ = com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse.getDefaultInstance();
    public boolean hasCpanelMysqlListdbResponse() { return hasCpanelMysqlListdbResponse; }
    public com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse getCpanelMysqlListdbResponse() { return cpanelMysqlListdbResponse_; }
    public static final int EXTENT_STREAM_REQUEST_FIELD_NUMBER = 138;
    private boolean hasExtentStreamRequest;
    private com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest extentStreamRequest_ = com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest.getDefaultInstance();
    public boolean hasExtentStreamRequest() { return hasExtentStreamRequest; }
    public com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest getExtentStreamRequest() { return extentStreamRequest_; }
    public static final int EXTENT_STREAM_RESPONSE_FIELD_NUMBER = 139;
    private boolean hasExtentStreamResponse;
    private com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse extentStreamResponse_ = com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse.getDefaultInstance();
    public boolean hasExtentStreamResponse() { return hasExtentStreamResponse; }
    public com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse getExtentStreamResponse() { return extentStreamResponse_; }
    public static final int PLESK_MYSQL_LISTDB_REQUEST_FIELD_NUMBER = 140;
    private boolean hasPleskMysqlListdbRequest;
    private com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest pleskMysqlListdbRequest_ = com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest.getDefaultInstance();
    public boolean hasPleskMysqlListdbRequest() { return hasPleskMysqlListdbRequest; }
    public com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest getPleskMysqlListdbRequest() { return pleskMysqlListdbRequest_; }
    public static final int PLESK_MYSQL_LISTDB_RESPONSE_FIELD_NUMBER = 141;
    private boolean hasPleskMysqlListdbResponse;
    private com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse pleskMysqlListdbResponse_ = com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse.getDefaultInstance();
    public boolean hasPleskMysqlListdbResponse() { return hasPleskMysqlListdbResponse; }
    public com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse getPleskMysqlListdbResponse() { return pleskMysqlListdbResponse_; }
    public static final int DIRECTADMIN_MYSQL_LISTDB_REQUEST_FIELD_NUMBER = 142;
    private boolean hasDirectadminMysqlListdbRequest;
    private com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest directadminMysqlListdbRequest_ = com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest.getDefaultInstance();
    public boolean hasDirectadminMysqlListdbRequest() { return hasDirectadminMysqlListdbRequest; }
    public com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest getDirectadminMysqlListdbRequest() { return directadminMysqlListdbRequest_; }
    public static final int DIRECTADMIN_MYSQL_LISTDB_RESPONSE_FIELD_NUMBER = 143;
    private boolean hasDirectadminMysqlListdbResponse;
    private com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse directadminMysqlListdbResponse_ = com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse.getDefaultInstance();
    public boolean hasDirectadminMysqlListdbResponse() { return hasDirectadminMysqlListdbResponse; }
    public com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse getDirectadminMysqlListdbResponse() { return directadminMysqlListdbResponse_; }

        /**
         * Returns false when any sub-message that is present reports missing required fields, and
         * true otherwise. Nothing at this level is required, so only nested messages can fail the
         * check. The check reaches down the whole tree, because each sub-message's own
         * isInitialized covers its required fields and its own nested messages. One unset required
         * field deep inside therefore makes the whole message uninitialized. The protobuf library
         * relies on this result: building an uninitialized message throws
         * UninitializedMessageException, and parsing one fails with
         * InvalidProtocolBufferException.
         */
        @Override
        public final boolean isInitialized() {
            // Each getter is called only after its presence test succeeds, so absent fields are
            // never inspected. A message with no sub-message present passes every test and returns
            // true. The first failing sub-message ends the scan. Reordering the checks changes
            // only how many getters run before that point, never the result.
            if (hasEncryptedMessage())
                if (!(getEncryptedMessage().isInitialized()))
                    return false;
            if (hasLogMessage())
                if (!(getLogMessage().isInitialized()))
                    return false;
            if (hasBackupRequest())
                if (!(getBackupRequest().isInitialized()))
                    return false;

            if (hasBlockDataStream())
                if (!(getBlockDataStream().isInitialized()))
                    return false;
            if (hasCommandResponse())
                if (!(getCommandResponse().isInitialized()))
                    return false;
            if (hasDeviceList())
                if (!(getDeviceList().isInitialized()))
                    return false;
            if (hasBackupResponse())
                if (!(getBackupResponse().isInitialized()))
                    return false;
            if (hasAuthResponse())
                if (!(getAuthResponse().isInitialized()))
                    return false;
            if (hasAgentStatusInfo())
                if (!(getAgentStatusInfo().isInitialized()))
                    return false;
            if (hasHostStatusInfo())
                if (!(getHostStatusInfo().isInitialized()))
                    return false;
            if (hasFileRestoreRequest())
                if (!(getFileRestoreRequest().isInitialized()))
                    return false;
            if (hasPartRestoreRequest())
                if (!(getPartRestoreRequest().isInitialized()))
                    return false;
            if (hasFileInfo())
                if (!(getFileInfo().isInitialized()))
                    return false;
            if (hasFileData())
                if (!(getFileData().isInitialized()))
                    return false;
            if (hasMd5Request())
                if (!(getMd5Request().isInitialized()))
                    return false;
            if (hasMd5Stream())
                if (!(getMd5Stream().isInitialized()))
                    return false;
            if (hasMd5Response2())
                if (!(getMd5Response2().isInitialized()))
                    return false;
            if (hasFileList())
                if (!(getFileList().isInitialized()))
                    return false;
            if (hasFileRestoreStatus())
                if (!(getFileRestoreStatus().isInitialized()))
                    return false;
            if (hasBackupStateNotification())
                if (!(getBackupStateNotification().isInitialized()))
                    return false;
            if (hasBackupProgress())
                if (!(getBackupProgress().isInitialized()))
                    return false;
            if (hasExtentStream())
                if (!(getExtentStream().isInitialized()))
                    return false;
            if (hasMysqlStartRestoreRequest())
                if (!(getMysqlStartRestoreRequest().isInitialized()))
                    return false;
            if (hasMysqlFinishRestoreRequest())
                if (!(getMysqlFinishRestoreRequest().isInitialized()))
                    return false;
            if (hasMysqlRestoreIdent())
                if (!(getMysqlRestoreIdent().isInitialized()))
                    return false;
            if (hasBmrRequest())
                if (!(getBmrRequest().isInitialized()))
                    return false;
            if (hasSectorBackupRequest())
                if (!(getSectorBackupRequest().isInitialized()))
                    return false;
            if (hasSectorDataStream())
                if (!(getSectorDataStream().isInitialized()))
                    return false;
            if (hasSectorRestoreRequest())
                if (!(getSectorRestoreRequest().isInitialized()))
                    return false;
            if (hasBmrPostRestoreRequest())
                if (!(getBmrPostRestoreRequest().isInitialized()))
                    return false;
            if (hasUpdatePartitionsRequest())
                if (!(getUpdatePartitionsRequest().isInitialized()))
                    return false;
            // Present obsolete sub-messages are still validated like every other field. A peer
            // that still sends one must fill its required fields, or the whole message fails to
            // build or parse.
            if (hasObsolete38())
                if (!(getObsolete38().isInitialized()))
                    return false;
            if (hasObsolete40())
                if (!(getObsolete40().isInitialized()))
                    return false;
            if (hasMdRestoreRequest())
                if (!(getMdRestoreRequest().isInitialized()))
                    return false;
            if (hasCpVerifyRequest())
                if (!(getCpVerifyRequest().isInitialized()))
                    return false;
            if (hasCpVerifyResponse())
                if (!(getCpVerifyResponse().isInitialized()))
                    return false;
            if (hasCpUserListRequest())
                if (!(getCpUserListRequest().isInitialized()))
                    return false;
            if (hasCpUserListResponse())
                if (!(getCpUserListResponse().isInitialized()))
                    return false;
            if (hasCpAuthRequest())
                if (!(getCpAuthRequest().isInitialized()))
                    return false;
            if (hasCpAuthResponse())
                if (!(getCpAuthResponse().isInitialized()))
                    return false;
            if (hasBackupExcludesProgress())
                if (!(getBackupExcludesProgress().isInitialized()))
                    return false;
            // The three disk safe encryption key messages are checked independently. A request and
            // a response may both be present in one message, and each must be complete on its own.
            if (hasCreateDisksafeEncryptionKeyRequest())
                if (!(getCreateDisksafeEncryptionKeyRequest().isInitialized()))
                     return false;
            if (hasGetDisksafeEncryptionKeyRequest())
                if (!(getGetDisksafeEncryptionKeyRequest().isInitialized()))
                     return false;
            if (hasGetDisksafeEncryptionKeyResponse())
                if (!(getGetDisksafeEncryptionKeyResponse().isInitialized()))
                     return false;
            if (hasProxyCreateRequest())
                if (!(getProxyCreateRequest().isInitialized()))
                    return false;
            if (hasProxyCreateResponse())
                if (!(getProxyCreateResponse().isInitialized()))
                    return false;
            if (hasMdBackupResponse())
                if (!(getMdBackupResponse().isInitialized()))
                    return false;
            if (hasLvmBackupResponse())
                if (!(getLvmBackupResponse().isInitialized()))
                    return false;
            if (hasFileRestoreUserCredentialRequest())
                if (!(getFileRestoreUserCredentialRequest().isInitialized()))
                    return false;
            if (hasRunCommandRequest())
                if (!(getRunCommandRequest().isInitialized()))
                    return false;
            if (hasBackupRequestMulti())
                if (!(getBackupRequestMulti().isInitialized()))
                    return false;
            if (hasVssComponentStream())
                if (!(getVssComponentStream().isInitialized()))
                    return false;
            if (hasVssComponent())
                if (!(getVssComponent().isInitialized()))
                    return false;
            if (hasSetAgentOptionsRequest())
                if (!(getSetAgentOptionsRequest().isInitialized()))
                    return false;
            if (hasProxyCreateRequestV2())
                if (!(getProxyCreateRequestV2().isInitialized()))
                    return false;
            if (hasProxyError())
                if (!(getProxyError().isInitialized()))
                    return false;
            if (hasReplicationRequest())
                if (!(getReplicationRequest().isInitialized()))
                    return false;
            if (hasReadyForReplicationResponse())
                if (!(getReadyForReplicationResponse().isInitialized()))
                    return false;
            if (hasGetMetadataDatabasesResponse())
                if (!(getGetMetadataDatabasesResponse().isInitialized()))
                    return false;
            if (hasGetMetadataVssComponentsResponse())
                if (!(getGetMetadataVssComponentsResponse().isInitialized()))
                    return false;
            if (hasGetMetadataControlPanelsResponse())
                if (!(getGetMetadataControlPanelsResponse().isInitialized()))
                    return false;
            if (hasGetMetadataRecoveryPointAttributesResponse())
                if (!(getGetMetadataRecoveryPointAttributesResponse().isInitialized()))
                    return false;
            if (hasGetMetadataSavedPolicyAgentVolumeResponse())
                if (!(getGetMetadataSavedPolicyAgentVolumeResponse().isInitialized()))
                    return false;
            if (hasGetMetadataRecoveryPointDevicesResponse())
                if (!(getGetMetadataRecoveryPointDevicesResponse().isInitialized()))
                    return false;
            if (hasDeletePairedServerRequest())
                if (!(getDeletePairedServerRequest().isInitialized()))
                    return false;
            if (hasGetDiskSafesForServerRequest())
                if (!(getGetDiskSafesForServerRequest().isInitialized()))
                    return false;
            if (hasGetDiskSafesForServerResponse())
                if (!(getGetDiskSafesForServerResponse().isInitialized()))
                    return false;
            if (hasDeleteDiskSafesByIdRequest())
                if (!(getDeleteDiskSafesByIdRequest().isInitialized()))
                    return false;
            if (hasDeleteDiskSafesByIdResponse())
                if (!(getDeleteDiskSafesByIdResponse().isInitialized()))
                    return false;
            if (hasExecuteMergeRecoveryPointsTaskRequest())
                if (!(getExecuteMergeRecoveryPointsTaskRequest().isInitialized()))
                    return false;
            if (hasReplaceArchivePolicySettingsRequest())
                if (!(getReplaceArchivePolicySettingsRequest().isInitialized()))
                    return false;
            if (hasCreateDiskSafeRequest())
                if (!(getCreateDiskSafeRequest().isInitialized()))
                    return false;
            if (hasCreateDiskSafeResponse())
                if (!(getCreateDiskSafeResponse().isInitialized()))
                    return false;
            if (hasGetPolicyIdForDiskSafeRequest())
                if (!(getGetPolicyIdForDiskSafeRequest().isInitialized()))
                    return false;
            if (hasGetPolicyIdForDiskSafeResponse())
                if (!(getGetPolicyIdForDiskSafeResponse().isInitialized()))
                    return false;
            if (hasCheckForExistingServerRequest())
                if (!(getCheckForExistingServerRequest().isInitialized()))
                    return false;
            if (hasCheckForExistingServerResponse())
                if (!(getCheckForExistingServerResponse().isInitialized()))
                    return false;
            if (hasCreateOnDemandPolicyRequest())
                if (!(getCreateOnDemandPolicyRequest().isInitialized()))
                    return false;
            if (hasCreateOnDemandPolicyResponse())
                if (!(getCreateOnDemandPolicyResponse().isInitialized()))
                    return false;
            if (hasCheckForExistingDiskSafeRequest())
                if (!(getCheckForExistingDiskSafeRequest().isInitialized()))
                    return false;
            if (hasCheckForExistingDiskSafeResponse())
                if (!(getCheckForExistingDiskSafeResponse().isInitialized()))
                    return false;

            if (hasReplaceComplexArchivingSettingsRequest())
                if (!(getReplaceComplexArchivingSettingsRequest().isInitialized()))
                    return false;
            if (hasGetComplexArchivingSettingsRequest())
                if (!(getGetComplexArchivingSettingsRequest().isInitialized()))
                    return false;
            if (hasQuickMysqlRestoreRequest())
                if (!(getQuickMysqlRestoreRequest().isInitialized()))
                    return false;
            // The extent stream request and response are checked separately from the plain extent
            // stream above. Setting one of them does not excuse an incomplete value in the others.
            if (hasExtentStreamRequest())
            	if(!(getExtentStreamRequest().isInitialized()))
            		return false;
            if (hasExtentStreamResponse())
            	if(!(getExtentStreamResponse().isInitialized()))
            		return false;
            if (hasPleskMysqlListdbRequest())
                if (!(getPleskMysqlListdbRequest().isInitialized()))
                    return false;
            if (hasDirectadminMysqlListdbRequest())
                if (!(getDirectadminMysqlListdbRequest().isInitialized()))
                    return false;
            // Reached only when every present sub-message passed its own check. This method does
            // not count how many sub-messages are set. A message with none, or with several at
            // once, is accepted here as long as each present one is complete.
            return true;
        }

        // Serializes each set field in field-number order, then the unknown fields.
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Each field goes out as a tag, a varint length and the sub-message bytes. The tag is
            // (field number << 3) | 2, where 2 is the length-delimited wire type. For field 1 that
            // is 8 | 2 = 10, the single byte 0x0A. A 300-byte sub-message is then preceded by the
            // two-byte length 0xAC 0x02.
            try {
                if (hasEncryptedMessage())
                    output.writeMessage(1, getEncryptedMessage());

            }
            catch (IOException e)
            {
                // The exception is rethrown unchanged, so the first field that fails stops the
                // whole write. Later fields and the unknown fields are not written, and bytes
                // already handed to output are not taken back. After an IOException the stream
                // holds a partial envelope and must not be read as a complete one.
                throw e;

            }
            try
            {
                // The has-check guards every getter call. An unset field is skipped entirely
                // rather than written as its default instance, which would otherwise reach the
                // reader as a present, empty payload.
                if (hasLogMessage())
                    output.writeMessage(2, getLogMessage());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                // Each block's number must match its has/get pair. A reader maps bytes to a field
                // by the number alone, not by the block's position. A wrong number would deliver
                // the payload as a different message type.
                if (hasBackupRequest())
                    output.writeMessage(3, getBackupRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasBlockDataStream())
                    output.writeMessage(4, getBlockDataStream());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasDevicesRequest())
                    output.writeMessage(5, getDevicesRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCommandResponse())
                    output.writeMessage(6, getCommandResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasDeviceList())
                    output.writeMessage(7, getDeviceList());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasBackupResponse())
                    output.writeMessage(8, getBackupResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasAuthResponse())
                    output.writeMessage(9, getAuthResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasAgentStatusInfo())
                    output.writeMessage(10, getAgentStatusInfo());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasHostStatusInfo())
                    output.writeMessage(11, getHostStatusInfo());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasFileRestoreRequest())
                    output.writeMessage(12, getFileRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasPartRestoreRequest())
                    output.writeMessage(13, getPartRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasFileInfo())
                    output.writeMessage(14, getFileInfo());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasFileData())
                    output.writeMessage(15, getFileData());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                // Field 16 is the first with a two-byte tag. (16 << 3) | 2 = 130 is over 127, so
                // it becomes the varint 0x82 0x01. Fields 1 to 15 fit their tag in one byte, which
                // makes the lowest numbers the cheapest per message.
                if (hasMd5Request())
                    output.writeMessage(16, getMd5Request());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMd5Stream())
                    output.writeMessage(17, getMd5Stream());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMd5Request2())
                    output.writeMessage(18, getMd5Request2());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMd5Response2())
                    output.writeMessage(19, getMd5Response2());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasFileListRequest())
                    output.writeMessage(20, getFileListRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasFileList())
                    output.writeMessage(21, getFileList());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasFileRestoreStatus())
                    output.writeMessage(22, getFileRestoreStatus());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasBackupStateNotification())
                    output.writeMessage(23, getBackupStateNotification());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasBackupProgress())
                    output.writeMessage(24, getBackupProgress());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasExtentStream())
                    output.writeMessage(25, getExtentStream());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMysqlStartRestoreRequest())
                    output.writeMessage(26, getMysqlStartRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMysqlFinishRestoreRequest())
                    output.writeMessage(27, getMysqlFinishRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMysqlRestoreIdent())
                    output.writeMessage(28, getMysqlRestoreIdent());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasBmrRequest())
                    output.writeMessage(29, getBmrRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasSectorBackupRequest())
                    output.writeMessage(30, getSectorBackupRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasSectorBackupResponse())
                    output.writeMessage(31, getSectorBackupResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasSectorDataStream())
                    output.writeMessage(32, getSectorDataStream());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasSectorRestoreRequest())
                    output.writeMessage(33, getSectorRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasSectorRestoreResponse())
                    output.writeMessage(34, getSectorRestoreResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasBmrPostRestoreRequest())
                    output.writeMessage(35, getBmrPostRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasUpdatePartitionsRequest())
                    output.writeMessage(36, getUpdatePartitionsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                // Numbers 37 to 40 are still written whenever their flag is set. These numbers
                // must stay assigned to these fields. A peer that still sends them would otherwise
                // have its bytes parsed as whatever type took the number over.
                if (hasObsolete37())
                    output.writeMessage(37, getObsolete37());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasObsolete38())
                    output.writeMessage(38, getObsolete38());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasObsolete39())
                    output.writeMessage(39, getObsolete39());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasObsolete40())
                    output.writeMessage(40, getObsolete40());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMdRestoreRequest())
                    output.writeMessage(41, getMdRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCpVerifyRequest())
                    output.writeMessage(42, getCpVerifyRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCpVerifyResponse())
                    output.writeMessage(43, getCpVerifyResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCpUserListRequest())
                    output.writeMessage(44, getCpUserListRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCpUserListResponse())
                    output.writeMessage(45, getCpUserListResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCpAuthRequest())
                    output.writeMessage(46, getCpAuthRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCpAuthResponse())
                    output.writeMessage(47, getCpAuthResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasBackupExcludesProgress())
                    output.writeMessage(48, getBackupExcludesProgress());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasLvmRestoreRequest())
                    output.writeMessage(49, getLvmRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCreateDisksafeEncryptionKeyRequest())
                    output.writeMessage(50, getCreateDisksafeEncryptionKeyRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetDisksafeEncryptionKeyRequest())
                    output.writeMessage(51, getGetDisksafeEncryptionKeyRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetDisksafeEncryptionKeyResponse())
                    output.writeMessage(52, getGetDisksafeEncryptionKeyResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMysqlCheckDataAndLogFilesRequest())
                    output.writeMessage(53, getMysqlCheckDataAndLogFilesRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasProxyCreateRequest())
                    output.writeMessage(54, getProxyCreateRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasProxyCreateResponse())
                    output.writeMessage(55, getProxyCreateResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasAgentFeatureInfo())
                    output.writeMessage(56, getAgentFeatureInfo());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasServerFeatureInfo())
                    output.writeMessage(57, getServerFeatureInfo());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMdBackupRequest())
                    output.writeMessage(58, getMdBackupRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMdBackupResponse())
                    output.writeMessage(59, getMdBackupResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasLvmBackupRequest())
                    output.writeMessage(60, getLvmBackupRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasLvmBackupResponse())
                    output.writeMessage(61, getLvmBackupResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasFileRestoreUserCredentialRequest())
                    output.writeMessage(62, getFileRestoreUserCredentialRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasRunCommandRequest())
                    output.writeMessage(63, getRunCommandRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasRunCommandResponse())
                    output.writeMessage(64, getRunCommandResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasBackupRequestMulti())
                    output.writeMessage(65, getBackupRequestMulti());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasVssComponentResponse())
                    output.writeMessage(66, getVssComponentResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasVssComponentStream())
                    output.writeMessage(67, getVssComponentStream());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasVssComponent())
                    output.writeMessage(68, getVssComponent());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasVssXmldocInfo())
                    output.writeMessage(69, getVssXmldocInfo());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasVssXmlDocBlockData())
                    output.writeMessage(70, getVssXmlDocBlockData());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasComponentStartRestoreRequest())
                    output.writeMessage(71, getComponentStartRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasComponentFinishRestoreRequest())
                    output.writeMessage(72, getComponentFinishRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasVssComponentDisco())
                    output.writeMessage(73, getVssComponentDisco());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetAgentOptionsRequest())
                    output.writeMessage(74, getGetAgentOptionsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetAgentOptionsResponse())
                    output.writeMessage(75, getGetAgentOptionsResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasSetAgentOptionsRequest())
                    output.writeMessage(76, getSetAgentOptionsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasSetAgentOptionsResponse())
                    output.writeMessage(77, getSetAgentOptionsResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasProxyCreateRequestV2())
                    output.writeMessage(78, getProxyCreateRequestV2());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasProxyPayload())
                    output.writeMessage(79, getProxyPayload());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasProxyError())
                    output.writeMessage(80, getProxyError());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasReplicationRequest())
                    output.writeMessage(81, getReplicationRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasReadyForReplicationResponse())
                    output.writeMessage(82, getReadyForReplicationResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataDatabasesRequest())
                    output.writeMessage(83, getGetMetadataDatabasesRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataDatabasesResponse())
                    output.writeMessage(84, getGetMetadataDatabasesResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataVssComponentsRequest())
                    output.writeMessage(85, getGetMetadataVssComponentsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataVssComponentsResponse())
                    output.writeMessage(86, getGetMetadataVssComponentsResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataVssXmlDocsRequest())
                    output.writeMessage(87, getGetMetadataVssXmlDocsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataVssXmlDocsResponse())
                    output.writeMessage(88, getGetMetadataVssXmlDocsResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataControlPanelsRequest())
                    output.writeMessage(89, getGetMetadataControlPanelsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataControlPanelsResponse())
                    output.writeMessage(90, getGetMetadataControlPanelsResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataRecoveryPointAttributesRequest())
                    output.writeMessage(91, getGetMetadataRecoveryPointAttributesRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataRecoveryPointAttributesResponse())
                    output.writeMessage(92, getGetMetadataRecoveryPointAttributesResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataSavedPolicyAgentVolumeRequest())
                    output.writeMessage(93, getGetMetadataSavedPolicyAgentVolumeRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataSavedPolicyAgentVolumeResponse())
                    output.writeMessage(94, getGetMetadataSavedPolicyAgentVolumeResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataRecoveryPointDevicesRequest())
                    output.writeMessage(95, getGetMetadataRecoveryPointDevicesRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataRecoveryPointDevicesResponse())
                    output.writeMessage(96, getGetMetadataRecoveryPointDevicesResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataEncryptionKeyRequest())
                    output.writeMessage(97, getGetMetadataEncryptionKeyRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMetadataEncryptionKeyResponse())
                    output.writeMessage(98, getGetMetadataEncryptionKeyResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasDeletePairedServerRequest())
                    output.writeMessage(99, getDeletePairedServerRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                // Field 100's tag is (100 << 3) | 2 = 802, sent as the varint 0xA2 0x06. Tags stay
                // two bytes up to field 2047, so every field in this envelope, up to 143 with tag
                // 1146, costs at most two tag bytes.
                if (hasGetDiskSafesForServerRequest())
                    output.writeMessage(100, getGetDiskSafesForServerRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetDiskSafesForServerResponse())
                    output.writeMessage(101, getGetDiskSafesForServerResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasDeleteDiskSafesByIdRequest())
                    output.writeMessage(102, getDeleteDiskSafesByIdRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasDeleteDiskSafesByIdResponse())
                    output.writeMessage(103, getDeleteDiskSafesByIdResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasExecuteMergeRecoveryPointsTaskRequest())
                    output.writeMessage(104, getExecuteMergeRecoveryPointsTaskRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasReplaceArchivePolicySettingsRequest())
                    output.writeMessage(105, getReplaceArchivePolicySettingsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCreateDiskSafeRequest())
                    output.writeMessage(106, getCreateDiskSafeRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCreateDiskSafeResponse())
                    output.writeMessage(107, getCreateDiskSafeResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetPolicyIdForDiskSafeRequest())
                    output.writeMessage(108, getGetPolicyIdForDiskSafeRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetPolicyIdForDiskSafeResponse())
                    output.writeMessage(109, getGetPolicyIdForDiskSafeResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCheckForExistingServerRequest())
                    output.writeMessage(110, getCheckForExistingServerRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCheckForExistingServerResponse())
                    output.writeMessage(111, getCheckForExistingServerResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCreateOnDemandPolicyRequest())
                    output.writeMessage(112, getCreateOnDemandPolicyRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCreateOnDemandPolicyResponse())
                    output.writeMessage(113, getCreateOnDemandPolicyResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCheckForExistingDiskSafeRequest())
                    output.writeMessage(114, getCheckForExistingDiskSafeRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCheckForExistingDiskSafeResponse())
                    output.writeMessage(115, getCheckForExistingDiskSafeResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasPrepareLogTransferRequest())
                    output.writeMessage(116, getPrepareLogTransferRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasPrepareLogTransferResponse())
                    output.writeMessage(117, getPrepareLogTransferResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasStartLogTransferRequest())
                    output.writeMessage(118, getStartLogTransferRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasBuffer())
                    output.writeMessage(119, getBuffer());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasEndOfStream())
                    output.writeMessage(120, getEndOfStream());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasReplaceComplexArchivingSettingsRequest())
                    output.writeMessage(121, getReplaceComplexArchivingSettingsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetComplexArchivingSettingsRequest())
                    output.writeMessage(122, getGetComplexArchivingSettingsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetComplexArchivingSettingsResponse())
                    output.writeMessage(123, getGetComplexArchivingSettingsResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasRecoveryPointCompletedRequest())
                    output.writeMessage(124, getRecoveryPointCompletedRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetRetentionSettingsRequest())
                    output.writeMessage(125, getGetRetentionSettingsRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetRetentionSettingsResponse())
                    output.writeMessage(126, getGetRetentionSettingsResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasQuickMysqlRestoreRequest())
                    output.writeMessage(127, getQuickMysqlRestoreRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasQuickMysqlRestoreResponse())
                    output.writeMessage(128, getQuickMysqlRestoreResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasQuickMysqlRestorePing())
                    output.writeMessage(129, getQuickMysqlRestorePing());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMysqlInstanceConfigurationRequest())
                    output.writeMessage(130, getGetMysqlInstanceConfigurationRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasGetMysqlInstanceConfigurationResponse())
                    output.writeMessage(131, getGetMysqlInstanceConfigurationResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasQuickMysqlRestoreCancel())
                    output.writeMessage(132, getQuickMysqlRestoreCancel());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMysqlStopInstanceRequest())
                    output.writeMessage(133, getMysqlStopInstanceRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMysqlUpgradeInstanceRequest())
                    output.writeMessage(134, getMysqlUpgradeInstanceRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasMysqlUpgradeInstanceResponse())
                    output.writeMessage(135, getMysqlUpgradeInstanceResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCpanelMysqlListdbRequest())
                    output.writeMessage(136, getCpanelMysqlListdbRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasCpanelMysqlListdbResponse())
                    output.writeMessage(137, getCpanelMysqlListdbResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasExtentStreamRequest())
                    output.writeMessage(138, getExtentStreamRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasExtentStreamResponse())
                    output.writeMessage(139, getExtentStreamResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasPleskMysqlListdbRequest())
                    output.writeMessage(140, getPleskMysqlListdbRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasPleskMysqlListdbResponse())
                    output.writeMessage(141, getPleskMysqlListdbResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasDirectadminMysqlListdbRequest())
                    output.writeMessage(142, getDirectadminMysqlListdbRequest());

            }
            catch (IOException e)
            {
                throw e;

            }
            try
            {
                if (hasDirectadminMysqlListdbResponse())
                    output.writeMessage(143, getDirectadminMysqlListdbResponse());

            }
            catch (IOException e)
            {
                throw e;

            }
            // Unknown fields go last. They hold fields this class does not recognise, kept from
            // parsing a peer's message. Writing them back lets an envelope pass through without
            // losing them. When no known field is set and no unknown fields were kept, the whole
            // envelope serializes to zero bytes.
            getUnknownFields().writeTo(output);
        }

        /**
         * Cached serialized size. -1 means not yet computed; no real size can be -1, and an empty
         * envelope measures 0. When this message is nested or length-prefixed, the prefix is taken
         * from this size before writeTo runs. Any change to which fields writeTo emits must
         * therefore be matched in the size computation, or the reader will cut the message at the
         * wrong byte. Caching is sound only because built protobuf messages are immutable.
         */
        private int memoizedSerializedSize = -1;

        static {
            // Calling getDescriptor runs MasterProto's static initializer when this class is
            // initialized. That ensures the file descriptor exists before GeneratedMessage's
            // reflection-based methods look up this message's descriptor.
            MasterProto.getDescriptor();
        }

        /**
         * Returns the encoded length in bytes, computed once and then cached. The result is an
         * int, so the total is assumed to stay at or below Integer.MAX_VALUE; a larger sum would
         * wrap.
         */
        @Override
        public int getSerializedSize() {
            // The size is cached because walking 143 optional fields on every call is costly. -1
            // is the only "not yet computed" marker. The cached value is valid only as long as no
            // field, flag or unknown field changes after the first call. Reading the cache into a
            // local means each caller checks one consistent value. Two threads may both miss and
            // compute, but they compute the same number, and a single int write cannot tear, so
            // either result is fine.
            int memoizedSerializedSize = this.memoizedSerializedSize;
            // Any value other than -1 counts as computed, including 0. A message with no flags set
            // and no unknown fields is sized 0 once and then returned from the cache.
            if (memoizedSerializedSize != -1) {
                return memoizedSerializedSize;
            }
            // Each present field adds the bytes for its tag, its length and its body. The tag is
            // the varint of (field number << 3) | 2, where 2 marks a length-delimited value. The
            // length is the varint of the body size, so a body of 127 bytes or less takes a 1-byte
            // length, and a body of 128 to 16383 bytes takes 2 bytes. For example, field 25
            // holding a 300-byte body: the tag is 202 (2 bytes), the length is 300 (2 bytes), for
            // a total of 304. The number passed with each field must be that field's number; using
            // a different number can change the tag width and make the total disagree with the
            // encoded bytes.
            int size = 0;
            // A field adds nothing unless its has-flag is true. A message with only field 1 set is
            // sized as that field alone, plus any unknown fields.
            if (hasEncryptedMessage()) {
                size += CodedOutputStream
                        .computeMessageSize(1, getEncryptedMessage());
            }
            // A 0-byte body still costs 2 bytes here: 1 for the tag (2 << 3) | 2 = 18 and 1 for
            // the zero length. A present but empty field is therefore never free.
            if (hasLogMessage()) {
                size += CodedOutputStream
                        .computeMessageSize(2, getLogMessage());
            }
            if (hasBackupRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(3, getBackupRequest());
            }
            if (hasBlockDataStream()) {
                size += CodedOutputStream
                        .computeMessageSize(4, getBlockDataStream());
            }
            if (hasDevicesRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(5, getDevicesRequest());
            }
            if (hasCommandResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(6, getCommandResponse());
            }
            if (hasDeviceList()) {
                size += CodedOutputStream
                        .computeMessageSize(7, getDeviceList());
            }
            if (hasBackupResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(8, getBackupResponse());
            }
            if (hasAuthResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(9, getAuthResponse());
            }
            if (hasAgentStatusInfo()) {
                size += CodedOutputStream
                        .computeMessageSize(10, getAgentStatusInfo());
            }
            if (hasHostStatusInfo()) {
                size += CodedOutputStream
                        .computeMessageSize(11, getHostStatusInfo());
            }
            if (hasFileRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(12, getFileRestoreRequest());
            }
            if (hasPartRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(13, getPartRestoreRequest());
            }
            if (hasFileInfo()) {
                size += CodedOutputStream
                        .computeMessageSize(14, getFileInfo());
            }
            // Field 15 is the last field whose tag fits in 1 byte: (15 << 3) | 2 = 122, which is
            // below 128. An 11-byte body costs 1 + 1 + 11 = 13 bytes.
            if (hasFileData()) {
                size += CodedOutputStream
                        .computeMessageSize(15, getFileData());
            }
            // Field 16 is the first field whose tag needs 2 bytes: (16 << 3) | 2 = 130, which is
            // 128 or more. An 11-byte body therefore costs 2 + 1 + 11 = 14 bytes here. The same
            // body costs 13 bytes at field 15.
            if (hasMd5Request()) {
                size += CodedOutputStream
                        .computeMessageSize(16, getMd5Request());
            }
            if (hasMd5Stream()) {
                size += CodedOutputStream
                        .computeMessageSize(17, getMd5Stream());
            }
            if (hasMd5Request2()) {
                size += CodedOutputStream
                        .computeMessageSize(18, getMd5Request2());
            }
            if (hasMd5Response2()) {
                size += CodedOutputStream
                        .computeMessageSize(19, getMd5Response2());
            }
            if (hasFileListRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(20, getFileListRequest());
            }
            if (hasFileList()) {
                // Field 21 follows the same rule as its neighbours. Its tag (21 << 3) | 2 = 170
                // takes 2 bytes.
                size += CodedOutputStream.computeMessageSize(21, getFileList());
            }
            if (hasFileRestoreStatus()) {
                size += CodedOutputStream
                        .computeMessageSize(22, getFileRestoreStatus());
            }
            if (hasBackupStateNotification()) {
                size += CodedOutputStream
                        .computeMessageSize(23, getBackupStateNotification());
            }
            if (hasBackupProgress()) {
                size += CodedOutputStream
                        .computeMessageSize(24, getBackupProgress());
            }
            if (hasExtentStream()) {
                size += CodedOutputStream
                        .computeMessageSize(25, getExtentStream());
            }
            if (hasMysqlStartRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(26, getMysqlStartRestoreRequest());
            }
            if (hasMysqlFinishRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(27, getMysqlFinishRestoreRequest());
            }
            if (hasMysqlRestoreIdent()) {
                size += CodedOutputStream
                        .computeMessageSize(28, getMysqlRestoreIdent());
            }
            if (hasBmrRequest()) {
                size += CodedOutputStream.computeMessageSize(29, getBmrRequest());
            }
            if (hasSectorBackupRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(30, getSectorBackupRequest());
            }
            if (hasSectorBackupResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(31, getSectorBackupResponse());
            }
            if (hasSectorDataStream()) {
                size += CodedOutputStream
                        .computeMessageSize(32, getSectorDataStream());
            }
            if (hasSectorRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(33, getSectorRestoreRequest());
            }
            if (hasSectorRestoreResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(34, getSectorRestoreResponse());
            }
            if (hasBmrPostRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(35, getBmrPostRestoreRequest());
            }
            if (hasUpdatePartitionsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(36, getUpdatePartitionsRequest());
            }
            // Fields 37 to 40 are sized like every other field whenever their flags are set.
            // Removing one of these blocks would undercount any message that still carries that
            // field.
            if (hasObsolete37()) {
                size += CodedOutputStream
                        .computeMessageSize(37, getObsolete37());
            }
            if (hasObsolete38()) {
                size += CodedOutputStream
                        .computeMessageSize(38, getObsolete38());
            }
            if (hasObsolete39()) {
                size += CodedOutputStream
                        .computeMessageSize(39, getObsolete39());
            }
            if (hasObsolete40()) {
                size += CodedOutputStream
                        .computeMessageSize(40, getObsolete40());
            }
            if (hasMdRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(41, getMdRestoreRequest());
            }
            if (hasCpVerifyRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(42, getCpVerifyRequest());
            }
            if (hasCpVerifyResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(43, getCpVerifyResponse());
            }
            if (hasCpUserListRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(44, getCpUserListRequest());
            }
            if (hasCpUserListResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(45, getCpUserListResponse());
            }
            if (hasCpAuthRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(46, getCpAuthRequest());
            }
            if (hasCpAuthResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(47, getCpAuthResponse());
            }
            if (hasBackupExcludesProgress()) {
                size += CodedOutputStream
                        .computeMessageSize(48, getBackupExcludesProgress());
            }
            if (hasLvmRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(49, getLvmRestoreRequest());
            }
            // Field 50's tag is (50 << 3) | 2 = 402, which takes 2 bytes. A 40-byte body therefore
            // costs 2 + 1 + 40 = 43 bytes.
            if (hasCreateDisksafeEncryptionKeyRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(50,
                                getCreateDisksafeEncryptionKeyRequest());
            }
            if (hasGetDisksafeEncryptionKeyRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(51,
                                getGetDisksafeEncryptionKeyRequest());
            }
            if (hasGetDisksafeEncryptionKeyResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(52,
                                getGetDisksafeEncryptionKeyResponse());
            }
            if (hasMysqlCheckDataAndLogFilesRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(53,
                                getMysqlCheckDataAndLogFilesRequest());
            }
            if (hasProxyCreateRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(54, getProxyCreateRequest());
            }
            if (hasProxyCreateResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(55, getProxyCreateResponse());
            }
            if (hasAgentFeatureInfo()) {
                size += CodedOutputStream
                        .computeMessageSize(56, getAgentFeatureInfo());
            }
            if (hasServerFeatureInfo()) {
                size += CodedOutputStream
                        .computeMessageSize(57, getServerFeatureInfo());
            }
            if (hasMdBackupRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(58, getMdBackupRequest());
            }
            if (hasMdBackupResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(59, getMdBackupResponse());
            }
            if (hasLvmBackupRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(60, getLvmBackupRequest());
            }
            if (hasLvmBackupResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(61, getLvmBackupResponse());
            }
            if (hasFileRestoreUserCredentialRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(62,
                                getFileRestoreUserCredentialRequest());
            }
            if (hasRunCommandRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(63, getRunCommandRequest());
            }
            if (hasRunCommandResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(64, getRunCommandResponse());
            }
            if (hasBackupRequestMulti()) {
                size += CodedOutputStream
                        .computeMessageSize(65, getBackupRequestMulti());
            }
            if (hasVssComponentResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(66, getVssComponentResponse());
            }
            if (hasVssComponentStream()) {
                size += CodedOutputStream
                        .computeMessageSize(67, getVssComponentStream());
            }
            if (hasVssComponent()) {
                size += CodedOutputStream
                        .computeMessageSize(68, getVssComponent());
            }
            if (hasVssXmldocInfo()) {
                size += CodedOutputStream
                        .computeMessageSize(69, getVssXmldocInfo());
            }
            if (hasVssXmlDocBlockData()) {
                size += CodedOutputStream
                        .computeMessageSize(70, getVssXmlDocBlockData());
            }
            if (hasComponentStartRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(71,
                                getComponentStartRestoreRequest());
            }
            if (hasComponentFinishRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(72,
                                getComponentFinishRestoreRequest());
            }
            if (hasVssComponentDisco()) {
                size += CodedOutputStream
                        .computeMessageSize(73, getVssComponentDisco());
            }
            if (hasGetAgentOptionsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(74, getGetAgentOptionsRequest());
            }
            if (hasGetAgentOptionsResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(75, getGetAgentOptionsResponse());
            }
            if (hasSetAgentOptionsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(76, getSetAgentOptionsRequest());
            }
            if (hasSetAgentOptionsResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(77, getSetAgentOptionsResponse());
            }
            if (hasProxyCreateRequestV2()) {
                size += CodedOutputStream
                        .computeMessageSize(78, getProxyCreateRequestV2());
            }
            if (hasProxyPayload()) {
                size += CodedOutputStream
                        .computeMessageSize(79, getProxyPayload());
            }
            if (hasProxyError()) {
                size += CodedOutputStream
                        .computeMessageSize(80, getProxyError());
            }
            if (hasReplicationRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(81, getReplicationRequest());
            }
            if (hasReadyForReplicationResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(82,
                                getReadyForReplicationResponse());
            }
            if (hasGetMetadataDatabasesRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(83,
                                getGetMetadataDatabasesRequest());
            }
            if (hasGetMetadataDatabasesResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(84,
                                getGetMetadataDatabasesResponse());
            }
            if (hasGetMetadataVssComponentsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(85,
                                getGetMetadataVssComponentsRequest());
            }
            if (hasGetMetadataVssComponentsResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(86,
                                getGetMetadataVssComponentsResponse());
            }
            if (hasGetMetadataVssXmlDocsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(87,
                                getGetMetadataVssXmlDocsRequest());
            }
            if (hasGetMetadataVssXmlDocsResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(88,
                                getGetMetadataVssXmlDocsResponse());
            }
            if (hasGetMetadataControlPanelsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(89,
                                getGetMetadataControlPanelsRequest());
            }
            if (hasGetMetadataControlPanelsResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(90,
                                getGetMetadataControlPanelsResponse());
            }
            if (hasGetMetadataRecoveryPointAttributesRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(91,
                                getGetMetadataRecoveryPointAttributesRequest());
            }
            if (hasGetMetadataRecoveryPointAttributesResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(92,
                                getGetMetadataRecoveryPointAttributesResponse());
            }
            if (hasGetMetadataSavedPolicyAgentVolumeRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(93,
                                getGetMetadataSavedPolicyAgentVolumeRequest());
            }
            if (hasGetMetadataSavedPolicyAgentVolumeResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(94,
                                getGetMetadataSavedPolicyAgentVolumeResponse());
            }
            if (hasGetMetadataRecoveryPointDevicesRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(95,
                                getGetMetadataRecoveryPointDevicesRequest());
            }
            if (hasGetMetadataRecoveryPointDevicesResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(96,
                                getGetMetadataRecoveryPointDevicesResponse());
            }
            if (hasGetMetadataEncryptionKeyRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(97,
                                getGetMetadataEncryptionKeyRequest());
            }
            if (hasGetMetadataEncryptionKeyResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(98,
                                getGetMetadataEncryptionKeyResponse());
            }
            if (hasDeletePairedServerRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(99, getDeletePairedServerRequest());
            }
            // From field 100 on, field numbers reach three digits, but the tag width stays 2
            // bytes: (100 << 3) | 2 = 802, which is below 16384.
            if (hasGetDiskSafesForServerRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(100,
                                getGetDiskSafesForServerRequest());
            }
            if (hasGetDiskSafesForServerResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(101,
                                getGetDiskSafesForServerResponse());
            }
            if (hasDeleteDiskSafesByIdRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(102,
                                getDeleteDiskSafesByIdRequest());
            }
            // Field 103 is counted only when its has-method reports it present, like the rest. Its
            // contribution is 2 bytes of tag plus the length varint plus the body.
            if (hasDeleteDiskSafesByIdResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(103,
                                getDeleteDiskSafesByIdResponse());
            }
            if (hasExecuteMergeRecoveryPointsTaskRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(104,
                                getExecuteMergeRecoveryPointsTaskRequest());
            }
            if (hasReplaceArchivePolicySettingsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(105,
                                getReplaceArchivePolicySettingsRequest());
            }
            if (hasCreateDiskSafeRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(106, getCreateDiskSafeRequest());
            }
            if (hasCreateDiskSafeResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(107, getCreateDiskSafeResponse());
            }
            if (hasGetPolicyIdForDiskSafeRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(108,
                                getGetPolicyIdForDiskSafeRequest());
            }
            if (hasGetPolicyIdForDiskSafeResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(109,
                                getGetPolicyIdForDiskSafeResponse());
            }
            if (hasCheckForExistingServerRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(110,
                                getCheckForExistingServerRequest());
            }
            if (hasCheckForExistingServerResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(111,
                                getCheckForExistingServerResponse());
            }
            if (hasCreateOnDemandPolicyRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(112,
                                getCreateOnDemandPolicyRequest());
            }
            if (hasCreateOnDemandPolicyResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(113,
                                getCreateOnDemandPolicyResponse());
            }
            if (hasCheckForExistingDiskSafeRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(114,
                                getCheckForExistingDiskSafeRequest());
            }
            if (hasCheckForExistingDiskSafeResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(115,
                                getCheckForExistingDiskSafeResponse());
            }
            if (hasPrepareLogTransferRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(116,
                                getPrepareLogTransferRequest());
            }
            if (hasPrepareLogTransferResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(117,
                                getPrepareLogTransferResponse());
            }
            if (hasStartLogTransferRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(118, getStartLogTransferRequest());
            }
            // Field 119 is sized the same way as every other field. A body of 128 bytes or more
            // needs a 2-byte length, so a 1000-byte buffer costs 2 + 2 + 1000 = 1004 bytes.
            if (hasBuffer()) {
                size += CodedOutputStream
                        .computeMessageSize(119, getBuffer());
            }
            // Field 120 can be present with an empty body. It then still costs 2 bytes of tag plus
            // 1 byte for the zero length, so its presence alone adds 3 bytes.
            if (hasEndOfStream()) {
                size += CodedOutputStream
                        .computeMessageSize(120, getEndOfStream());
            }
            if (hasReplaceComplexArchivingSettingsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(121,
                                getReplaceComplexArchivingSettingsRequest());
            }
            if (hasGetComplexArchivingSettingsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(122,
                                getGetComplexArchivingSettingsRequest());
            }
            if (hasGetComplexArchivingSettingsResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(123,
                                getGetComplexArchivingSettingsResponse());
            }
            if (hasRecoveryPointCompletedRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(124,
                                getRecoveryPointCompletedRequest());
            }
            if (hasGetRetentionSettingsRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(125,
                                getGetRetentionSettingsRequest());
            }
            if (hasGetRetentionSettingsResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(126,
                                getGetRetentionSettingsResponse());
            }
            if (hasQuickMysqlRestoreRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(127,
                                getQuickMysqlRestoreRequest());
            }
            if (hasQuickMysqlRestoreResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(128,
                                getQuickMysqlRestoreResponse());
            }
            if (hasQuickMysqlRestorePing()) {
                size += CodedOutputStream
                        .computeMessageSize(129, getQuickMysqlRestorePing());
            }
            if (hasGetMysqlInstanceConfigurationRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(130,
                                getGetMysqlInstanceConfigurationRequest());
            }
            if (hasGetMysqlInstanceConfigurationResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(131,
                                getGetMysqlInstanceConfigurationResponse());
            }
            if (hasQuickMysqlRestoreCancel()) {
                size += CodedOutputStream
                        .computeMessageSize(132, getQuickMysqlRestoreCancel());
            }
            if (hasMysqlStopInstanceRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(133,
                                getMysqlStopInstanceRequest());
            }
            if (hasMysqlUpgradeInstanceRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(134,
                                getMysqlUpgradeInstanceRequest());
            }
            if (hasMysqlUpgradeInstanceResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(135,
                                getMysqlUpgradeInstanceResponse());
            }
            if (hasCpanelMysqlListdbRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(136,
                                getCpanelMysqlListdbRequest());
            }
            if (hasCpanelMysqlListdbResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(137,
                                getCpanelMysqlListdbResponse());
            }
            if (hasExtentStreamRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(138, getExtentStreamRequest());
            }
            if (hasExtentStreamResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(139, getExtentStreamResponse());
            }
            if (hasPleskMysqlListdbRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(140, getPleskMysqlListdbRequest());
            }
            if (hasPleskMysqlListdbResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(141,
                                getPleskMysqlListdbResponse());
            }
            if (hasDirectadminMysqlListdbRequest()) {
                size += CodedOutputStream
                        .computeMessageSize(142,
                                getDirectadminMysqlListdbRequest());
            }
            // Field 143 is the highest number here. Its tag (143 << 3) | 2 = 1146 still fits in 2
            // bytes, as does every field up to 2047.
            if (hasDirectadminMysqlListdbResponse()) {
                size += CodedOutputStream
                        .computeMessageSize(143,
                                getDirectadminMysqlListdbResponse());
            }

            // Fields whose numbers are not handled above are kept as unknown fields and must still
            // be counted. Without this line, a message carrying fields this code does not know
            // about would report a size smaller than its encoded bytes. The unknown fields are
            // added last, but the order does not matter for a sum.
            size += getUnknownFields().getSerializedSize();
            // The cache is written only after the full sum, so no caller ever sees a partial
            // total. It is written unconditionally, so an empty message caches 0, not -1.
            this.memoizedSerializedSize = size;
            return size;
        }

    
    public static MasterMessage parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static MasterMessage parseFrom(
        ByteString data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static MasterMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static MasterMessage parseFrom(
        byte[] data,
        ExtensionRegistry extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static MasterMessage parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static MasterMessage parseFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can share
     * one stream.
     */
    public static MasterMessage parseDelimitedFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input).buildParsed();
    }
    public static MasterMessage parseDelimitedFrom(
        InputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeDelimitedFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static MasterMessage parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static MasterMessage parseFrom(
        CodedInputStream input,
        ExtensionRegistry extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return new Builder(); }
    public Builder newBuilderForType() { return new Builder(); }
    /**
     * The new builder starts with a copy of every field set on the prototype.
     */
    public static Builder newBuilder(MasterMessage prototype) {
      return new Builder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    // Builder class for MasterMessage
    /**
     * Mutable builder for MasterMessage. mergeFrom fills it field by field from the wire. It is
     * not thread-safe across concurrent mergeFrom calls, because every case reads and then writes
     * builder state.
     *
     * Mutable front end for MasterMessage. All nine sub-message fields follow the same
     * has/get/set/merge/clear pattern.
     *
     * The builder mutates a single MasterMessage in place through result. Every setter, merger and
     * clearer returns this so calls can be chained, e.g.
     * builder.setFileInfo(info).setFileData(data).
     *
     * Builder for MasterMessage. Calls can be chained because each mutator returns this builder.
     *
     * Every setter, merge and clear writes straight into one MasterMessage instance. The has and
     * get methods read from that same instance, so they see every change made so far.
     *
     * Builder that changes one MasterMessage in place. Every set, merge and clear writes
     * straight into result and returns this for chaining.
     *
     * Builder writes straight into one MasterMessage instance held in result. Every setter,
     * merge and clear changes that instance in place and returns this, so calls can be chained.
     *
     * Writes straight into the fields of its own MasterMessage. Every set, merge and clear
     * changes result in place, and the builder getters read back from it.
     *
     * Builder that edits its result message in place. Every setter, merge and clear writes
     * straight into result's fields and returns this, so calls can be chained. Values passed
     * in are stored by reference.
     *
     * Setters write straight into the single MasterMessage held in result and return this, so
     * calls can be chained.
     *
     * Every field gets the same group of operations: has, get, set by value, set by builder, merge
     * and clear. The groups differ only in the nested message type and the field they touch.
     *
     * Fills in a MasterMessage one field at a time. Every setter returns this so calls can be
     * chained.
     *
     * Writes straight into its own MasterMessage instance. The has and get methods here read that
     * same instance, so they see every change made so far.
     *
     * Writes straight into one MasterMessage instance held in result. Every setter, merge and
     * clear changes that same object in place, and each returns the builder so calls can be
     * chained.
     *
     * All builder methods write straight into the single result instance. The has and get methods
     * read back from it, so they reflect every set, merge and clear made so far.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> {
      // Construct using MasterMessage.newBuilder()
      private Builder() {}

      /**
       * The builder edits this message in place. Every setter below writes straight into its
       * fields instead of keeping separate builder state.
       *
       * The has-accessors and getters below delegate to this instance, so they see every change
       * made so far.
       *
       * The builder writes straight into this instance, so its has and get methods read the same
       * state its setters change.
       *
       * Every setter, merge and clear below writes straight into this one instance. Presence flags
       * and values live in the message being built, not in separate builder state.
       *
       * The builder writes straight into this single instance rather than into a copy. Every
       * setter, merger and clearer below mutates it in place.
       *
       * A single message is mutated in place for the builder's whole life, so calls are
       * cumulative, and clearing one field leaves the others untouched.
       *
       * Each has/get call on the builder reads this object, so it reflects every change made
       * so far.
       *
       * All has/get methods on the builder read from this object, so they show the state after
       * the most recent set, merge or clear call.
       *
       * One message per builder, and state builds up here across calls.
       *
       * Every set, merge and clear mutates this one instance in place.
       *
       * The builder writes straight into this message's fields, and its getters read them back.
       * Builder and message therefore share state, so nothing is copied per setter.
       *
       * Every builder call writes straight into this one instance rather than into a copy.
       * It must not be shared or read elsewhere while the builder is still changing it.
       *
       * This is the message under construction. The has and get methods below read through
       * to it, so they reflect every earlier call on this builder.
       *
       * The message under construction. Setters mutate it in place rather than copying it.
       */
      // Message under construction; setters write straight into its fields.
      MasterMessage result = new MasterMessage();
      
      protected MasterMessage internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        // Replacing the message rather than reusing it also makes a used builder usable again.
        result = new MasterMessage();
        return this;
      }
      
      public Builder clone() {
        return new Builder().mergeFrom(result);
      }
      
      public Descriptors.Descriptor getDescriptorForType() {
        return MasterMessage.getDescriptor();
      }
      
      public MasterMessage getDefaultInstanceForType() {
        return MasterMessage.getDefaultInstance();
      }
      
      public MasterMessage build() {
        // The null check lets an already-used builder fall through to buildPartial's
        // IllegalStateException instead of checking a message it no longer holds.
        if (result != null && !isInitialized()) {
          throw new UninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      private MasterMessage buildParsed()
          throws InvalidProtocolBufferException {
        // Missing required fields are reported as InvalidProtocolBufferException, so every parse
        // method fails with the single exception type it declares.
        if (!isInitialized()) {
          throw new UninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public MasterMessage buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        MasterMessage returnMe = result;
        // The builder hands over its only message and keeps nothing, so each builder yields one
        // message; any later build or buildPartial throws IllegalStateException until clear()
        // supplies a fresh message.
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(Message other) {
        // Messages of this type take the typed overload; any other message goes through the
        // generic merge.
        if (other instanceof MasterMessage) {
          return mergeFrom((MasterMessage)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }


      /**
       * Copies every field that is set in other into this builder and leaves fields that other
       * lacks untouched. Each field is tested and merged on its own, so the order of the blocks
       * does not change the result. Under protobuf merge rules, a sub-message is combined with the
       * one already held rather than replacing it. For example, if this builder holds a backup
       * request with only field A set and other holds one with only field B set, the result holds
       * a backup request with both A and B. Where both sides set the same scalar inside that
       * sub-message, other's value wins. A null other is not handled: it gets past the identity
       * test and then fails with a NullPointerException on the first presence check. The builder
       * is returned so calls can be chained.
       */
      public Builder mergeFrom(MasterMessage other) {
        // Merge the other message's fields into this builder.
        if (other == MasterMessage.getDefaultInstance()) {
          // The default instance has no field set and no unknown fields, so merging it cannot
          // change anything. The identity test is cheap and skips the long chain of presence
          // checks below for the common empty case.
          return this;
        }
        // Only fields whose presence flag is true are merged. A field that other merely reports at
        // its default value is never copied, so it cannot overwrite a value already in this
        // builder.
        if (other.hasEncryptedMessage()) {
          mergeEncryptedMessage(other.getEncryptedMessage());
        }
        if (other.hasLogMessage()) {
          mergeLogMessage(other.getLogMessage());
        }
        if (other.hasBackupRequest()) {
          mergeBackupRequest(other.getBackupRequest());
        }
        if (other.hasBlockDataStream()) {
          mergeBlockDataStream(other.getBlockDataStream());
        }
        if (other.hasDevicesRequest()) {
          mergeDevicesRequest(other.getDevicesRequest());
        }
        if (other.hasCommandResponse()) {
          mergeCommandResponse(other.getCommandResponse());
        }
        if (other.hasDeviceList()) {
          mergeDeviceList(other.getDeviceList());
        }
        if (other.hasBackupResponse()) {
          mergeBackupResponse(other.getBackupResponse());
        }
        if (other.hasAuthResponse()) {
          mergeAuthResponse(other.getAuthResponse());
        }
        if (other.hasAgentStatusInfo()) {
          mergeAgentStatusInfo(other.getAgentStatusInfo());
        }
        if (other.hasHostStatusInfo()) {
          mergeHostStatusInfo(other.getHostStatusInfo());
        }
        if (other.hasFileRestoreRequest()) {
          mergeFileRestoreRequest(other.getFileRestoreRequest());
        }
        if (other.hasPartRestoreRequest()) {
          mergePartRestoreRequest(other.getPartRestoreRequest());
        }
        if (other.hasFileInfo()) {
          mergeFileInfo(other.getFileInfo());
        }
        if (other.hasFileData()) {
          mergeFileData(other.getFileData());
        }
        if (other.hasMd5Request()) {
          mergeMd5Request(other.getMd5Request());
        }
        if (other.hasMd5Stream()) {
          mergeMd5Stream(other.getMd5Stream());
        }
        if (other.hasMd5Request2()) {
          mergeMd5Request2(other.getMd5Request2());
        }
        if (other.hasMd5Response2()) {
          mergeMd5Response2(other.getMd5Response2());
        }
        if (other.hasFileListRequest()) {
          mergeFileListRequest(other.getFileListRequest());
        }
        if (other.hasFileList()) {
          mergeFileList(other.getFileList());
        }
        if (other.hasFileRestoreStatus()) {
          mergeFileRestoreStatus(other.getFileRestoreStatus());
        }
        if (other.hasBackupStateNotification()) {
          mergeBackupStateNotification(other.getBackupStateNotification());
        }
        if (other.hasBackupProgress()) {
          mergeBackupProgress(other.getBackupProgress());
        }
        if (other.hasExtentStream()) {
          mergeExtentStream(other.getExtentStream());
        }
        if (other.hasMysqlStartRestoreRequest()) {
          mergeMysqlStartRestoreRequest(other.getMysqlStartRestoreRequest());
        }
        if (other.hasMysqlFinishRestoreRequest()) {
          mergeMysqlFinishRestoreRequest(other.getMysqlFinishRestoreRequest());
        }
        if (other.hasMysqlRestoreIdent()) {
          mergeMysqlRestoreIdent(other.getMysqlRestoreIdent());
        }
        if (other.hasBmrRequest()) {
          mergeBmrRequest(other.getBmrRequest());
        }
        if (other.hasSectorBackupRequest()) {
          mergeSectorBackupRequest(other.getSectorBackupRequest());
        }
        if (other.hasSectorBackupResponse()) {
          mergeSectorBackupResponse(other.getSectorBackupResponse());
        }
        if (other.hasSectorDataStream()) {
          mergeSectorDataStream(other.getSectorDataStream());
        }
        if (other.hasSectorRestoreRequest()) {
          mergeSectorRestoreRequest(other.getSectorRestoreRequest());
        }
        if (other.hasSectorRestoreResponse()) {
          mergeSectorRestoreResponse(other.getSectorRestoreResponse());
        }
        if (other.hasBmrPostRestoreRequest()) {
          mergeBmrPostRestoreRequest(other.getBmrPostRestoreRequest());
        }
        if (other.hasUpdatePartitionsRequest()) {
          mergeUpdatePartitionsRequest(other.getUpdatePartitionsRequest());
        }
        // The obsolete slots follow the same rule as live fields. A peer that still sends them
        // gets its data carried through the merge.
        if (other.hasObsolete37()) {
          mergeObsolete37(other.getObsolete37());
        }
        if (other.hasObsolete38()) {
          mergeObsolete38(other.getObsolete38());
        }
        if (other.hasObsolete39()) {
          mergeObsolete39(other.getObsolete39());
        }
        if (other.hasObsolete40()) {
          mergeObsolete40(other.getObsolete40());
        }
        if (other.hasMdRestoreRequest()) {
          mergeMdRestoreRequest(other.getMdRestoreRequest());
        }
        if (other.hasCpVerifyRequest()) {
          mergeCpVerifyRequest(other.getCpVerifyRequest());
        }
        if (other.hasCpVerifyResponse()) {
          mergeCpVerifyResponse(other.getCpVerifyResponse());
        }
        if (other.hasCpUserListRequest()) {
          mergeCpUserListRequest(other.getCpUserListRequest());
        }
        if (other.hasCpUserListResponse()) {
          mergeCpUserListResponse(other.getCpUserListResponse());
        }
        if (other.hasCpAuthRequest()) {
          mergeCpAuthRequest(other.getCpAuthRequest());
        }
        if (other.hasCpAuthResponse()) {
          mergeCpAuthResponse(other.getCpAuthResponse());
        }
        if (other.hasBackupExcludesProgress()) {
          mergeBackupExcludesProgress(other.getBackupExcludesProgress());
        }
        if (other.hasLvmRestoreRequest()) {
          mergeLvmRestoreRequest(other.getLvmRestoreRequest());
        }
        if (other.hasCreateDisksafeEncryptionKeyRequest()) {
          mergeCreateDisksafeEncryptionKeyRequest(other.getCreateDisksafeEncryptionKeyRequest());
        }
        if (other.hasGetDisksafeEncryptionKeyRequest()) {
          mergeGetDisksafeEncryptionKeyRequest(other.getGetDisksafeEncryptionKeyRequest());
        }
        if (other.hasGetDisksafeEncryptionKeyResponse()) {
          mergeGetDisksafeEncryptionKeyResponse(other.getGetDisksafeEncryptionKeyResponse());
        }
        if (other.hasMysqlCheckDataAndLogFilesRequest()) {
          mergeMysqlCheckDataAndLogFilesRequest(other.getMysqlCheckDataAndLogFilesRequest());
        }
        if (other.hasProxyCreateRequest()) {
          mergeProxyCreateRequest(other.getProxyCreateRequest());
        }
        if (other.hasProxyCreateResponse()) {
          mergeProxyCreateResponse(other.getProxyCreateResponse());
        }
        if (other.hasAgentFeatureInfo()) {
          mergeAgentFeatureInfo(other.getAgentFeatureInfo());
        }
        if (other.hasServerFeatureInfo()) {
          mergeServerFeatureInfo(other.getServerFeatureInfo());
        }
        if (other.hasMdBackupRequest()) {
          mergeMdBackupRequest(other.getMdBackupRequest());
        }
        if (other.hasMdBackupResponse()) {
          mergeMdBackupResponse(other.getMdBackupResponse());
        }
        if (other.hasLvmBackupRequest()) {
          mergeLvmBackupRequest(other.getLvmBackupRequest());
        }
        if (other.hasLvmBackupResponse()) {
          mergeLvmBackupResponse(other.getLvmBackupResponse());
        }
        if (other.hasFileRestoreUserCredentialRequest()) {
          mergeFileRestoreUserCredentialRequest(other.getFileRestoreUserCredentialRequest());
        }
        if (other.hasRunCommandRequest()) {
          mergeRunCommandRequest(other.getRunCommandRequest());
        }
        if (other.hasRunCommandResponse()) {
          mergeRunCommandResponse(other.getRunCommandResponse());
        }
        if (other.hasBackupRequestMulti()) {
          mergeBackupRequestMulti(other.getBackupRequestMulti());
        }
        if (other.hasVssComponentResponse()) {
          mergeVssComponentResponse(other.getVssComponentResponse());
        }
        if (other.hasVssComponentStream()) {
          mergeVssComponentStream(other.getVssComponentStream());
        }
        if (other.hasVssComponent()) {
          mergeVssComponent(other.getVssComponent());
        }
        if (other.hasVssXmldocInfo()) {
          mergeVssXmldocInfo(other.getVssXmldocInfo());
        }
        if (other.hasVssXmlDocBlockData()) {
          mergeVssXmlDocBlockData(other.getVssXmlDocBlockData());
        }
        if (other.hasComponentStartRestoreRequest()) {
          mergeComponentStartRestoreRequest(other.getComponentStartRestoreRequest());
        }
        if (other.hasComponentFinishRestoreRequest()) {
          mergeComponentFinishRestoreRequest(other.getComponentFinishRestoreRequest());
        }
        if (other.hasVssComponentDisco()) {
          mergeVssComponentDisco(other.getVssComponentDisco());
        }
        if (other.hasGetAgentOptionsRequest()) {
          mergeGetAgentOptionsRequest(other.getGetAgentOptionsRequest());
        }
        if (other.hasGetAgentOptionsResponse()) {
          mergeGetAgentOptionsResponse(other.getGetAgentOptionsResponse());
        }
        if (other.hasSetAgentOptionsRequest()) {
          mergeSetAgentOptionsRequest(other.getSetAgentOptionsRequest());
        }
        if (other.hasSetAgentOptionsResponse()) {
          mergeSetAgentOptionsResponse(other.getSetAgentOptionsResponse());
        }
        if (other.hasProxyCreateRequestV2()) {
          mergeProxyCreateRequestV2(other.getProxyCreateRequestV2());
        }
        if (other.hasProxyPayload()) {
          mergeProxyPayload(other.getProxyPayload());
        }
        if (other.hasProxyError()) {
          mergeProxyError(other.getProxyError());
        }
        if (other.hasReplicationRequest()) {
          mergeReplicationRequest(other.getReplicationRequest());
        }
        if (other.hasReadyForReplicationResponse()) {
          mergeReadyForReplicationResponse(other.getReadyForReplicationResponse());
        }
        if (other.hasGetMetadataDatabasesRequest()) {
          mergeGetMetadataDatabasesRequest(other.getGetMetadataDatabasesRequest());
        }
        if (other.hasGetMetadataDatabasesResponse()) {
          mergeGetMetadataDatabasesResponse(other.getGetMetadataDatabasesResponse());
        }
        if (other.hasGetMetadataVssComponentsRequest()) {
          mergeGetMetadataVssComponentsRequest(other.getGetMetadataVssComponentsRequest());
        }
        if (other.hasGetMetadataVssComponentsResponse()) {
          mergeGetMetadataVssComponentsResponse(other.getGetMetadataVssComponentsResponse());
        }
        if (other.hasGetMetadataVssXmlDocsRequest()) {
          mergeGetMetadataVssXmlDocsRequest(other.getGetMetadataVssXmlDocsRequest());
        }
        if (other.hasGetMetadataVssXmlDocsResponse()) {
          mergeGetMetadataVssXmlDocsResponse(other.getGetMetadataVssXmlDocsResponse());
        }
        if (other.hasGetMetadataControlPanelsRequest()) {
          mergeGetMetadataControlPanelsRequest(other.getGetMetadataControlPanelsRequest());
        }
        if (other.hasGetMetadataControlPanelsResponse()) {
          mergeGetMetadataControlPanelsResponse(other.getGetMetadataControlPanelsResponse());
        }
        if (other.hasGetMetadataRecoveryPointAttributesRequest()) {
          mergeGetMetadataRecoveryPointAttributesRequest(other.getGetMetadataRecoveryPointAttributesRequest());
        }
        if (other.hasGetMetadataRecoveryPointAttributesResponse()) {
          mergeGetMetadataRecoveryPointAttributesResponse(other.getGetMetadataRecoveryPointAttributesResponse());
        }
        if (other.hasGetMetadataSavedPolicyAgentVolumeRequest()) {
          mergeGetMetadataSavedPolicyAgentVolumeRequest(other.getGetMetadataSavedPolicyAgentVolumeRequest());
        }
        if (other.hasGetMetadataSavedPolicyAgentVolumeResponse()) {
          mergeGetMetadataSavedPolicyAgentVolumeResponse(other.getGetMetadataSavedPolicyAgentVolumeResponse());
        }
        if (other.hasGetMetadataRecoveryPointDevicesRequest()) {
          mergeGetMetadataRecoveryPointDevicesRequest(other.getGetMetadataRecoveryPointDevicesRequest());
        }
        if (other.hasGetMetadataRecoveryPointDevicesResponse()) {
          mergeGetMetadataRecoveryPointDevicesResponse(other.getGetMetadataRecoveryPointDevicesResponse());
        }
        if (other.hasGetMetadataEncryptionKeyRequest()) {
          mergeGetMetadataEncryptionKeyRequest(other.getGetMetadataEncryptionKeyRequest());
        }
        if (other.hasGetMetadataEncryptionKeyResponse()) {
          mergeGetMetadataEncryptionKeyResponse(other.getGetMetadataEncryptionKeyResponse());
        }
        if (other.hasDeletePairedServerRequest()) {
          mergeDeletePairedServerRequest(other.getDeletePairedServerRequest());
        }
        if (other.hasGetDiskSafesForServerRequest()) {
          mergeGetDiskSafesForServerRequest(other.getGetDiskSafesForServerRequest());
        }
        if (other.hasGetDiskSafesForServerResponse()) {
          mergeGetDiskSafesForServerResponse(other.getGetDiskSafesForServerResponse());
        }
        if (other.hasDeleteDiskSafesByIdRequest()) {
          mergeDeleteDiskSafesByIdRequest(other.getDeleteDiskSafesByIdRequest());
        }
        if (other.hasDeleteDiskSafesByIdResponse()) {
          mergeDeleteDiskSafesByIdResponse(other.getDeleteDiskSafesByIdResponse());
        }
        if (other.hasExecuteMergeRecoveryPointsTaskRequest()) {
          mergeExecuteMergeRecoveryPointsTaskRequest(other.getExecuteMergeRecoveryPointsTaskRequest());
        }
        if (other.hasReplaceArchivePolicySettingsRequest()) {
          mergeReplaceArchivePolicySettingsRequest(other.getReplaceArchivePolicySettingsRequest());
        }
        if (other.hasCreateDiskSafeRequest()) {
          mergeCreateDiskSafeRequest(other.getCreateDiskSafeRequest());
        }
        if (other.hasCreateDiskSafeResponse()) {
          mergeCreateDiskSafeResponse(other.getCreateDiskSafeResponse());
        }
        if (other.hasGetPolicyIdForDiskSafeRequest()) {
          mergeGetPolicyIdForDiskSafeRequest(other.getGetPolicyIdForDiskSafeRequest());
        }
        if (other.hasGetPolicyIdForDiskSafeResponse()) {
          mergeGetPolicyIdForDiskSafeResponse(other.getGetPolicyIdForDiskSafeResponse());
        }
        if (other.hasCheckForExistingServerRequest()) {
          mergeCheckForExistingServerRequest(other.getCheckForExistingServerRequest());
        }
        if (other.hasCheckForExistingServerResponse()) {
          mergeCheckForExistingServerResponse(other.getCheckForExistingServerResponse());
        }
        if (other.hasCreateOnDemandPolicyRequest()) {
          mergeCreateOnDemandPolicyRequest(other.getCreateOnDemandPolicyRequest());
        }
        if (other.hasCreateOnDemandPolicyResponse()) {
          mergeCreateOnDemandPolicyResponse(other.getCreateOnDemandPolicyResponse());
        }
        if (other.hasCheckForExistingDiskSafeRequest()) {
          mergeCheckForExistingDiskSafeRequest(other.getCheckForExistingDiskSafeRequest());
        }
        if (other.hasCheckForExistingDiskSafeResponse()) {
          mergeCheckForExistingDiskSafeResponse(other.getCheckForExistingDiskSafeResponse());
        }
        if (other.hasPrepareLogTransferRequest()) {
          mergePrepareLogTransferRequest(other.getPrepareLogTransferRequest());
        }
        if (other.hasPrepareLogTransferResponse()) {
          mergePrepareLogTransferResponse(other.getPrepareLogTransferResponse());
        }
        if (other.hasStartLogTransferRequest()) {
          mergeStartLogTransferRequest(other.getStartLogTransferRequest());
        }
        // Stream chunks and the end-of-stream marker are merged the same way as any other field. A
        // single merged envelope keeps whatever this builder held plus what other adds, so a
        // caller that merges successive stream messages into one builder accumulates rather than
        // replaces.
        if (other.hasBuffer()) {
          mergeBuffer(other.getBuffer());
        }
        if (other.hasEndOfStream()) {
          mergeEndOfStream(other.getEndOfStream());
        }
        if (other.hasReplaceComplexArchivingSettingsRequest()) {
          mergeReplaceComplexArchivingSettingsRequest(other.getReplaceComplexArchivingSettingsRequest());
        }
        if (other.hasGetComplexArchivingSettingsRequest()) {
          mergeGetComplexArchivingSettingsRequest(other.getGetComplexArchivingSettingsRequest());
        }
        if (other.hasGetComplexArchivingSettingsResponse()) {
          mergeGetComplexArchivingSettingsResponse(other.getGetComplexArchivingSettingsResponse());
        }
        if (other.hasRecoveryPointCompletedRequest()) {
          mergeRecoveryPointCompletedRequest(other.getRecoveryPointCompletedRequest());
        }
        if (other.hasGetRetentionSettingsRequest()) {
          mergeGetRetentionSettingsRequest(other.getGetRetentionSettingsRequest());
        }
        if (other.hasGetRetentionSettingsResponse()) {
          mergeGetRetentionSettingsResponse(other.getGetRetentionSettingsResponse());
        }
        if (other.hasQuickMysqlRestoreRequest()) {
          mergeQuickMysqlRestoreRequest(other.getQuickMysqlRestoreRequest());
        }
        if (other.hasQuickMysqlRestoreResponse()) {
          mergeQuickMysqlRestoreResponse(other.getQuickMysqlRestoreResponse());
        }
        if (other.hasQuickMysqlRestorePing()) {
          mergeQuickMysqlRestorePing(other.getQuickMysqlRestorePing());
        }
        if (other.hasGetMysqlInstanceConfigurationRequest()) {
          mergeGetMysqlInstanceConfigurationRequest(other.getGetMysqlInstanceConfigurationRequest());
        }
        if (other.hasGetMysqlInstanceConfigurationResponse()) {
          mergeGetMysqlInstanceConfigurationResponse(other.getGetMysqlInstanceConfigurationResponse());
        }
        if (other.hasQuickMysqlRestoreCancel()) {
          mergeQuickMysqlRestoreCancel(other.getQuickMysqlRestoreCancel());
        }
        if (other.hasMysqlStopInstanceRequest()) {
          mergeMysqlStopInstanceRequest(other.getMysqlStopInstanceRequest());
        }
        if (other.hasMysqlUpgradeInstanceRequest()) {
          mergeMysqlUpgradeInstanceRequest(other.getMysqlUpgradeInstanceRequest());
        }
        if (other.hasMysqlUpgradeInstanceResponse()) {
          mergeMysqlUpgradeInstanceResponse(other.getMysqlUpgradeInstanceResponse());
        }
        if (other.hasCpanelMysqlListdbRequest()) {
          mergeCpanelMysqlListdbRequest(other.getCpanelMysqlListdbRequest());
        }
        if (other.hasCpanelMysqlListdbResponse()) {
          mergeCpanelMysqlListdbResponse(other.getCpanelMysqlListdbResponse());
        }
        if (other.hasExtentStreamRequest()) {
          mergeExtentStreamRequest(other.getExtentStreamRequest());
        }
        if (other.hasExtentStreamResponse()) {
          mergeExtentStreamResponse(other.getExtentStreamResponse());
        }
        if (other.hasPleskMysqlListdbRequest()) {
          mergePleskMysqlListdbRequest(other.getPleskMysqlListdbRequest());
        }
        if (other.hasPleskMysqlListdbResponse()) {
          mergePleskMysqlListdbResponse(other.getPleskMysqlListdbResponse());
        }
        if (other.hasDirectadminMysqlListdbRequest()) {
          mergeDirectadminMysqlListdbRequest(other.getDirectadminMysqlListdbRequest());
        }
        if (other.hasDirectadminMysqlListdbResponse()) {
          mergeDirectadminMysqlListdbResponse(other.getDirectadminMysqlListdbResponse());
        }
        // Unknown fields are merged after the known ones, so field numbers this class does not
        // declare still survive a merge. Without this step, data from a peer with a newer message
        // definition would be lost when the message is rebuilt and re-sent.
        this.mergeUnknownFields(other.getUnknownFields());
        // Returning the same builder lets callers chain further merges or call build on the
        // result.
        return this;
      }

      /**
       * Reads a serialized message from the stream and merges its fields into this builder, using
       * the same per-field rules as merging a message object.
       */
      @Override
      public Builder mergeFrom(CodedInputStream input) throws IOException {
        // Passing the empty registry means no extensions are recognized while parsing. Any
        // extension present on the wire is kept as an unknown field instead of being decoded.
        // Malformed input surfaces as an IOException from the protobuf parser, and fields read
        // before the failure may already be merged into this builder. A caller that must not see
        // partial state should merge into a fresh builder and discard it on error.
        return mergeFrom(input, ExtensionRegistry.getEmptyRegistry());
      }


      /**
       * Reads tag/value pairs from input and merges them into this builder until end of input or
       * an end-group tag. Fields already set on the builder are kept. An embedded-message field
       * that appears on the wire is merged into the existing value, not substituted for it.
       * Anything this code has no case for is preserved as unknown fields. If input throws partway
       * through, the IOException propagates with the fields read so far already stored. The
       * unknown fields gathered in this call are not stored in that case, because setUnknownFields
       * runs only on the return paths.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistry extensionRegistry)
          throws java.io.IOException {
        // The builder starts from the unknown fields already present. A second mergeFrom on the
        // same builder therefore adds to them instead of replacing them with only the ones seen in
        // this call.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        // The loop has no exit condition. It ends only through the returns for tag 0 and for an
        // end-group tag, or when the stream throws. Every field case ends in break, which comes
        // back here for the next tag.
        while (true) {
          // A tag is (field number << 3) | wire type. Every case below uses wire type 2
          // (length-delimited), so each case value is field * 8 + 2. For example, 10 is field 1
          // and 1146 is field 143. The case values run 8 apart from 10 to 1146, so every field
          // from 1 to 143 has a case. A tag above 1146 with wire type 2 is an unknown field.
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 once the input is exhausted (or the current length limit is
            // reached), because 0 is never a valid tag. This is the normal way a top-level parse
            // ends.
            case 0:
              this.setUnknownFields(unknownFields.build());
              
              return this;
            // This branch takes every tag with no case of its own. That includes field numbers
            // this code does not know, and known field numbers sent with a wire type other than 2:
            // field 1 sent as a varint has tag 8, not 10. Such data is kept in unknownFields
            // rather than dropped, so it is written back out if this message is serialized again.
            default: {
              // parseUnknownField returns false when the tag is an end-group tag. Parsing of this
              // message stops there, and control goes back to the caller, which owns the enclosing
              // group.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                // The accumulated unknown fields have to be installed on both exit paths. If
                // either return skipped this call, everything collected in the builder would be
                // silently discarded.
                this.setUnknownFields(unknownFields.build());
                
                return this;
              }
              // This break is required because default sits above case 10 in the source. Without
              // it, control would fall through into case 10 and read the bytes that follow as an
              // EncryptedMessage. Any case added above another must also end in break or return.
              break;
            }
            // Field 1: 1 * 8 + 2 = 10. Every case below follows the same three steps.
            case 10: {
              EncryptedMessage.Builder subBuilder = EncryptedMessage.newBuilder();
              // If this field is already set, the sub-builder starts from the stored value. A
              // second occurrence of the field in the input then merges into the first, as
              // protobuf requires for a non-repeated embedded message, instead of overwriting it.
              // Dropping this check would make the last occurrence win and lose fields that
              // appeared only in earlier ones.
              if (hasEncryptedMessage()) {
                subBuilder.mergeFrom(getEncryptedMessage());
              }
              // readMessage reads the length prefix and confines the sub-builder to exactly that
              // many bytes. A nested message cannot consume bytes that belong to the fields after
              // it.
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial does not check required fields of the nested message, so a
              // sub-message missing them still parses here. That check is left to whoever calls
              // build() on the outer message. The setter stores the merged result, which already
              // includes any earlier value because of the check above.
              this.setEncryptedMessage(subBuilder.buildPartial());
              
              break;
            }
            // Field 2: 2 * 8 + 2 = 18.
            case 18: {
              com.dalralin.backup.server.net.CommonProto.LogMessage.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.LogMessage.newBuilder();
              if (hasLogMessage()) {
                subBuilder.mergeFrom(getLogMessage());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setLogMessage(subBuilder.buildPartial());
              
              break;
            }
            // Field 3: 3 * 8 + 2 = 26.
            case 26: {
              com.dalralin.backup.server.net.BackupProto.BackupRequest.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.BackupRequest.newBuilder();
              if (hasBackupRequest()) {
                subBuilder.mergeFrom(getBackupRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setBackupRequest(subBuilder.buildPartial());
              
              break;
            }
            case 34: {
              com.dalralin.backup.server.net.BackupProto.BlockDataStream.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.BlockDataStream.newBuilder();
              if (hasBlockDataStream()) {
                subBuilder.mergeFrom(getBlockDataStream());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setBlockDataStream(subBuilder.buildPartial());
              
              break;
            }
            case 42: {
              com.dalralin.backup.server.net.DeviceProto.RequestDevices.Builder subBuilder = com.dalralin.backup.server.net.DeviceProto.RequestDevices.newBuilder();
              if (hasDevicesRequest()) {
                subBuilder.mergeFrom(getDevicesRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setDevicesRequest(subBuilder.buildPartial());
              
              break;
            }
            case 50: {
              com.dalralin.backup.server.net.CommonProto.CommandResponse.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.CommandResponse.newBuilder();
              if (hasCommandResponse()) {
                subBuilder.mergeFrom(getCommandResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCommandResponse(subBuilder.buildPartial());
              
              break;
            }
            case 58: {
              com.dalralin.backup.server.net.DeviceProto.DeviceList.Builder subBuilder = com.dalralin.backup.server.net.DeviceProto.DeviceList.newBuilder();
              if (hasDeviceList()) {
                subBuilder.mergeFrom(getDeviceList());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setDeviceList(subBuilder.buildPartial());
              
              break;
            }
            case 66: {
              com.dalralin.backup.server.net.BackupProto.BackupResponse.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.BackupResponse.newBuilder();
              if (hasBackupResponse()) {
                subBuilder.mergeFrom(getBackupResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setBackupResponse(subBuilder.buildPartial());
              
              break;
            }
            case 74: {
              com.dalralin.backup.server.net.AuthProto.AuthResponse.Builder subBuilder = com.dalralin.backup.server.net.AuthProto.AuthResponse.newBuilder();
              if (hasAuthResponse()) {
                subBuilder.mergeFrom(getAuthResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setAuthResponse(subBuilder.buildPartial());
              
              break;
            }
            case 82: {
              com.dalralin.backup.server.net.AuthProto.AgentStatusInfo.Builder subBuilder = com.dalralin.backup.server.net.AuthProto.AgentStatusInfo.newBuilder();
              if (hasAgentStatusInfo()) {
                subBuilder.mergeFrom(getAgentStatusInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setAgentStatusInfo(subBuilder.buildPartial());
              
              break;
            }
            case 90: {
              com.dalralin.backup.server.net.AuthProto.HostStatusInfo.Builder subBuilder = com.dalralin.backup.server.net.AuthProto.HostStatusInfo.newBuilder();
              if (hasHostStatusInfo()) {
                subBuilder.mergeFrom(getHostStatusInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setHostStatusInfo(subBuilder.buildPartial());
              
              break;
            }
            case 98: {
              com.dalralin.backup.server.net.RestoreProto.FileRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.FileRestoreRequest.newBuilder();
              if (hasFileRestoreRequest()) {
                subBuilder.mergeFrom(getFileRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setFileRestoreRequest(subBuilder.buildPartial());
              
              break;
            }
            case 106: {
              com.dalralin.backup.server.net.RestoreProto.PartitionRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.PartitionRestoreRequest.newBuilder();
              if (hasPartRestoreRequest()) {
                subBuilder.mergeFrom(getPartRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setPartRestoreRequest(subBuilder.buildPartial());
              
              break;
            }
            case 114: {
              com.dalralin.backup.server.net.RestoreProto.FileInfo.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.FileInfo.newBuilder();
              if (hasFileInfo()) {
                subBuilder.mergeFrom(getFileInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setFileInfo(subBuilder.buildPartial());
              
              break;
            }
            case 122: {
              com.dalralin.backup.server.net.RestoreProto.FileData.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.FileData.newBuilder();
              if (hasFileData()) {
                subBuilder.mergeFrom(getFileData());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setFileData(subBuilder.buildPartial());
              
              break;
            }
            // Field 16: 16 * 8 + 2 = 130. This is the first tag that needs two bytes on the wire,
            // because a varint byte carries 7 bits: 130 is encoded as 0x82 0x01. Fields 1 to 15
            // have one-byte tags.
            case 130: {
              com.dalralin.backup.server.net.BackupProto.Md5Request.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.Md5Request.newBuilder();
              if (hasMd5Request()) {
                subBuilder.mergeFrom(getMd5Request());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMd5Request(subBuilder.buildPartial());
              
              break;
            }
            // Field 17: 17 * 8 + 2 = 138.
            case 138: {
              com.dalralin.backup.server.net.BackupProto.Md5DataStream.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.Md5DataStream.newBuilder();
              if (hasMd5Stream()) {
                subBuilder.mergeFrom(getMd5Stream());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMd5Stream(subBuilder.buildPartial());
              
              break;
            }
            // md5Request2, field 18
            case 146: {
              com.dalralin.backup.server.net.BackupProto.Md5Request2.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.Md5Request2.newBuilder();
              if (hasMd5Request2()) {
                subBuilder.mergeFrom(getMd5Request2());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMd5Request2(subBuilder.buildPartial());
              
              break;
            }
            // Field 19: 19 * 8 + 2 = 154. This case follows the same merge-then-set steps as the
            // others, despite its different indentation.
            case 154:{
            	com.dalralin.backup.server.net.BackupProto.Md5Response2.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.Md5Response2.newBuilder();
            	if(hasMd5Response2()){
            		subBuilder.mergeFrom(getMd5Response2());
            	}
            	input.readMessage(subBuilder, extensionRegistry);
            	this.setMd5Response2(subBuilder.buildPartial());
            	break;
            }
            case 162:{
              com.dalralin.backup.server.net.RestoreProto.FileListRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.FileListRequest.newBuilder();
              if(hasFileListRequest()){
                subBuilder.mergeFrom(getFileListRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setFileListRequest(subBuilder.buildPartial());
              break;
            }
            case 170:{
              com.dalralin.backup.server.net.RestoreProto.FileInfoCollection.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.FileInfoCollection.newBuilder();
              if(hasFileList()){
                subBuilder.mergeFrom(getFileList());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setFileList(subBuilder.buildPartial());
              break;
            }
            case 178:{
              com.dalralin.backup.server.net.RestoreProto.FileRestoreStatus.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.FileRestoreStatus.newBuilder();
              if(hasFileRestoreStatus()){
                subBuilder.mergeFrom(getFileRestoreStatus());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setFileRestoreStatus(subBuilder.buildPartial());
              break;
            }
            case 186: {
              com.dalralin.backup.server.net.BackupProto.BackupStateNotification.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.BackupStateNotification.newBuilder();
              if (hasBackupStateNotification()) {
                subBuilder.mergeFrom(getBackupStateNotification());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setBackupStateNotification(subBuilder.buildPartial());
              
              break;
            }
            case 194: {
              com.dalralin.backup.server.net.BackupProto.BackupProgress.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.BackupProgress.newBuilder();
              if (hasBackupProgress()) {
                subBuilder.mergeFrom(getBackupProgress());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setBackupProgress(subBuilder.buildPartial());
              
              break;
            }
            case 202: {
              com.dalralin.backup.server.net.BackupProto.ExtentStream.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.ExtentStream.newBuilder();
              if (hasExtentStream()) {
                subBuilder.mergeFrom(getExtentStream());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setExtentStream(subBuilder.buildPartial());
              
              break;
            }
            case 210: {
              com.dalralin.backup.server.net.RestoreProto.MySQLStartRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.MySQLStartRestoreRequest.newBuilder();
              if (hasMysqlStartRestoreRequest()) {
                subBuilder.mergeFrom(getMysqlStartRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMysqlStartRestoreRequest(subBuilder.buildPartial());

              break;
            }
            case 218: {
              com.dalralin.backup.server.net.RestoreProto.MySQLFinishRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.MySQLFinishRestoreRequest.newBuilder();
              if (hasMysqlFinishRestoreRequest()) {
                subBuilder.mergeFrom(getMysqlFinishRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMysqlFinishRestoreRequest(subBuilder.buildPartial());

              break;
            }
            case 226: {
              com.dalralin.backup.server.net.RestoreProto.MySQLRestoreIdentifier.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.MySQLRestoreIdentifier.newBuilder();
              if (hasMysqlRestoreIdent()) {
                subBuilder.mergeFrom(getMysqlRestoreIdent());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMysqlRestoreIdent(subBuilder.buildPartial());

              break;
            }
            case 234: {
              com.dalralin.backup.server.net.RestoreProto.BmrRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.BmrRequest.newBuilder();
              if(hasBmrRequest()) {
                subBuilder.mergeFrom(getBmrRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setBmrRequest(subBuilder.buildPartial());
              break;
            }
            case 242: {
              com.dalralin.backup.server.net.SectorProto.SectorBackupRequest.Builder subBuilder = com.dalralin.backup.server.net.SectorProto.SectorBackupRequest.newBuilder();
              if(hasSectorBackupRequest()){
                subBuilder.mergeFrom(getSectorBackupRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setSectorBackupRequest(subBuilder.buildPartial());
              break;
            }
            case 250:{
              com.dalralin.backup.server.net.SectorProto.SectorBackupResponse.Builder subBuilder = com.dalralin.backup.server.net.SectorProto.SectorBackupResponse.newBuilder();
              if(hasSectorBackupResponse()){
                subBuilder.mergeFrom(getSectorBackupResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setSectorBackupResponse(subBuilder.buildPartial());
              break;
            }
            case 258:{
              com.dalralin.backup.server.net.SectorProto.SectorDataStream.Builder subBuilder = com.dalralin.backup.server.net.SectorProto.SectorDataStream.newBuilder();
              if(hasSectorDataStream()){
                subBuilder.mergeFrom(getSectorDataStream());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setSectorDataStream(subBuilder.buildPartial());
              break;
            }
            case 266:{
              com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest.newBuilder();
              if(hasSectorRestoreRequest()){
                subBuilder.mergeFrom(getSectorRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setSectorRestoreRequest(subBuilder.buildPartial());
              break;
            }
            case 274:{
              com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse.Builder subBuilder = com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse.newBuilder();
              if(hasSectorRestoreResponse()){
                subBuilder.mergeFrom(getSectorRestoreResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setSectorRestoreResponse(subBuilder.buildPartial());
              // Field 58: 58 * 8 + 2 = 466. This holds the same type as obsolete37 (field 37). The
              // two are separate fields, and a message may carry either or both.
              break;
            }
            case 282:{
              com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest.newBuilder();
              if(hasBmrPostRestoreRequest()){
                subBuilder.mergeFrom(getBmrPostRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              // Field 59: 59 * 8 + 2 = 474. Same type as obsolete38 (field 38).
              this.setBmrPostRestoreRequest(subBuilder.buildPartial());
              break;
            }
            case 290:{
              com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest.Builder subBuilder = com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest.newBuilder();
              if(hasUpdatePartitionsRequest()){
                subBuilder.mergeFrom(getUpdatePartitionsRequest());
              }
              // Field 60: 60 * 8 + 2 = 482. Same type as obsolete39 (field 39).
              input.readMessage(subBuilder, extensionRegistry);
              this.setUpdatePartitionsRequest(subBuilder.buildPartial());
              break;
            }
            // Field 37: 37 * 8 + 2 = 298. This slot carries the same type as mdBackupRequest,
            // which is field 58 (tag 466). Data sent on field 37 lands only in obsolete37 and is
            // never merged into mdBackupRequest. Code that reads mdBackupRequest does not see it.
            case 298: {
              com.dalralin.backup.server.net.RaidProto.MDBackupRequest.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.MDBackupRequest.newBuilder();
              if (hasObsolete37()) {
                subBuilder.mergeFrom(getObsolete37());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setObsolete37(subBuilder.buildPartial());

              break;
            }
            // Field 38: 38 * 8 + 2 = 306. Same type as mdBackupResponse, field 59 (tag 474), kept
            // in a separate slot.
            case 306: {
              com.dalralin.backup.server.net.RaidProto.MDBackupResponse.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.MDBackupResponse.newBuilder();
              if (hasObsolete38()) {
                subBuilder.mergeFrom(getObsolete38());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setObsolete38(subBuilder.buildPartial());

              break;
            }
            // Field 39: 39 * 8 + 2 = 314. Same type as lvmBackupRequest, field 60 (tag 482), kept
            // in a separate slot.
            case 314: {
              com.dalralin.backup.server.net.RaidProto.LVMBackupRequest.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.LVMBackupRequest.newBuilder();
              if (hasObsolete39()) {
                subBuilder.mergeFrom(getObsolete39());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setObsolete39(subBuilder.buildPartial());

              break;
            }
            // Field 40: 40 * 8 + 2 = 322. Same type as lvmBackupResponse, field 61 (tag 490), kept
            // in a separate slot.
            case 322: {
              com.dalralin.backup.server.net.RaidProto.LVMBackupResponse.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.LVMBackupResponse.newBuilder();
              if (hasObsolete40()) {
                subBuilder.mergeFrom(getObsolete40());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setObsolete40(subBuilder.buildPartial());

              break;
            }
            // Field 41: 41 * 8 + 2 = 330. This is the first field after the four obsolete slots.
            case 330:{
              com.dalralin.backup.server.net.RaidProto.MDRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.MDRestoreRequest.newBuilder();
              if(hasMdRestoreRequest()){
                subBuilder.mergeFrom(getMdRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMdRestoreRequest(subBuilder.buildPartial());
              break;
            }
            case 338: {
              com.dalralin.backup.server.net.ControlPanelProto.CPVerifyRequest.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPVerifyRequest.newBuilder();
              if (hasCpVerifyRequest()) {
                subBuilder.mergeFrom(getCpVerifyRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCpVerifyRequest(subBuilder.buildPartial());

              break;
            }
            case 346: {
              com.dalralin.backup.server.net.ControlPanelProto.CPVerifyResponse.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPVerifyResponse.newBuilder();
              if (hasCpVerifyResponse()) {
                subBuilder.mergeFrom(getCpVerifyResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCpVerifyResponse(subBuilder.buildPartial());

              break;
            }
            case 354: {
              com.dalralin.backup.server.net.ControlPanelProto.CPUserListRequest.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPUserListRequest.newBuilder();
              if (hasCpUserListRequest()) {
                subBuilder.mergeFrom(getCpUserListRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCpUserListRequest(subBuilder.buildPartial());

              break;
            }
            case 362: {
              com.dalralin.backup.server.net.ControlPanelProto.CPUserListResponse.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPUserListResponse.newBuilder();
              if (hasCpUserListResponse()) {
                subBuilder.mergeFrom(getCpUserListResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCpUserListResponse(subBuilder.buildPartial());

              break;
            }
            case 370: {
              com.dalralin.backup.server.net.ControlPanelProto.CPAuthRequest.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPAuthRequest.newBuilder();
              if (hasCpAuthRequest()) {
                subBuilder.mergeFrom(getCpAuthRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCpAuthRequest(subBuilder.buildPartial());

              break;
            }
            case 378: {
              com.dalralin.backup.server.net.ControlPanelProto.CPAuthResponse.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPAuthResponse.newBuilder();
              if (hasCpAuthResponse()) {
                subBuilder.mergeFrom(getCpAuthResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCpAuthResponse(subBuilder.buildPartial());

              break;
            }
            case 386:{
              com.dalralin.backup.server.net.BackupProto.BackupExcludesProgress.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.BackupExcludesProgress.newBuilder();
              if(hasBackupExcludesProgress()){
                subBuilder.mergeFrom(getBackupExcludesProgress());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setBackupExcludesProgress(subBuilder.buildPartial());
              break;
            }
            case 394: {
              com.dalralin.backup.server.net.RaidProto.LVMRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.LVMRestoreRequest.newBuilder();
              if (hasLvmRestoreRequest()) {
                subBuilder.mergeFrom(getLvmRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setLvmRestoreRequest(subBuilder.buildPartial());
              break;
            }
            case 402: {
              com.dalralin.backup.server.net.CommonProto.CreateDiskSafeEncryptionKeyRequest.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.CreateDiskSafeEncryptionKeyRequest.newBuilder();
              if (hasCreateDisksafeEncryptionKeyRequest()) {
                subBuilder.mergeFrom(getCreateDisksafeEncryptionKeyRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCreateDisksafeEncryptionKeyRequest(subBuilder.buildPartial());
              break;
            }
            case 410: {
              com.dalralin.backup.server.net.CommonProto.GetDiskSafeEncryptionKeyRequest.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.GetDiskSafeEncryptionKeyRequest.newBuilder();
              if (hasGetDisksafeEncryptionKeyRequest()) {
                subBuilder.mergeFrom(getGetDisksafeEncryptionKeyRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetDisksafeEncryptionKeyRequest(subBuilder.buildPartial());
              break;
            }
            case 418: {
              com.dalralin.backup.server.net.CommonProto.GetDiskSafeEncryptionKeyResponse.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.GetDiskSafeEncryptionKeyResponse.newBuilder();
              if (hasGetDisksafeEncryptionKeyResponse()) {
                subBuilder.mergeFrom(getGetDisksafeEncryptionKeyResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetDisksafeEncryptionKeyResponse(subBuilder.buildPartial());
              break;
            }
            case 426: {
              com.dalralin.backup.server.net.RestoreProto.MySQLCheckDataAndLogFilesRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.MySQLCheckDataAndLogFilesRequest.newBuilder();
              if (hasMysqlCheckDataAndLogFilesRequest()) {
                subBuilder.mergeFrom(getMysqlCheckDataAndLogFilesRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMysqlCheckDataAndLogFilesRequest(subBuilder.buildPartial());
              break;
            }
            case 434: {
              // Field 82: 82 * 8 + 2 = 650.
              com.dalralin.backup.server.net.AgentProxyProto.CreateProxy.Builder subBuilder = com.dalralin.backup.server.net.AgentProxyProto.CreateProxy.newBuilder();
              if (hasProxyCreateRequest()) {
                subBuilder.mergeFrom(getProxyCreateRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setProxyCreateRequest(subBuilder.buildPartial());
              break;
            }
            case 442: {
              com.dalralin.backup.server.net.AgentProxyProto.CreateProxyResponse.Builder subBuilder = com.dalralin.backup.server.net.AgentProxyProto.CreateProxyResponse.newBuilder();
              if (hasProxyCreateResponse()) {
                subBuilder.mergeFrom(getProxyCreateResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setProxyCreateResponse(subBuilder.buildPartial());
              break;
            }
            case 450: {
              com.dalralin.backup.server.net.AuthProto.AgentFeatureInfo.Builder subBuilder = com.dalralin.backup.server.net.AuthProto.AgentFeatureInfo.newBuilder();
              if (hasAgentFeatureInfo()) {
                subBuilder.mergeFrom(getAgentFeatureInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setAgentFeatureInfo(subBuilder.buildPartial());
              break;
            }
            case 458: {
              com.dalralin.backup.server.net.AuthProto.ServerFeatureInfo.Builder subBuilder = com.dalralin.backup.server.net.AuthProto.ServerFeatureInfo.newBuilder();
              if (hasServerFeatureInfo()) {
                subBuilder.mergeFrom(getServerFeatureInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setServerFeatureInfo(subBuilder.buildPartial());
              break;
            }
            case 466: {
              com.dalralin.backup.server.net.RaidProto.MDBackupRequest.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.MDBackupRequest.newBuilder();
              if (hasMdBackupRequest()) {
                subBuilder.mergeFrom(getMdBackupRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMdBackupRequest(subBuilder.buildPartial());

              break;
            }
            case 474: {
              com.dalralin.backup.server.net.RaidProto.MDBackupResponse.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.MDBackupResponse.newBuilder();
              if (hasMdBackupResponse()) {
                subBuilder.mergeFrom(getMdBackupResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMdBackupResponse(subBuilder.buildPartial());

              break;
            }
            case 482: {
              com.dalralin.backup.server.net.RaidProto.LVMBackupRequest.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.LVMBackupRequest.newBuilder();
              if (hasLvmBackupRequest()) {
                subBuilder.mergeFrom(getLvmBackupRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setLvmBackupRequest(subBuilder.buildPartial());

              break;
            }
            case 490: {
              com.dalralin.backup.server.net.RaidProto.LVMBackupResponse.Builder subBuilder = com.dalralin.backup.server.net.RaidProto.LVMBackupResponse.newBuilder();
              if (hasLvmBackupResponse()) {
                subBuilder.mergeFrom(getLvmBackupResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setLvmBackupResponse(subBuilder.buildPartial());

              break;
            }
            case 498: {
              com.dalralin.backup.server.net.RestoreProto.FileRestoreUserCredentialRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.FileRestoreUserCredentialRequest.newBuilder();
              if (hasFileRestoreUserCredentialRequest()) {
                subBuilder.mergeFrom(getFileRestoreUserCredentialRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setFileRestoreUserCredentialRequest(subBuilder.buildPartial());
              break;
            }
            case 506: {
              com.dalralin.backup.server.net.RunCmdProto.RunCommandRequest.Builder subBuilder = com.dalralin.backup.server.net.RunCmdProto.RunCommandRequest.newBuilder();
              if (hasRunCommandRequest()) {
                subBuilder.mergeFrom(getRunCommandRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setRunCommandRequest(subBuilder.buildPartial());
              break;
            }
            case 514: {
              com.dalralin.backup.server.net.RunCmdProto.RunCommandResponse.Builder subBuilder = com.dalralin.backup.server.net.RunCmdProto.RunCommandResponse.newBuilder();
              if (hasRunCommandResponse()) {
                subBuilder.mergeFrom(getRunCommandResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setRunCommandResponse(subBuilder.buildPartial());
              break;
            }
            case 522: {
              com.dalralin.backup.server.net.BackupProto.BackupRequestMulti.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.BackupRequestMulti.newBuilder();
              if (hasBackupRequestMulti()) {
                subBuilder.mergeFrom(getBackupRequestMulti());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setBackupRequestMulti(subBuilder.buildPartial());

              break;
            }
            case 530: {
              com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse.Builder subBuilder = com.dalralin.backup.server.net.VssComponentProto.VssComponentResponse.newBuilder();
              if (hasVssComponentResponse()) {
                subBuilder.mergeFrom(getVssComponentResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setVssComponentResponse(subBuilder.buildPartial());

              break;
            }
            case 538: {
              com.dalralin.backup.server.net.VssComponentProto.VssComponentStream.Builder subBuilder = com.dalralin.backup.server.net.VssComponentProto.VssComponentStream.newBuilder();
              if (hasVssComponentStream()) {
                subBuilder.mergeFrom(getVssComponentStream());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setVssComponentStream(subBuilder.buildPartial());

              break;
            }
            case 546: {
              com.dalralin.backup.server.net.VssComponentProto.VssComponent.Builder subBuilder = com.dalralin.backup.server.net.VssComponentProto.VssComponent.newBuilder();
              if (hasVssComponent()) {
                subBuilder.mergeFrom(getVssComponent());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setVssComponent(subBuilder.buildPartial());

              break;
            }
            case 554: {
              com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo.Builder subBuilder = com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocInfo.newBuilder();
              if (hasVssXmldocInfo()) {
                subBuilder.mergeFrom(getVssXmldocInfo());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setVssXmldocInfo(subBuilder.buildPartial());

              break;
            }
            case 562: {
              com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData.Builder subBuilder = com.dalralin.backup.server.net.VssComponentProto.VSSXMLDocBlockData.newBuilder();
              if (hasVssXmlDocBlockData()) {
                subBuilder.mergeFrom(getVssXmlDocBlockData());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setVssXmlDocBlockData(subBuilder.buildPartial());

              break;
            }
            case 570: {
              com.dalralin.backup.server.net.RestoreProto.ComponentStartRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.ComponentStartRestoreRequest.newBuilder();
              if (hasComponentStartRestoreRequest()) {
                subBuilder.mergeFrom(getComponentStartRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setComponentStartRestoreRequest(subBuilder.buildPartial());

              break;
            }
            case 578: {
              com.dalralin.backup.server.net.RestoreProto.ComponentFinishRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.ComponentFinishRestoreRequest.newBuilder();
              if (hasComponentFinishRestoreRequest()) {
                subBuilder.mergeFrom(getComponentFinishRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setComponentFinishRestoreRequest(subBuilder.buildPartial());

              break;
            }
            case 586: {
              com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco.Builder subBuilder = com.dalralin.backup.server.net.VssComponentProto.VssComponentDisco.newBuilder();
              if (hasVssComponentDisco()) {
                subBuilder.mergeFrom(getVssComponentDisco());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setVssComponentDisco(subBuilder.buildPartial());

              break;
            }
            case 594: {
              com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest.Builder subBuilder = com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsRequest.newBuilder();
              if (hasGetAgentOptionsRequest()) {
                subBuilder.mergeFrom(getGetAgentOptionsRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetAgentOptionsRequest(subBuilder.buildPartial());

              break;
            }
            case 602: {
              com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse.Builder subBuilder = com.dalralin.backup.server.net.AgentOptionsProto.GetAgentOptionsResponse.newBuilder();
              if (hasGetAgentOptionsResponse()) {
                subBuilder.mergeFrom(getGetAgentOptionsResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetAgentOptionsResponse(subBuilder.buildPartial());

              break;
            }
            case 610: {
              com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest.Builder subBuilder = com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsRequest.newBuilder();
              if (hasSetAgentOptionsRequest()) {
                subBuilder.mergeFrom(getSetAgentOptionsRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setSetAgentOptionsRequest(subBuilder.buildPartial());

              break;
            }
            case 618: {
              com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse.Builder subBuilder = com.dalralin.backup.server.net.AgentOptionsProto.SetAgentOptionsResponse.newBuilder();
              if (hasSetAgentOptionsResponse()) {
                subBuilder.mergeFrom(getSetAgentOptionsResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setSetAgentOptionsResponse(subBuilder.buildPartial());

              break;
            }
            case 626: {
              com.dalralin.backup.server.net.AgentProxyProto.CreateProxyV2.Builder subBuilder = com.dalralin.backup.server.net.AgentProxyProto.CreateProxyV2.newBuilder();
              if (hasProxyCreateRequestV2()) {
                subBuilder.mergeFrom(getProxyCreateRequestV2());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setProxyCreateRequestV2(subBuilder.buildPartial());

              break;
            }
            case 634: {
              com.dalralin.backup.server.net.AgentProxyProto.ProxyPayload.Builder subBuilder = com.dalralin.backup.server.net.AgentProxyProto.ProxyPayload.newBuilder();
              if (hasProxyPayload()) {
                subBuilder.mergeFrom(getProxyPayload());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setProxyPayload(subBuilder.buildPartial());

              break;
            }
            case 642: {
              com.dalralin.backup.server.net.AgentProxyProto.ProxyError.Builder subBuilder = com.dalralin.backup.server.net.AgentProxyProto.ProxyError.newBuilder();
              if (hasProxyError()) {
                subBuilder.mergeFrom(getProxyError());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setProxyError(subBuilder.buildPartial());

              break;
            }
            case 650: {
              com.dalralin.backup.server.net.ReplicationProto.ReplicationRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.ReplicationRequest.newBuilder();
              if (hasReplicationRequest()) {
                subBuilder.mergeFrom(getReplicationRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setReplicationRequest(subBuilder.buildPartial());

              break;
            }
            case 658: {
              com.dalralin.backup.server.net.ReplicationProto.ReadyForReplicationResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.ReadyForReplicationResponse.newBuilder();
              if (hasReadyForReplicationResponse()) {
                subBuilder.mergeFrom(getReadyForReplicationResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setReadyForReplicationResponse(subBuilder.buildPartial());

              break;
            }
            case 666: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesRequest.newBuilder();
              if (hasGetMetadataDatabasesRequest()) {
                subBuilder.mergeFrom(getGetMetadataDatabasesRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataDatabasesRequest(subBuilder.buildPartial());

              break;
            }
            case 674: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesResponse.newBuilder();
              if (hasGetMetadataDatabasesResponse()) {
                subBuilder.mergeFrom(getGetMetadataDatabasesResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataDatabasesResponse(subBuilder.buildPartial());

              break;
            }
            case 682: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsRequest.newBuilder();
              // Field 119: 119 * 8 + 2 = 954. A second Buffer field in the same encoded message
              // merges into the first instead of arriving as a separate value. Each Buffer that
              // must stay distinct needs its own MasterMessage.
              if (hasGetMetadataVssComponentsRequest()) {
                subBuilder.mergeFrom(getGetMetadataVssComponentsRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataVssComponentsRequest(subBuilder.buildPartial());

              break;
            }
            // Field 120: 120 * 8 + 2 = 962. Presence is recorded by the setter even when the
            // nested message has no fields set, so an empty EndOfStream still shows up as present.
            case 690: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSComponentsResponse.newBuilder();
              if (hasGetMetadataVssComponentsResponse()) {
                subBuilder.mergeFrom(getGetMetadataVssComponentsResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataVssComponentsResponse(subBuilder.buildPartial());

              break;
            }
            case 698: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsRequest.newBuilder();
              if (hasGetMetadataVssXmlDocsRequest()) {
                subBuilder.mergeFrom(getGetMetadataVssXmlDocsRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataVssXmlDocsRequest(subBuilder.buildPartial());

              break;
            }
            case 706: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataVSSXMLDocsResponse.newBuilder();
              if (hasGetMetadataVssXmlDocsResponse()) {
                subBuilder.mergeFrom(getGetMetadataVssXmlDocsResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataVssXmlDocsResponse(subBuilder.buildPartial());

              break;
            }
            case 714: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsRequest.newBuilder();
              if (hasGetMetadataControlPanelsRequest()) {
                subBuilder.mergeFrom(getGetMetadataControlPanelsRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataControlPanelsRequest(subBuilder.buildPartial());

              break;
            }
            case 722: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataControlPanelsResponse.newBuilder();
              if (hasGetMetadataControlPanelsResponse()) {
                subBuilder.mergeFrom(getGetMetadataControlPanelsResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataControlPanelsResponse(subBuilder.buildPartial());

              break;
            }
            case 730: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesRequest.newBuilder();
              if (hasGetMetadataRecoveryPointAttributesRequest()) {
                subBuilder.mergeFrom(getGetMetadataRecoveryPointAttributesRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataRecoveryPointAttributesRequest(subBuilder.buildPartial());

              break;
            }
            case 738: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointAttributesResponse.newBuilder();
              if (hasGetMetadataRecoveryPointAttributesResponse()) {
                subBuilder.mergeFrom(getGetMetadataRecoveryPointAttributesResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataRecoveryPointAttributesResponse(subBuilder.buildPartial());

              break;
            }
            case 746: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest.newBuilder();
              if (hasGetMetadataSavedPolicyAgentVolumeRequest()) {
                subBuilder.mergeFrom(getGetMetadataSavedPolicyAgentVolumeRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataSavedPolicyAgentVolumeRequest(subBuilder.buildPartial());

              break;
            }
            case 754: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse.newBuilder();
              if (hasGetMetadataSavedPolicyAgentVolumeResponse()) {
                subBuilder.mergeFrom(getGetMetadataSavedPolicyAgentVolumeResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataSavedPolicyAgentVolumeResponse(subBuilder.buildPartial());

              break;
            }
            case 762: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest.newBuilder();
              if (hasGetMetadataRecoveryPointDevicesRequest()) {
                subBuilder.mergeFrom(getGetMetadataRecoveryPointDevicesRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataRecoveryPointDevicesRequest(subBuilder.buildPartial());

              break;
            }
            case 770: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse.newBuilder();
              if (hasGetMetadataRecoveryPointDevicesResponse()) {
                subBuilder.mergeFrom(getGetMetadataRecoveryPointDevicesResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataRecoveryPointDevicesResponse(subBuilder.buildPartial());

              break;
            }
            case 778: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest.newBuilder();
              if (hasGetMetadataEncryptionKeyRequest()) {
                subBuilder.mergeFrom(getGetMetadataEncryptionKeyRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataEncryptionKeyRequest(subBuilder.buildPartial());

              break;
            }
            case 786: {
              com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse.newBuilder();
              if (hasGetMetadataEncryptionKeyResponse()) {
                subBuilder.mergeFrom(getGetMetadataEncryptionKeyResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMetadataEncryptionKeyResponse(subBuilder.buildPartial());

              // Field 136: 136 * 8 + 2 = 1090.
              break;
            }
            case 794: {
              com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest.newBuilder();
              if (hasDeletePairedServerRequest()) {
                subBuilder.mergeFrom(getDeletePairedServerRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setDeletePairedServerRequest(subBuilder.buildPartial());

              break;
            }
            case 802: {
              com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest.newBuilder();
              if (hasGetDiskSafesForServerRequest()) {
                subBuilder.mergeFrom(getGetDiskSafesForServerRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetDiskSafesForServerRequest(subBuilder.buildPartial());

              break;
            }
            case 810: {
              com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse.newBuilder();
              if (hasGetDiskSafesForServerResponse()) {
                subBuilder.mergeFrom(getGetDiskSafesForServerResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetDiskSafesForServerResponse(subBuilder.buildPartial());

              break;
            }
            case 818: {
              com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest.newBuilder();
              if (hasDeleteDiskSafesByIdRequest()) {
                subBuilder.mergeFrom(getDeleteDiskSafesByIdRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setDeleteDiskSafesByIdRequest(subBuilder.buildPartial());

              break;
            }
            case 826: {
              com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdResponse.newBuilder();
              if (hasDeleteDiskSafesByIdResponse()) {
                subBuilder.mergeFrom(getDeleteDiskSafesByIdResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setDeleteDiskSafesByIdResponse(subBuilder.buildPartial());

              break;
            }
            case 834: {
              com.dalralin.backup.server.net.ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest.newBuilder();
              if (hasExecuteMergeRecoveryPointsTaskRequest()) {
                subBuilder.mergeFrom(getExecuteMergeRecoveryPointsTaskRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setExecuteMergeRecoveryPointsTaskRequest(subBuilder.buildPartial());

              break;
            }
            case 842: {
              com.dalralin.backup.server.net.ReplicationProto.ReplaceArchivePolicySettingsRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.ReplaceArchivePolicySettingsRequest.newBuilder();
              if (hasReplaceArchivePolicySettingsRequest()) {
                subBuilder.mergeFrom(getReplaceArchivePolicySettingsRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setReplaceArchivePolicySettingsRequest(subBuilder.buildPartial());

              break;
            }
            case 850: {
              com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeRequest.newBuilder();
              if (hasCreateDiskSafeRequest()) {
                subBuilder.mergeFrom(getCreateDiskSafeRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCreateDiskSafeRequest(subBuilder.buildPartial());
              break;
            }
            case 858: {
              com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.CreateDiskSafeResponse.newBuilder();
              if (hasCreateDiskSafeResponse()) {
                subBuilder.mergeFrom(getCreateDiskSafeResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCreateDiskSafeResponse(subBuilder.buildPartial());
              break;
            }
            case 866: {
              com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeRequest.newBuilder();
              if (hasGetPolicyIdForDiskSafeRequest()) {
                subBuilder.mergeFrom(getGetPolicyIdForDiskSafeRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetPolicyIdForDiskSafeRequest(subBuilder.buildPartial());
              break;
            }
            case 874: {
              com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetPolicyIdForDiskSafeResponse.newBuilder();
              if (hasGetPolicyIdForDiskSafeResponse()) {
                subBuilder.mergeFrom(getGetPolicyIdForDiskSafeResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetPolicyIdForDiskSafeResponse(subBuilder.buildPartial());
              break;
            }
            case 882: {
              com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerRequest.newBuilder();
              if (hasCheckForExistingServerRequest()) {
                subBuilder.mergeFrom(getCheckForExistingServerRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCheckForExistingServerRequest(subBuilder.buildPartial());
              break;
            }
            case 890: {
              com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.CheckForExistingServerResponse.newBuilder();
              if (hasCheckForExistingServerResponse()) {
                subBuilder.mergeFrom(getCheckForExistingServerResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCheckForExistingServerResponse(subBuilder.buildPartial());
              break;
            }
            case 898: {
              com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyRequest.newBuilder();
              if (hasCreateOnDemandPolicyRequest()) {
                subBuilder.mergeFrom(getCreateOnDemandPolicyRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCreateOnDemandPolicyRequest(subBuilder.buildPartial());
              break;
            }
            case 906: {
              com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.CreateOnDemandPolicyResponse.newBuilder();
              if (hasCreateOnDemandPolicyResponse()) {
                subBuilder.mergeFrom(getCreateOnDemandPolicyResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCreateOnDemandPolicyResponse(subBuilder.buildPartial());
              break;
            }
            case 914: {
              com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeRequest.newBuilder();
              if (hasCheckForExistingDiskSafeRequest()) {
                subBuilder.mergeFrom(getCheckForExistingDiskSafeRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCheckForExistingDiskSafeRequest(subBuilder.buildPartial());
              break;
            }
            case 922: {
              com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.CheckForExistingDiskSafeResponse.newBuilder();
              if (hasCheckForExistingDiskSafeResponse()) {
                subBuilder.mergeFrom(getCheckForExistingDiskSafeResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCheckForExistingDiskSafeResponse(subBuilder.buildPartial());
              break;
            }
            case 930: {
              com.dalralin.backup.server.net.CommonProto.PrepareLogTransferRequest.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.PrepareLogTransferRequest.newBuilder();
              if (hasPrepareLogTransferRequest()) {
                subBuilder.mergeFrom(getPrepareLogTransferRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setPrepareLogTransferRequest(subBuilder.buildPartial());
              break;
            }
            case 938: {
              com.dalralin.backup.server.net.CommonProto.PrepareLogTransferResponse.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.PrepareLogTransferResponse.newBuilder();
              if (hasPrepareLogTransferResponse()) {
                subBuilder.mergeFrom(getPrepareLogTransferResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setPrepareLogTransferResponse(subBuilder.buildPartial());
              break;
            }
            case 946: {
              com.dalralin.backup.server.net.CommonProto.StartLogTransferRequest.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.StartLogTransferRequest.newBuilder();
              if (hasStartLogTransferRequest()) {
                subBuilder.mergeFrom(getStartLogTransferRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setStartLogTransferRequest(subBuilder.buildPartial());
              break;
            }
            case 954: {
              com.dalralin.backup.server.net.CommonProto.Buffer.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.Buffer.newBuilder();
              if (hasBuffer()) {
                subBuilder.mergeFrom(getBuffer());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setBuffer(subBuilder.buildPartial());
              break;
            }
            case 962: {
              com.dalralin.backup.server.net.CommonProto.EndOfStream.Builder subBuilder = com.dalralin.backup.server.net.CommonProto.EndOfStream.newBuilder();
              if (hasEndOfStream()) {
                subBuilder.mergeFrom(getEndOfStream());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setEndOfStream(subBuilder.buildPartial());
              break;
            }
            case 970: {
              com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest.newBuilder();
              if (hasReplaceComplexArchivingSettingsRequest()) {
                subBuilder.mergeFrom(getReplaceComplexArchivingSettingsRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setReplaceComplexArchivingSettingsRequest(subBuilder.buildPartial());
              break;
            }
            case 978: {
              com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest.newBuilder();
              if (hasGetComplexArchivingSettingsRequest()) {
                subBuilder.mergeFrom(getGetComplexArchivingSettingsRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetComplexArchivingSettingsRequest(subBuilder.buildPartial());
              break;
            }
            case 986: {
              com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse.newBuilder();
              if (hasGetComplexArchivingSettingsResponse()) {
                subBuilder.mergeFrom(getGetComplexArchivingSettingsResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetComplexArchivingSettingsResponse(subBuilder.buildPartial());
              break;
            }
            case 994: {
              com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest.newBuilder();
              // Field 124: 124 * 8 + 2 = 994.
              if (hasRecoveryPointCompletedRequest()) {
                  subBuilder.mergeFrom(getRecoveryPointCompletedRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setRecoveryPointCompletedRequest(subBuilder.buildPartial());
              break;
            }
            case 1002: {
              com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest.newBuilder();
              if (hasGetRetentionSettingsRequest()) {
                  subBuilder.mergeFrom(getGetRetentionSettingsRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetRetentionSettingsRequest(subBuilder.buildPartial());
              break;
            }
            case 1010: {
              com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse.Builder subBuilder = com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse.newBuilder();
              if (hasGetRetentionSettingsResponse()) {
                  subBuilder.mergeFrom(getGetRetentionSettingsResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetRetentionSettingsResponse(subBuilder.buildPartial());
              break;
            }
            case 1018: {
              com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest.newBuilder();
              if (hasQuickMysqlRestoreRequest()) {
                  subBuilder.mergeFrom(getQuickMysqlRestoreRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setQuickMysqlRestoreRequest(subBuilder.buildPartial());
              break;
            }
            case 1026: {
              com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreResponse.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreResponse.newBuilder();
              if (hasQuickMysqlRestoreResponse()) {
                  subBuilder.mergeFrom(getQuickMysqlRestoreResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setQuickMysqlRestoreResponse(subBuilder.buildPartial());
              break;
            }
            case 1034: {
              com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestorePing.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestorePing.newBuilder();
              if (hasQuickMysqlRestorePing()) {
                  subBuilder.mergeFrom(getQuickMysqlRestorePing());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setQuickMysqlRestorePing(subBuilder.buildPartial());
              break;
            }
            case 1042: {
              com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationRequest.newBuilder();
              if (hasGetMysqlInstanceConfigurationRequest()) {
                  subBuilder.mergeFrom(getGetMysqlInstanceConfigurationRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMysqlInstanceConfigurationRequest(subBuilder.buildPartial());
              break;
            }
            case 1050: {
              com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationResponse.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.GetMySQLInstanceConfigurationResponse.newBuilder();
              if (hasGetMysqlInstanceConfigurationResponse()) {
                subBuilder.mergeFrom(getGetMysqlInstanceConfigurationResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setGetMysqlInstanceConfigurationResponse(subBuilder.buildPartial());
              break;
            }
            case 1058: {
              com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreCancel.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreCancel.newBuilder();
              if (hasQuickMysqlRestoreCancel()) {
                  subBuilder.mergeFrom(getQuickMysqlRestoreCancel());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setQuickMysqlRestoreCancel(subBuilder.buildPartial());
              break;
            }
            case 1066: {
              com.dalralin.backup.server.net.RestoreProto.MySQLStopInstanceRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.MySQLStopInstanceRequest.newBuilder();
              if (hasMysqlStopInstanceRequest()) {
                  subBuilder.mergeFrom(getMysqlStopInstanceRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMysqlStopInstanceRequest(subBuilder.buildPartial());
              break;
            }
            case 1074: {
              com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceRequest.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceRequest.newBuilder();
              if (hasMysqlUpgradeInstanceRequest()) {
                  subBuilder.mergeFrom(getMysqlUpgradeInstanceRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMysqlUpgradeInstanceRequest(subBuilder.buildPartial());
              break;
            }
            case 1082: {
              com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceResponse.Builder subBuilder = com.dalralin.backup.server.net.RestoreProto.MySQLUpgradeInstanceResponse.newBuilder();
              if (hasMysqlUpgradeInstanceResponse()) {
                subBuilder.mergeFrom(getMysqlUpgradeInstanceResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setMysqlUpgradeInstanceResponse(subBuilder.buildPartial());
              break;
            }
            case 1090: {
              com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest.newBuilder();
              if (hasCpanelMysqlListdbRequest()) {
                subBuilder.mergeFrom(getCpanelMysqlListdbRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCpanelMysqlListdbRequest(subBuilder.buildPartial());
              break;
            }
            case 1098: {
              com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse.newBuilder();
              if (hasCpanelMysqlListdbResponse()) {
                subBuilder.mergeFrom(getCpanelMysqlListdbResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setCpanelMysqlListdbResponse(subBuilder.buildPartial());
              break;
            }
            case 1106: {
              com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest.newBuilder();
              if (hasExtentStreamRequest()) {
                subBuilder.mergeFrom(getExtentStreamRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setExtentStreamRequest(subBuilder.buildPartial());
              break;
            }
            case 1114: {
              com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse.Builder subBuilder = com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse.newBuilder();
              if (hasExtentStreamResponse()) {
                subBuilder.mergeFrom(getExtentStreamResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setExtentStreamResponse(subBuilder.buildPartial());
              break;
            }
            case 1122: {
              com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest.newBuilder();
              if (hasPleskMysqlListdbRequest()) {
                subBuilder.mergeFrom(getPleskMysqlListdbRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setPleskMysqlListdbRequest(subBuilder.buildPartial());
              break;
            }
            case 1130: {
              com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse.newBuilder();
              if (hasPleskMysqlListdbResponse()) {
                subBuilder.mergeFrom(getPleskMysqlListdbResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setPleskMysqlListdbResponse(subBuilder.buildPartial());
              break;
            }
            case 1138: {
              com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest.newBuilder();
              if (hasDirectadminMysqlListdbRequest()) {
                subBuilder.mergeFrom(getDirectadminMysqlListdbRequest());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setDirectadminMysqlListdbRequest(subBuilder.buildPartial());
              break;
            }
            // Field 143: 143 * 8 + 2 = 1146, the highest field number handled here. A new field
            // must use the next free number, with tag 1154, and a case added in the same pattern.
            // Otherwise the new field goes to default and is read as an unknown field.
            case 1146: {
              com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse.Builder subBuilder = com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse.newBuilder();
              if (hasDirectadminMysqlListdbResponse()) {
                subBuilder.mergeFrom(getDirectadminMysqlListdbResponse());
              }
              input.readMessage(subBuilder, extensionRegistry);
              this.setDirectadminMysqlListdbResponse(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      public boolean hasEncryptedMessage() {
        return result.hasEncryptedMessage();
      }
      public EncryptedMessage getEncryptedMessage() {
        return result.getEncryptedMessage();
      }
      /**
       * Null is refused so the field never holds null. The has-flag, not the value, records
       * whether the field was set.
       */
      public Builder setEncryptedMessage(EncryptedMessage value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasEncryptedMessage = true;
        result.encryptedMessage_ = value;
        return this;
      }
      /**
       * build() on the nested builder enforces that message's required fields and throws if any is
       * missing. A half-filled builder is rejected here rather than when the outer message is
       * built.
       */
      public Builder setEncryptedMessage(EncryptedMessage.Builder builderForValue) {
        result.hasEncryptedMessage = true;
        result.encryptedMessage_ = builderForValue.build();
        return this;
      }
      /**
       * Merges into an already populated sub-message rather than replacing it. As protobuf's
       * mergeFrom does, fields set in value overwrite existing ones and repeated fields are
       * appended. buildPartial skips the required-field check, so a merge can leave the nested
       * message incomplete until the outer message is built.
       */
      public Builder mergeEncryptedMessage(EncryptedMessage value) {
        // This is an identity check against the shared default instance. A field still holding it
        // has no content to keep, so storing value directly gives the same result as merging,
        // without building a copy.
        if (result.hasEncryptedMessage() &&
            result.encryptedMessage_ != EncryptedMessage.getDefaultInstance()) {
          result.encryptedMessage_ =
            EncryptedMessage.newBuilder(result.encryptedMessage_).mergeFrom(value).buildPartial();
        } else {
          result.encryptedMessage_ = value;
        }
        // The flag is set on both branches. Merging even a default instance into an unset field
        // therefore marks the field present.
        result.hasEncryptedMessage = true;
        return this;
      }
      /**
       * Resets to the default instance, not null, so getters keep returning a usable empty message
       * after a clear.
       */
      public Builder clearEncryptedMessage() {
        result.hasEncryptedMessage = false;
        result.encryptedMessage_ = EncryptedMessage.getDefaultInstance();
        return this;
      }
      
      public boolean hasLogMessage() {
        return result.hasLogMessage();
      }
      public CommonProto.LogMessage getLogMessage() {
        return result.getLogMessage();
      }
      public Builder setLogMessage(CommonProto.LogMessage value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasLogMessage = true;
        result.logMessage_ = value;
        return this;
      }
      public Builder setLogMessage(CommonProto.LogMessage.Builder builderForValue) {
        result.hasLogMessage = true;
        result.logMessage_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage: an existing non-default value is merged field by
       * field, otherwise value replaces it, and the field ends up marked present.
       */
      public Builder mergeLogMessage(CommonProto.LogMessage value) {
        if (result.hasLogMessage() &&
            result.logMessage_ != CommonProto.LogMessage.getDefaultInstance()) {
          result.logMessage_ =
            CommonProto.LogMessage.newBuilder(result.logMessage_).mergeFrom(value).buildPartial();
        } else {
          result.logMessage_ = value;
        }
        result.hasLogMessage = true;
        return this;
      }
      public Builder clearLogMessage() {
        result.hasLogMessage = false;
        result.logMessage_ = CommonProto.LogMessage.getDefaultInstance();
        return this;
      }
      
      public boolean hasBackupRequest() {
        return result.hasBackupRequest();
      }
      public BackupProto.BackupRequest getBackupRequest() {
        return result.getBackupRequest();
      }
      public Builder setBackupRequest(BackupProto.BackupRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasBackupRequest = true;
        result.backupRequest_ = value;
        return this;
      }
      public Builder setBackupRequest(BackupProto.BackupRequest.Builder builderForValue) {
        result.hasBackupRequest = true;
        result.backupRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage: an existing non-default request is merged into,
       * otherwise replaced, and the flag is always set.
       */
      public Builder mergeBackupRequest(BackupProto.BackupRequest value) {
        if (result.hasBackupRequest() &&
            result.backupRequest_ != BackupProto.BackupRequest.getDefaultInstance()) {
          result.backupRequest_ =
            BackupProto.BackupRequest.newBuilder(result.backupRequest_).mergeFrom(value).buildPartial();
        } else {
          result.backupRequest_ = value;
        }
        result.hasBackupRequest = true;
        return this;
      }
      public Builder clearBackupRequest() {
        result.hasBackupRequest = false;
        result.backupRequest_ = BackupProto.BackupRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasBlockDataStream() {
        return result.hasBlockDataStream();
      }
      public BackupProto.BlockDataStream getBlockDataStream() {
        return result.getBlockDataStream();
      }
      public Builder setBlockDataStream(BackupProto.BlockDataStream value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasBlockDataStream = true;
        result.blockDataStream_ = value;
        return this;
      }
      public Builder setBlockDataStream(BackupProto.BlockDataStream.Builder builderForValue) {
        result.hasBlockDataStream = true;
        result.blockDataStream_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage. Repeated fields in the existing stream message gain
       * value's entries rather than being replaced.
       */
      public Builder mergeBlockDataStream(BackupProto.BlockDataStream value) {
        if (result.hasBlockDataStream() &&
            result.blockDataStream_ != BackupProto.BlockDataStream.getDefaultInstance()) {
          result.blockDataStream_ =
            BackupProto.BlockDataStream.newBuilder(result.blockDataStream_).mergeFrom(value).buildPartial();
        } else {
          result.blockDataStream_ = value;
        }
        result.hasBlockDataStream = true;
        return this;
      }
      public Builder clearBlockDataStream() {
        result.hasBlockDataStream = false;
        result.blockDataStream_ = BackupProto.BlockDataStream.getDefaultInstance();
        return this;
      }
      
      public boolean hasDevicesRequest() {
        return result.hasDevicesRequest();
      }
      public DeviceProto.RequestDevices getDevicesRequest() {
        return result.getDevicesRequest();
      }
      public Builder setDevicesRequest(DeviceProto.RequestDevices value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDevicesRequest = true;
        result.devicesRequest_ = value;
        return this;
      }
      public Builder setDevicesRequest(DeviceProto.RequestDevices.Builder builderForValue) {
        result.hasDevicesRequest = true;
        result.devicesRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage: merge into a populated value, replace a default or
       * unset one, then mark present.
       */
      public Builder mergeDevicesRequest(DeviceProto.RequestDevices value) {
        if (result.hasDevicesRequest() &&
            result.devicesRequest_ != DeviceProto.RequestDevices.getDefaultInstance()) {
          result.devicesRequest_ =
            DeviceProto.RequestDevices.newBuilder(result.devicesRequest_).mergeFrom(value).buildPartial();
        } else {
          result.devicesRequest_ = value;
        }
        result.hasDevicesRequest = true;
        return this;
      }
      public Builder clearDevicesRequest() {
        result.hasDevicesRequest = false;
        result.devicesRequest_ = DeviceProto.RequestDevices.getDefaultInstance();
        return this;
      }
      
      public boolean hasCommandResponse() {
        return result.hasCommandResponse();
      }
      public CommonProto.CommandResponse getCommandResponse() {
        return result.getCommandResponse();
      }
      public Builder setCommandResponse(CommonProto.CommandResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCommandResponse = true;
        result.commandResponse_ = value;
        return this;
      }
      public Builder setCommandResponse(CommonProto.CommandResponse.Builder builderForValue) {
        result.hasCommandResponse = true;
        result.commandResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage: merge into a populated value, replace a default or
       * unset one, then mark present.
       */
      public Builder mergeCommandResponse(CommonProto.CommandResponse value) {
        if (result.hasCommandResponse() &&
            result.commandResponse_ != CommonProto.CommandResponse.getDefaultInstance()) {
          result.commandResponse_ =
            CommonProto.CommandResponse.newBuilder(result.commandResponse_).mergeFrom(value).buildPartial();
        } else {
          result.commandResponse_ = value;
        }
        result.hasCommandResponse = true;
        return this;
      }
      public Builder clearCommandResponse() {
        result.hasCommandResponse = false;
        result.commandResponse_ = CommonProto.CommandResponse.getDefaultInstance();
        return this;
      }
      
      public boolean hasDeviceList() {
        return result.hasDeviceList();
      }
      public DeviceProto.DeviceList getDeviceList() {
        return result.getDeviceList();
      }
      public Builder setDeviceList(DeviceProto.DeviceList value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasDeviceList = true;
        result.deviceList_ = value;
        return this;
      }
      public Builder setDeviceList(DeviceProto.DeviceList.Builder builderForValue) {
        result.hasDeviceList = true;
        result.deviceList_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage. For a list message, repeated entries from value are
       * appended to the existing ones, so merging the same list twice duplicates its entries.
       */
      public Builder mergeDeviceList(DeviceProto.DeviceList value) {
        if (result.hasDeviceList() &&
            result.deviceList_ != DeviceProto.DeviceList.getDefaultInstance()) {
          result.deviceList_ =
            DeviceProto.DeviceList.newBuilder(result.deviceList_).mergeFrom(value).buildPartial();
        } else {
          result.deviceList_ = value;
        }
        result.hasDeviceList = true;
        return this;
      }
      public Builder clearDeviceList() {
        result.hasDeviceList = false;
        result.deviceList_ = DeviceProto.DeviceList.getDefaultInstance();
        return this;
      }
      
      public boolean hasBackupResponse() {
        return result.hasBackupResponse();
      }
      public BackupProto.BackupResponse getBackupResponse() {
        return result.getBackupResponse();
      }
      public Builder setBackupResponse(BackupProto.BackupResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasBackupResponse = true;
        result.backupResponse_ = value;
        return this;
      }
      public Builder setBackupResponse(BackupProto.BackupResponse.Builder builderForValue) {
        result.hasBackupResponse = true;
        result.backupResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage: merge into a populated value, replace a default or
       * unset one, then mark present.
       */
      public Builder mergeBackupResponse(BackupProto.BackupResponse value) {
        if (result.hasBackupResponse() &&
            result.backupResponse_ != BackupProto.BackupResponse.getDefaultInstance()) {
          result.backupResponse_ =
            BackupProto.BackupResponse.newBuilder(result.backupResponse_).mergeFrom(value).buildPartial();
        } else {
          result.backupResponse_ = value;
        }
        result.hasBackupResponse = true;
        return this;
      }
      public Builder clearBackupResponse() {
        result.hasBackupResponse = false;
        result.backupResponse_ = BackupProto.BackupResponse.getDefaultInstance();
        return this;
      }
      
      public boolean hasAuthResponse() {
        return result.hasAuthResponse();
      }
      public AuthProto.AuthResponse getAuthResponse() {
        return result.getAuthResponse();
      }
      public Builder setAuthResponse(AuthProto.AuthResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasAuthResponse = true;
        result.authResponse_ = value;
        return this;
      }
      public Builder setAuthResponse(AuthProto.AuthResponse.Builder builderForValue) {
        result.hasAuthResponse = true;
        result.authResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage: merge into a populated value, replace a default or
       * unset one, then mark present.
       */
      public Builder mergeAuthResponse(AuthProto.AuthResponse value) {
        if (result.hasAuthResponse() &&
            result.authResponse_ != AuthProto.AuthResponse.getDefaultInstance()) {
          result.authResponse_ =
            AuthProto.AuthResponse.newBuilder(result.authResponse_).mergeFrom(value).buildPartial();
        } else {
          result.authResponse_ = value;
        }
        result.hasAuthResponse = true;
        return this;
      }
      public Builder clearAuthResponse() {
        result.hasAuthResponse = false;
        result.authResponse_ = AuthProto.AuthResponse.getDefaultInstance();
        return this;
      }
      
      public boolean hasAgentStatusInfo() {
        return result.hasAgentStatusInfo();
      }
      public AuthProto.AgentStatusInfo getAgentStatusInfo() {
        return result.getAgentStatusInfo();
      }
      public Builder setAgentStatusInfo(AuthProto.AgentStatusInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasAgentStatusInfo = true;
        result.agentStatusInfo_ = value;
        return this;
      }
      public Builder setAgentStatusInfo(AuthProto.AgentStatusInfo.Builder builderForValue) {
        result.hasAgentStatusInfo = true;
        result.agentStatusInfo_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage: merge into a populated value, replace a default or
       * unset one, then mark present.
       */
      public Builder mergeAgentStatusInfo(AuthProto.AgentStatusInfo value) {
        if (result.hasAgentStatusInfo() &&
            result.agentStatusInfo_ != AuthProto.AgentStatusInfo.getDefaultInstance()) {
          result.agentStatusInfo_ =
            AuthProto.AgentStatusInfo.newBuilder(result.agentStatusInfo_).mergeFrom(value).buildPartial();
        } else {
          result.agentStatusInfo_ = value;
        }
        result.hasAgentStatusInfo = true;
        return this;
      }
      public Builder clearAgentStatusInfo() {
        result.hasAgentStatusInfo = false;
        result.agentStatusInfo_ = AuthProto.AgentStatusInfo.getDefaultInstance();
        return this;
      }
      
      public boolean hasHostStatusInfo() {
        return result.hasHostStatusInfo();
      }
      public AuthProto.HostStatusInfo getHostStatusInfo() {
        return result.getHostStatusInfo();
      }
      public Builder setHostStatusInfo(AuthProto.HostStatusInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasHostStatusInfo = true;
        result.hostStatusInfo_ = value;
        return this;
      }
      public Builder setHostStatusInfo(AuthProto.HostStatusInfo.Builder builderForValue) {
        result.hasHostStatusInfo = true;
        result.hostStatusInfo_ = builderForValue.build();
        return this;
      }
      /**
       * Same rule as mergeEncryptedMessage: merge into a populated value, replace a default or
       * unset one, then mark present.
       */
      public Builder mergeHostStatusInfo(AuthProto.HostStatusInfo value) {
        if (result.hasHostStatusInfo() &&
            result.hostStatusInfo_ != AuthProto.HostStatusInfo.getDefaultInstance()) {
          result.hostStatusInfo_ =
            AuthProto.HostStatusInfo.newBuilder(result.hostStatusInfo_).mergeFrom(value).buildPartial();
        } else {
          result.hostStatusInfo_ = value;
        }
        result.hasHostStatusInfo = true;
        return this;
      }
      
      /**
       * Clearing resets both halves of the field together: flag false and value the default
       * instance. Resetting only one would leave presence and content out of step for later
       * merges.
       */
      public Builder clearHostStatusInfo() {
        result.hasHostStatusInfo = false;
        result.hostStatusInfo_ = AuthProto.HostStatusInfo.getDefaultInstance();
        return this;
      }
      
      public boolean hasFileRestoreRequest() {
        return result.hasFileRestoreRequest();
      }
      public RestoreProto.FileRestoreRequest getFileRestoreRequest() {
        return result.getFileRestoreRequest();
      }
      /**
       * Replaces any earlier value outright, and nothing from the previous FileRestoreRequest
       * survives. To combine the two, use mergeFileRestoreRequest.
       */
      public Builder setFileRestoreRequest(RestoreProto.FileRestoreRequest value) {
        // Null is rejected before any state is touched, so a failed call leaves the builder as it
        // was.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasFileRestoreRequest = true;
        result.fileRestoreRequest_ = value;
        return this;
      }
      /**
       * Takes a snapshot because build() runs now, so later changes to builderForValue do not
       * reach this message. build() also applies the nested type's completeness check, unlike
       * buildPartial() on the merge path.
       */
      public Builder setFileRestoreRequest(RestoreProto.FileRestoreRequest.Builder builderForValue) {
        result.hasFileRestoreRequest = true;
        result.fileRestoreRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Folds value into the current field with protobuf merge rules. Scalar fields set in value
       * overwrite, repeated fields are appended, and nested messages merge recursively.
       */
      public Builder mergeFileRestoreRequest(RestoreProto.FileRestoreRequest value) {
        // This is a reference comparison with the shared default instance. When the field holds
        // nothing real yet, there is nothing to merge into, so the incoming value is taken as is;
        // merging would only rebuild a copy of value.
        if (result.hasFileRestoreRequest() &&
            result.fileRestoreRequest_ != RestoreProto.FileRestoreRequest.getDefaultInstance()) {
          // buildPartial() skips required-field checks, so merging two partial messages still
          // succeeds. Completeness is left to whoever builds the outer message.
          result.fileRestoreRequest_ =
            RestoreProto.FileRestoreRequest.newBuilder(result.fileRestoreRequest_).mergeFrom(value).buildPartial();
        } else {
          // value is stored by reference here, not rebuilt.
          result.fileRestoreRequest_ = value;
        }
        // Merging always marks the field present, even when value is itself an empty message.
        result.hasFileRestoreRequest = true;
        return this;
      }
      public Builder clearFileRestoreRequest() {
        result.hasFileRestoreRequest = false;
        result.fileRestoreRequest_ = RestoreProto.FileRestoreRequest.getDefaultInstance();
        return this;
      }
      
      /**
       * PartRestoreRequest and every field below follow the same set, merge and clear rules as
       * FileRestoreRequest. Whenever a has flag is changed, change its value field in the same
       * step.
       */
      public boolean hasPartRestoreRequest() {
        return result.hasPartRestoreRequest();
      }
      public RestoreProto.PartitionRestoreRequest getPartRestoreRequest() {
        return result.getPartRestoreRequest();
      }
      public Builder setPartRestoreRequest(RestoreProto.PartitionRestoreRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasPartRestoreRequest = true;
        result.partRestoreRequest_ = value;
        return this;
      }
      public Builder setPartRestoreRequest(RestoreProto.PartitionRestoreRequest.Builder builderForValue) {
        result.hasPartRestoreRequest = true;
        result.partRestoreRequest_ = builderForValue.build();
        return this;
      }
      /**
       * The merge keeps what is already set in the held request and layers value on top. If the
       * held value is still the default instance, value replaces it whole.
       */
      public Builder mergePartRestoreRequest(RestoreProto.PartitionRestoreRequest value) {
        if (result.hasPartRestoreRequest() &&
            result.partRestoreRequest_ != RestoreProto.PartitionRestoreRequest.getDefaultInstance()) {
          result.partRestoreRequest_ =
            RestoreProto.PartitionRestoreRequest.newBuilder(result.partRestoreRequest_).mergeFrom(value).buildPartial();
        } else {
          result.partRestoreRequest_ = value;
        }
        result.hasPartRestoreRequest = true;
        return this;
      }
      public Builder clearPartRestoreRequest() {
        result.hasPartRestoreRequest = false;
        result.partRestoreRequest_ = RestoreProto.PartitionRestoreRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasFileInfo() {
        return result.hasFileInfo();
      }
      public RestoreProto.FileInfo getFileInfo() {
        return result.getFileInfo();
      }
      public Builder setFileInfo(RestoreProto.FileInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasFileInfo = true;
        result.fileInfo_ = value;
        return this;
      }
      public Builder setFileInfo(RestoreProto.FileInfo.Builder builderForValue) {
        result.hasFileInfo = true;
        result.fileInfo_ = builderForValue.build();
        return this;
      }
      /**
       * Merging FileInfo twice with the same value is harmless for scalar fields, but any repeated
       * fields inside it are appended a second time.
       */
      public Builder mergeFileInfo(RestoreProto.FileInfo value) {
        if (result.hasFileInfo() &&
            result.fileInfo_ != RestoreProto.FileInfo.getDefaultInstance()) {
          result.fileInfo_ =
            RestoreProto.FileInfo.newBuilder(result.fileInfo_).mergeFrom(value).buildPartial();
        } else {
          result.fileInfo_ = value;
        }
        result.hasFileInfo = true;
        return this;
      }
      public Builder clearFileInfo() {
        result.hasFileInfo = false;
        result.fileInfo_ = RestoreProto.FileInfo.getDefaultInstance();
        return this;
      }
      
      public boolean hasFileData() {
        return result.hasFileData();
      }
      public RestoreProto.FileData getFileData() {
        return result.getFileData();
      }
      public Builder setFileData(RestoreProto.FileData value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasFileData = true;
        result.fileData_ = value;
        return this;
      }
      public Builder setFileData(RestoreProto.FileData.Builder builderForValue) {
        result.hasFileData = true;
        result.fileData_ = builderForValue.build();
        return this;
      }
      /**
       * FileData is merged like the others, so repeated contents of value are appended rather than
       * replacing what is held.
       */
      public Builder mergeFileData(RestoreProto.FileData value) {
        if (result.hasFileData() &&
            result.fileData_ != RestoreProto.FileData.getDefaultInstance()) {
          result.fileData_ =
            RestoreProto.FileData.newBuilder(result.fileData_).mergeFrom(value).buildPartial();
        } else {
          result.fileData_ = value;
        }
        result.hasFileData = true;
        return this;
      }
      public Builder clearFileData() {
        result.hasFileData = false;
        result.fileData_ = RestoreProto.FileData.getDefaultInstance();
        return this;
      }
      
      public boolean hasMd5Request() {
        return result.hasMd5Request();
      }
      public BackupProto.Md5Request getMd5Request() {
        return result.getMd5Request();
      }
      public Builder setMd5Request(BackupProto.Md5Request value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMd5Request = true;
        result.md5Request_ = value;
        return this;
      }
      public Builder setMd5Request(BackupProto.Md5Request.Builder builderForValue) {
        result.hasMd5Request = true;
        result.md5Request_ = builderForValue.build();
        return this;
      }
      public Builder mergeMd5Request(BackupProto.Md5Request value) {
        if (result.hasMd5Request() &&
            result.md5Request_ != BackupProto.Md5Request.getDefaultInstance()) {
          result.md5Request_ =
            BackupProto.Md5Request.newBuilder(result.md5Request_).mergeFrom(value).buildPartial();
        } else {
          result.md5Request_ = value;
        }
        result.hasMd5Request = true;
        return this;
      }
      public Builder clearMd5Request() {
        result.hasMd5Request = false;
        result.md5Request_ = BackupProto.Md5Request.getDefaultInstance();
        return this;
      }
      
      public boolean hasMd5Stream() {
        return result.hasMd5Stream();
      }
      public BackupProto.Md5DataStream getMd5Stream() {
        return result.getMd5Stream();
      }
      public Builder setMd5Stream(BackupProto.Md5DataStream value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMd5Stream = true;
        result.md5Stream_ = value;
        return this;
      }
      public Builder setMd5Stream(BackupProto.Md5DataStream.Builder builderForValue) {
        result.hasMd5Stream = true;
        result.md5Stream_ = builderForValue.build();
        return this;
      }
      /**
       * Md5DataStream values combine under the same merge rule. Calling setMd5Stream instead
       * discards whatever stream content the builder already holds.
       */
      public Builder mergeMd5Stream(BackupProto.Md5DataStream value) {
        if (result.hasMd5Stream() &&
            result.md5Stream_ != BackupProto.Md5DataStream.getDefaultInstance()) {
          result.md5Stream_ =
            BackupProto.Md5DataStream.newBuilder(result.md5Stream_).mergeFrom(value).buildPartial();
        } else {
          result.md5Stream_ = value;
        }
        result.hasMd5Stream = true;
        return this;
      }
      public Builder clearMd5Stream() {
        result.hasMd5Stream = false;
        result.md5Stream_ = BackupProto.Md5DataStream.getDefaultInstance();
        return this;
      }
      
      public boolean hasMd5Request2() {
        return result.hasMd5Request2();
      }
      public BackupProto.Md5Request2 getMd5Request2() {
        return result.getMd5Request2();
      }
      public Builder setMd5Request2(BackupProto.Md5Request2 value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMd5Request2 = true;
        result.md5Request2_ = value;
        return this;
      }
      public Builder setMd5Request2(BackupProto.Md5Request2.Builder builderForValue) {
        result.hasMd5Request2 = true;
        result.md5Request2_ = builderForValue.build();
        return this;
      }
      public Builder mergeMd5Request2(BackupProto.Md5Request2 value) {
        if (result.hasMd5Request2() &&
            result.md5Request2_ != BackupProto.Md5Request2.getDefaultInstance()) {
          result.md5Request2_ =
            BackupProto.Md5Request2.newBuilder(result.md5Request2_).mergeFrom(value).buildPartial();
        } else {
          result.md5Request2_ = value;
        }
        result.hasMd5Request2 = true;
        return this;
      }
      public Builder clearMd5Request2() {
        result.hasMd5Request2 = false;
        result.md5Request2_ = BackupProto.Md5Request2.getDefaultInstance();
        return this;
      }
      
      public boolean hasMd5Response2() {
        return result.hasMd5Response2();
      }
      public BackupProto.Md5Response2 getMd5Response2() {
        return result.getMd5Response2();
      }
      public Builder setMd5Response2(BackupProto.Md5Response2 value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMd5Response2 = true;
        result.md5Response2_ = value;
        return this;
      }
      public Builder setMd5Response2(BackupProto.Md5Response2.Builder builderForValue) {
        result.hasMd5Response2 = true;
        result.md5Response2_ = builderForValue.build();
        return this;
      }
      public Builder mergeMd5Response2(BackupProto.Md5Response2 value) {
        if (result.hasMd5Response2() &&
            result.md5Response2_ != BackupProto.Md5Response2.getDefaultInstance()) {
          result.md5Response2_ =
            BackupProto.Md5Response2.newBuilder(result.md5Response2_).mergeFrom(value).buildPartial();
        } else {
          result.md5Response2_ = value;
        }
        result.hasMd5Response2 = true;
        return this;
      }
      public Builder clearMd5Response2() {
        result.hasMd5Response2 = false;
        result.md5Response2_ = BackupProto.Md5Response2.getDefaultInstance();
        return this;
      }
      
      public boolean hasFileListRequest() {
        return result.hasFileListRequest();
      }
      public RestoreProto.FileListRequest getFileListRequest() {
        return result.getFileListRequest();
      }
      public Builder setFileListRequest(RestoreProto.FileListRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasFileListRequest = true;
        result.fileListRequest_ = value;
        return this;
      }
      public Builder setFileListRequest(RestoreProto.FileListRequest.Builder builderForValue) {
        result.hasFileListRequest = true;
        result.fileListRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeFileListRequest(RestoreProto.FileListRequest value) {
        if (result.hasFileListRequest() &&
            result.fileListRequest_ != RestoreProto.FileListRequest.getDefaultInstance()) {
          result.fileListRequest_ =
            RestoreProto.FileListRequest.newBuilder(result.fileListRequest_).mergeFrom(value).buildPartial();
        } else {
          result.fileListRequest_ = value;
        }
        result.hasFileListRequest = true;
        return this;
      }
      public Builder clearFileListRequest() {
        result.hasFileListRequest = false;
        result.fileListRequest_ = RestoreProto.FileListRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasFileList() {
        return result.hasFileList();
      }
      public RestoreProto.FileInfoCollection getFileList() {
        return result.getFileList();
      }
      public Builder setFileList(RestoreProto.FileInfoCollection value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasFileList = true;
        result.fileList_ = value;
        return this;
      }
      public Builder setFileList(RestoreProto.FileInfoCollection.Builder builderForValue) {
        result.hasFileList = true;
        result.fileList_ = builderForValue.build();
        return this;
      }
      /**
       * The field named fileList holds a FileInfoCollection. Merging two collections appends their
       * repeated entries, so merging overlapping lists yields duplicates.
       */
      public Builder mergeFileList(RestoreProto.FileInfoCollection value) {
        if (result.hasFileList() &&
            result.fileList_ != RestoreProto.FileInfoCollection.getDefaultInstance()) {
          result.fileList_ =
            RestoreProto.FileInfoCollection.newBuilder(result.fileList_).mergeFrom(value).buildPartial();
        } else {
          result.fileList_ = value;
        }
        result.hasFileList = true;
        return this;
      }
      /**
       * Afterwards hasFileList() reports false and getFileList() returns the empty default
       * collection, not null.
       */
      public Builder clearFileList() {
        result.hasFileList = false;
        result.fileList_ = RestoreProto.FileInfoCollection.getDefaultInstance();
        return this;
      }
      
      public boolean hasFileRestoreStatus() {
        return result.hasFileRestoreStatus();
      }
      public RestoreProto.FileRestoreStatus getFileRestoreStatus() {
        return result.getFileRestoreStatus();
      }
      /**
       * Null is rejected before the flag is set, so hasFileRestoreStatus() stays as it was when
       * the call throws.
       */
      public Builder setFileRestoreStatus(RestoreProto.FileRestoreStatus value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasFileRestoreStatus = true;
        result.fileRestoreStatus_ = value;
        return this;
      }
      public Builder setFileRestoreStatus(RestoreProto.FileRestoreStatus.Builder builderForValue) {
        result.hasFileRestoreStatus = true;
        result.fileRestoreStatus_ = builderForValue.build();
        return this;
      }

      public Builder mergeFileRestoreStatus(RestoreProto.FileRestoreStatus value) {
        // Merging only happens when the field is present and holds something other than the shared
        // default instance. The test is by reference, so an equal but separate empty message still
        // takes the merge path.
        if (result.hasFileRestoreStatus() &&
            result.fileRestoreStatus_ != RestoreProto.FileRestoreStatus.getDefaultInstance()) {
          // Fields set in value overwrite those already held and repeated fields are appended.
          // buildPartial skips the required-field check, so the merged sub-message may still be
          // incomplete.
          result.fileRestoreStatus_ =
            RestoreProto.FileRestoreStatus.newBuilder(result.fileRestoreStatus_).mergeFrom(value).buildPartial();
        } else {
          // With nothing to merge into, value is stored as given and replaces the default
          // instance.
          result.fileRestoreStatus_ = value;
        }
        // Presence is recorded whichever branch ran, so a merge always leaves the field marked
        // present.
        result.hasFileRestoreStatus = true;
        return this;
      }

      /**
       * Resets to the default instance instead of null, so getters keep returning a usable message
       * after a clear.
       */
      public Builder clearFileRestoreStatus() {
        result.hasFileRestoreStatus = false;
        result.fileRestoreStatus_ = RestoreProto.FileRestoreStatus.getDefaultInstance();
        return this;
      }

      /**
       * Delegates to the message being built, so this reflects every earlier set, merge or clear.
       */
      public boolean hasBackupStateNotification() {
        return result.hasBackupStateNotification();
      }

      public BackupProto.BackupStateNotification getBackupStateNotification() {
        return result.getBackupStateNotification();
      }

      /**
       * The null check runs before either assignment, so a rejected null leaves the previous value
       * and flag untouched.
       */
      public Builder setBackupStateNotification(BackupProto.BackupStateNotification value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasBackupStateNotification = true;
        result.backupStateNotification_ = value;
        return this;
      }

      /**
       * The nested builder is built now, so later changes to builderForValue do not reach this
       * message. Unlike the merge path, build() rejects a nested message that lacks required
       * fields.
       */
      public Builder setBackupStateNotification(BackupProto.BackupStateNotification.Builder builderForValue) {
        result.hasBackupStateNotification = true;
        result.backupStateNotification_ = builderForValue.build();
        return this;
      }

      /**
       * Same rule as the file restore merge: field-by-field merge into an existing non-default
       * value, otherwise plain replacement.
       */
      public Builder mergeBackupStateNotification(BackupProto.BackupStateNotification value) {
        if (result.hasBackupStateNotification() &&
          result.backupStateNotification_ != BackupProto.BackupStateNotification.getDefaultInstance()) {
          result.backupStateNotification_ =
            BackupProto.BackupStateNotification.newBuilder(result.backupStateNotification_).mergeFrom(value).buildPartial();
        } else {
          result.backupStateNotification_ = value;
        }
        result.hasBackupStateNotification = true;
        return this;
      }

      /**
       * Clearing restores the default instance so the getter never yields null.
       */
      public Builder clearBackupStateNotification() {
        result.hasBackupStateNotification = false;
        result.backupStateNotification_ = BackupProto.BackupStateNotification.getDefaultInstance();
        return this;
      }

      public boolean hasBackupProgress() {
        return result.hasBackupProgress();
      }

      public BackupProto.BackupProgress getBackupProgress() {
        return result.getBackupProgress();
      }

      /**
       * Null is rejected before the flag changes.
       */
      public Builder setBackupProgress(BackupProto.BackupProgress value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasBackupProgress = true;
        result.backupProgress_ = value;
        return this;
      }

      /**
       * Built eagerly; required fields are checked here, not at the outer build.
       */
      public Builder setBackupProgress(BackupProto.BackupProgress.Builder builderForValue) {
        result.hasBackupProgress = true;
        result.backupProgress_ = builderForValue.build();
        return this;
      }

      /**
       * Merges into the current progress only when one is present and not the default instance;
       * otherwise value replaces it.
       */
      public Builder mergeBackupProgress(BackupProto.BackupProgress value) {
        if (result.hasBackupProgress() &&
            result.backupProgress_ != BackupProto.BackupProgress.getDefaultInstance()) {
          result.backupProgress_ =
            BackupProto.BackupProgress.newBuilder(result.backupProgress_).mergeFrom(value).buildPartial();
        } else {
          result.backupProgress_ = value;
        }
        result.hasBackupProgress = true;
        return this;
      }

      public Builder clearBackupProgress() {
        result.hasBackupProgress = false;
        result.backupProgress_ = BackupProto.BackupProgress.getDefaultInstance();
        return this;
      }

      public boolean hasExtentStream() {
        return result.hasExtentStream();
      }

      public BackupProto.ExtentStream getExtentStream() {
        return result.getExtentStream();
      }

      public Builder setExtentStream(BackupProto.ExtentStream value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasExtentStream = true;
        result.extentStream_ = value;
        return this;
      }

      public Builder setExtentStream(BackupProto.ExtentStream.Builder builderForValue) {
        result.hasExtentStream = true;
        result.extentStream_ = builderForValue.build();
        return this;
      }

      /**
       * Same merge rule; repeated fields inside the extent stream are appended, not replaced.
       */
      public Builder mergeExtentStream(BackupProto.ExtentStream value) {
        if (result.hasExtentStream() &&
            result.extentStream_ != BackupProto.ExtentStream.getDefaultInstance()) {
          result.extentStream_ =
            BackupProto.ExtentStream.newBuilder(result.extentStream_).mergeFrom(value).buildPartial();
        } else {
          result.extentStream_ = value;
        }
        result.hasExtentStream = true;
        return this;
      }

      public Builder clearExtentStream() {
        result.hasExtentStream = false;
        result.extentStream_ = BackupProto.ExtentStream.getDefaultInstance();
        return this;
      }
      
      public boolean hasMysqlStartRestoreRequest() {
        return result.hasMysqlStartRestoreRequest();
      }

      public RestoreProto.MySQLStartRestoreRequest getMysqlStartRestoreRequest() {
        return result.getMysqlStartRestoreRequest();
      }

      /**
       * Null is rejected before the flag changes, keeping the old request.
       */
      public Builder setMysqlStartRestoreRequest(RestoreProto.MySQLStartRestoreRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMysqlStartRestoreRequest = true;
        result.mysqlStartRestoreRequest_ = value;
        return this;
      }

      public Builder setMysqlStartRestoreRequest(RestoreProto.MySQLStartRestoreRequest.Builder builderForValue) {
        result.hasMysqlStartRestoreRequest = true;
        result.mysqlStartRestoreRequest_ = builderForValue.build();
        return this;
      }

      /**
       * Merges into an existing non-default start request, otherwise stores value as given.
       */
      public Builder mergeMysqlStartRestoreRequest(RestoreProto.MySQLStartRestoreRequest value) {
        if (result.hasMysqlStartRestoreRequest() &&
          result.mysqlStartRestoreRequest_ != RestoreProto.MySQLStartRestoreRequest.getDefaultInstance()) {
          result.mysqlStartRestoreRequest_ =
            RestoreProto.MySQLStartRestoreRequest.newBuilder(result.mysqlStartRestoreRequest_).mergeFrom(value).buildPartial();
        } else {
          result.mysqlStartRestoreRequest_ = value;
        }
        result.hasMysqlStartRestoreRequest = true;
        return this;
      }

      public Builder clearMysqlStartRestoreRequest() {
        result.hasMysqlStartRestoreRequest = false;
        result.mysqlStartRestoreRequest_ = RestoreProto.MySQLStartRestoreRequest.getDefaultInstance();
        return this;
      }

      public boolean hasMysqlFinishRestoreRequest() {
        return result.hasMysqlFinishRestoreRequest();
      }

      public RestoreProto.MySQLFinishRestoreRequest getMysqlFinishRestoreRequest() {
        return result.getMysqlFinishRestoreRequest();
      }

      public Builder setMysqlFinishRestoreRequest(RestoreProto.MySQLFinishRestoreRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMysqlFinishRestoreRequest = true;
        result.mysqlFinishRestoreRequest_ = value;
        return this;
      }

      public Builder setMysqlFinishRestoreRequest(RestoreProto.MySQLFinishRestoreRequest.Builder builderForValue) {
        result.hasMysqlFinishRestoreRequest = true;
        result.mysqlFinishRestoreRequest_ = builderForValue.build();
        return this;
      }

      /**
       * Merges into an existing non-default finish request, otherwise stores value as given.
       */
      public Builder mergeMysqlFinishRestoreRequest(RestoreProto.MySQLFinishRestoreRequest value) {
        if (result.hasMysqlFinishRestoreRequest() &&
          result.mysqlFinishRestoreRequest_ != RestoreProto.MySQLFinishRestoreRequest.getDefaultInstance()) {
          result.mysqlFinishRestoreRequest_ =
            RestoreProto.MySQLFinishRestoreRequest.newBuilder(result.mysqlFinishRestoreRequest_).mergeFrom(value).buildPartial();
        } else {
          result.mysqlFinishRestoreRequest_ = value;
        }
        result.hasMysqlFinishRestoreRequest = true;
        return this;
      }

      public Builder clearMysqlFinishRestoreRequest() {
        result.hasMysqlFinishRestoreRequest = false;
        result.mysqlFinishRestoreRequest_ = RestoreProto.MySQLFinishRestoreRequest.getDefaultInstance();
        return this;
      }

      public boolean hasMysqlRestoreIdent() {
        return result.hasMysqlRestoreIdent();
      }

      public RestoreProto.MySQLRestoreIdentifier getMysqlRestoreIdent() {
        return result.getMysqlRestoreIdent();
      }

      public Builder setMysqlRestoreIdent(RestoreProto.MySQLRestoreIdentifier value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMysqlRestoreIdent = true;
        result.mysqlRestoreIdent_ = value;
        return this;
      }

      public Builder setMysqlRestoreIdent(RestoreProto.MySQLRestoreIdentifier.Builder builderForValue) {
        result.hasMysqlRestoreIdent = true;
        result.mysqlRestoreIdent_ = builderForValue.build();
        return this;
      }

      /**
       * Merges into an existing non-default identifier, otherwise stores value as given.
       */
      public Builder mergeMysqlRestoreIdent(RestoreProto.MySQLRestoreIdentifier value) {
        if (result.hasMysqlRestoreIdent() &&
          result.mysqlRestoreIdent_ != RestoreProto.MySQLRestoreIdentifier.getDefaultInstance()) {
          result.mysqlRestoreIdent_ =
            RestoreProto.MySQLRestoreIdentifier.newBuilder(result.mysqlRestoreIdent_).mergeFrom(value).buildPartial();
        } else {
          result.mysqlRestoreIdent_ = value;
        }
        result.hasMysqlRestoreIdent = true;
        return this;
      }

      public Builder clearMysqlRestoreIdent() {
        result.hasMysqlRestoreIdent = false;
        result.mysqlRestoreIdent_ = RestoreProto.MySQLRestoreIdentifier.getDefaultInstance();
        return this;
      }

      public boolean hasBmrRequest() {
        return result.hasBmrRequest();
      }

      public RestoreProto.BmrRequest getBmrRequest() {
        return result.getBmrRequest();
      }

      public Builder setBmrRequest(RestoreProto.BmrRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasBmrRequest = true;
        result.bmrRequest_ = value;
        return this;
      }

      public Builder setBmrRequest(RestoreProto.BmrRequest.Builder builderForValue) {
        result.hasBmrRequest = true;
        result.bmrRequest_ = builderForValue.build();
        return this;
      }

      /**
       * Merges into an existing non-default BMR request, otherwise stores value as given.
       */
      public Builder mergeBmrRequest(RestoreProto.BmrRequest value) {
        if (result.hasBmrRequest() &&
          result.bmrRequest_ != RestoreProto.BmrRequest.getDefaultInstance()) {
          result.bmrRequest_ =
            RestoreProto.BmrRequest.newBuilder(result.bmrRequest_).mergeFrom(value).buildPartial();
        } else {
          result.bmrRequest_ = value;
        }
        result.hasBmrRequest = true;
        return this;
      }

      public Builder clearBmrRequest() {
        result.hasBmrRequest = false;
        result.bmrRequest_ = RestoreProto.BmrRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasSectorBackupRequest() {
        return result.hasSectorBackupRequest();
      }

      public SectorProto.SectorBackupRequest getSectorBackupRequest() {
        return result.getSectorBackupRequest();
      }

      public Builder setSectorBackupRequest(SectorProto.SectorBackupRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasSectorBackupRequest = true;
        result.sectorBackupRequest_ = value;
        return this;
      }

      public Builder setSectorBackupRequest(SectorProto.SectorBackupRequest.Builder builderForValue) {
        result.hasSectorBackupRequest = true;
        result.sectorBackupRequest_ = builderForValue.build();
        return this;
      }

      /**
       * Merges into an existing non-default sector backup request, otherwise stores value as
       * given.
       */
      public Builder mergeSectorBackupRequest(SectorProto.SectorBackupRequest value) {
        if (result.hasSectorBackupRequest() &&
          result.sectorBackupRequest_ != SectorProto.SectorBackupRequest.getDefaultInstance()) {
          result.sectorBackupRequest_ =
            SectorProto.SectorBackupRequest.newBuilder(result.sectorBackupRequest_).mergeFrom(value).buildPartial();
        } else {
          result.sectorBackupRequest_ = value;
        }
        result.hasSectorBackupRequest = true;
        return this;
      }

      public Builder clearSectorBackupRequest() {
        result.hasSectorBackupRequest = false;
        result.sectorBackupRequest_ = SectorProto.SectorBackupRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasSectorBackupResponse() {
        return result.hasSectorBackupResponse();
      }

      public SectorProto.SectorBackupResponse getSectorBackupResponse() {
        return result.getSectorBackupResponse();
      }

      public Builder setSectorBackupResponse(SectorProto.SectorBackupResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasSectorBackupResponse = true;
        result.sectorBackupResponse_ = value;
        return this;
      }

      public Builder setSectorBackupResponse(SectorProto.SectorBackupResponse.Builder builderForValue) {
        result.hasSectorBackupResponse = true;
        result.sectorBackupResponse_ = builderForValue.build();
        return this;
      }

      /**
       * Merges into an existing non-default sector backup response, otherwise stores value as
       * given.
       */
      public Builder mergeSectorBackupResponse(SectorProto.SectorBackupResponse value) {
        if (result.hasSectorBackupResponse() &&
          result.sectorBackupResponse_ != SectorProto.SectorBackupResponse.getDefaultInstance()) {
          result.sectorBackupResponse_ =
            SectorProto.SectorBackupResponse.newBuilder(result.sectorBackupResponse_).mergeFrom(value).buildPartial();
        } else {
          result.sectorBackupResponse_ = value;
        }
        result.hasSectorBackupResponse = true;
        return this;
      }

      public Builder clearSectorBackupResponse() {
        result.hasSectorBackupResponse = false;
        result.sectorBackupResponse_ = SectorProto.SectorBackupResponse.getDefaultInstance();
        return this;
      }
      
      /**
       * Reports the flag only; the value read by the getter below may be a default instance when
       * this is false.
       */
      public boolean hasSectorDataStream() {
        return result.hasSectorDataStream();
      }

      public SectorProto.SectorDataStream getSectorDataStream() {
        return result.getSectorDataStream();
      }
      
      /**
       * Setting a field both stores the message and marks it present. Either half alone would
       * leave the flag and the value disagreeing.
       */
      public Builder setSectorDataStream(com.dalralin.backup.server.net.SectorProto.SectorDataStream value) {
        // Null is rejected up front so the field never ends up flagged present while holding no
        // message.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasSectorDataStream = true;
        result.sectorDataStream_ = value;
        return this;
      }
      /**
       * build() on the given builder enforces required fields, so an incomplete sub-builder throws
       * here rather than at the outer build. There is no null check on this overload, so a null
       * builder fails with NullPointerException when build() is called on it.
       */
      public Builder setSectorDataStream(com.dalralin.backup.server.net.SectorProto.SectorDataStream.Builder builderForValue) {
        result.hasSectorDataStream = true;
        result.sectorDataStream_ = builderForValue.build();
        return this;
      }
      /**
       * Merges rather than replaces. If a non-default sub-message is already set, it is combined
       * with value field by field, so fields set only in the old message survive. For example, if
       * the old message has a and b set and value has b and c set, the result keeps a and takes b
       * and c from value.
       */
      public Builder mergeSectorDataStream(com.dalralin.backup.server.net.SectorProto.SectorDataStream value) {
        // This compares by reference against the shared default instance. A field that is flagged
        // present but still holds that exact instance is replaced by value instead of merged.
        if (result.hasSectorDataStream() &&
            result.sectorDataStream_ != com.dalralin.backup.server.net.SectorProto.SectorDataStream.getDefaultInstance()) {
          // buildPartial skips the required-field check. Merging two incomplete sub-messages
          // therefore does not throw here, and completeness is only enforced when a full build is
          // requested.
          result.sectorDataStream_ =
            com.dalralin.backup.server.net.SectorProto.SectorDataStream.newBuilder(result.sectorDataStream_).mergeFrom(value).buildPartial();
        } else {
          // With nothing real to merge into, value itself is stored. The builder keeps this
          // reference rather than a merged copy.
          result.sectorDataStream_ = value;
        }
        // The flag is set on both paths, so after any merge the field reports present.
        result.hasSectorDataStream = true;
        return this;
      }
      /**
       * Clearing resets the value to the default instance as well as dropping the flag. Later
       * reads see an empty message, never the previously set one.
       */
      public Builder clearSectorDataStream() {
        result.hasSectorDataStream = false;
        result.sectorDataStream_ = com.dalralin.backup.server.net.SectorProto.SectorDataStream.getDefaultInstance();
        return this;
      }
      
      /**
       * The builder's has and get accessors read through to result. They reflect every set, merge
       * and clear made so far on this builder.
       */
      public boolean hasSectorRestoreRequest() {
        return result.hasSectorRestoreRequest();
      }
      public com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest getSectorRestoreRequest() {
        return result.getSectorRestoreRequest();
      }
      /**
       * Same contract as setSectorDataStream: null throws, and any other value replaces the
       * current one and marks the field present.
       */
      public Builder setSectorRestoreRequest(com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasSectorRestoreRequest = true;
        result.sectorRestoreRequest_ = value;
        return this;
      }
      public Builder setSectorRestoreRequest(com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest.Builder builderForValue) {
        result.hasSectorRestoreRequest = true;
        result.sectorRestoreRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rules as mergeSectorDataStream: combine with a set non-default value, otherwise
       * store value as given.
       */
      public Builder mergeSectorRestoreRequest(com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest value) {
        if (result.hasSectorRestoreRequest() &&
            result.sectorRestoreRequest_ != com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest.getDefaultInstance()) {
          result.sectorRestoreRequest_ =
            com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest.newBuilder(result.sectorRestoreRequest_).mergeFrom(value).buildPartial();
        } else {
          result.sectorRestoreRequest_ = value;
        }
        result.hasSectorRestoreRequest = true;
        return this;
      }
      /**
       * Drops both the flag and the stored message, as in clearSectorDataStream.
       */
      public Builder clearSectorRestoreRequest() {
        result.hasSectorRestoreRequest = false;
        result.sectorRestoreRequest_ = com.dalralin.backup.server.net.SectorProto.SectorRestoreRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasSectorRestoreResponse() {
        return result.hasSectorRestoreResponse();
      }
      public com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse getSectorRestoreResponse() {
        return result.getSectorRestoreResponse();
      }
      public Builder setSectorRestoreResponse(com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasSectorRestoreResponse = true;
        result.sectorRestoreResponse_ = value;
        return this;
      }
      public Builder setSectorRestoreResponse(com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse.Builder builderForValue) {
        result.hasSectorRestoreResponse = true;
        result.sectorRestoreResponse_ = builderForValue.build();
        return this;
      }
      public Builder mergeSectorRestoreResponse(com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse value) {
        if (result.hasSectorRestoreResponse() &&
            result.sectorRestoreResponse_ != com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse.getDefaultInstance()) {
          result.sectorRestoreResponse_ =
            com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse.newBuilder(result.sectorRestoreResponse_).mergeFrom(value).buildPartial();
        } else {
          result.sectorRestoreResponse_ = value;
        }
        result.hasSectorRestoreResponse = true;
        return this;
      }
      public Builder clearSectorRestoreResponse() {
        result.hasSectorRestoreResponse = false;
        result.sectorRestoreResponse_ = com.dalralin.backup.server.net.SectorProto.SectorRestoreResponse.getDefaultInstance();
        return this;
      }
      
      public boolean hasBmrPostRestoreRequest() {
        return result.hasBmrPostRestoreRequest();
      }
      public com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest getBmrPostRestoreRequest() {
        return result.getBmrPostRestoreRequest();
      }
      /**
       * Replaces any existing value outright. Use mergeBmrPostRestoreRequest to keep fields set
       * only in the current one.
       */
      public Builder setBmrPostRestoreRequest(com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasBmrPostRestoreRequest = true;
        result.bmrPostRestoreRequest_ = value;
        return this;
      }
      public Builder setBmrPostRestoreRequest(com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest.Builder builderForValue) {
        result.hasBmrPostRestoreRequest = true;
        result.bmrPostRestoreRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeBmrPostRestoreRequest(com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest value) {
        if (result.hasBmrPostRestoreRequest() &&
            result.bmrPostRestoreRequest_ != com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest.getDefaultInstance()) {
          result.bmrPostRestoreRequest_ =
            com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest.newBuilder(result.bmrPostRestoreRequest_).mergeFrom(value).buildPartial();
        } else {
          result.bmrPostRestoreRequest_ = value;
        }
        result.hasBmrPostRestoreRequest = true;
        return this;
      }
      public Builder clearBmrPostRestoreRequest() {
        result.hasBmrPostRestoreRequest = false;
        result.bmrPostRestoreRequest_ = com.dalralin.backup.server.net.RestoreProto.BmrPostRestoreRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasUpdatePartitionsRequest() {
        return result.hasUpdatePartitionsRequest();
      }
      public com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest getUpdatePartitionsRequest() {
        return result.getUpdatePartitionsRequest();
      }
      /**
       * Replaces any existing value outright. Use mergeUpdatePartitionsRequest to keep fields set
       * only in the current one.
       */
      public Builder setUpdatePartitionsRequest(com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasUpdatePartitionsRequest = true;
        result.updatePartitionsRequest_ = value;
        return this;
      }
      public Builder setUpdatePartitionsRequest(com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest.Builder builderForValue) {
        result.hasUpdatePartitionsRequest = true;
        result.updatePartitionsRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeUpdatePartitionsRequest(com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest value) {
        if (result.hasUpdatePartitionsRequest() &&
            result.updatePartitionsRequest_ != com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest.getDefaultInstance()) {
          result.updatePartitionsRequest_ =
            com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest.newBuilder(result.updatePartitionsRequest_).mergeFrom(value).buildPartial();
        } else {
          result.updatePartitionsRequest_ = value;
        }
        result.hasUpdatePartitionsRequest = true;
        return this;
      }
      public Builder clearUpdatePartitionsRequest() {
        result.hasUpdatePartitionsRequest = false;
        result.updatePartitionsRequest_ = com.dalralin.backup.server.net.SectorProto.UpdatePartitionsRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasObsolete37() {
        return result.hasObsolete37();
      }
      public com.dalralin.backup.server.net.RaidProto.MDBackupRequest getObsolete37() {
        return result.getObsolete37();
      }
      /**
       * Obsolete37 through Obsolete40 follow the same rules as the other fields. Setting one marks
       * it present, merging combines with a set non-default value, and clearing restores the
       * default instance.
       */
      public Builder setObsolete37(com.dalralin.backup.server.net.RaidProto.MDBackupRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasObsolete37 = true;
        result.Obsolete37_ = value;
        return this;
      }
      public Builder setObsolete37(com.dalralin.backup.server.net.RaidProto.MDBackupRequest.Builder builderForValue) {
        result.hasObsolete37 = true;
        result.Obsolete37_ = builderForValue.build();
        return this;
      }
      /**
       * A present but default-valued Obsolete37 is replaced by value, not merged, because of the
       * reference comparison.
       */
      public Builder mergeObsolete37(com.dalralin.backup.server.net.RaidProto.MDBackupRequest value) {
        if (result.hasObsolete37() &&
            result.Obsolete37_ != com.dalralin.backup.server.net.RaidProto.MDBackupRequest.getDefaultInstance()) {
          result.Obsolete37_ =
            com.dalralin.backup.server.net.RaidProto.MDBackupRequest.newBuilder(result.Obsolete37_).mergeFrom(value).buildPartial();
        } else {
          result.Obsolete37_ = value;
        }
        result.hasObsolete37 = true;
        return this;
      }
      public Builder clearObsolete37() {
        result.hasObsolete37 = false;
        result.Obsolete37_ = com.dalralin.backup.server.net.RaidProto.MDBackupRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasObsolete38() {
        return result.hasObsolete38();
      }
      public com.dalralin.backup.server.net.RaidProto.MDBackupResponse getObsolete38() {
        return result.getObsolete38();
      }
      public Builder setObsolete38(com.dalralin.backup.server.net.RaidProto.MDBackupResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasObsolete38 = true;
        result.Obsolete38_ = value;
        return this;
      }
      public Builder setObsolete38(com.dalralin.backup.server.net.RaidProto.MDBackupResponse.Builder builderForValue) {
        result.hasObsolete38 = true;
        result.Obsolete38_ = builderForValue.build();
        return this;
      }
      public Builder mergeObsolete38(com.dalralin.backup.server.net.RaidProto.MDBackupResponse value) {
        if (result.hasObsolete38() &&
            result.Obsolete38_ != com.dalralin.backup.server.net.RaidProto.MDBackupResponse.getDefaultInstance()) {
          result.Obsolete38_ =
            com.dalralin.backup.server.net.RaidProto.MDBackupResponse.newBuilder(result.Obsolete38_).mergeFrom(value).buildPartial();
        } else {
          result.Obsolete38_ = value;
        }
        result.hasObsolete38 = true;
        return this;
      }
      public Builder clearObsolete38() {
        result.hasObsolete38 = false;
        result.Obsolete38_ = com.dalralin.backup.server.net.RaidProto.MDBackupResponse.getDefaultInstance();
        return this;
      }
      
      public boolean hasObsolete39() {
        return result.hasObsolete39();
      }
      public com.dalralin.backup.server.net.RaidProto.LVMBackupRequest getObsolete39() {
        return result.getObsolete39();
      }
      public Builder setObsolete39(com.dalralin.backup.server.net.RaidProto.LVMBackupRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasObsolete39 = true;
        result.Obsolete39_ = value;
        return this;
      }
      public Builder setObsolete39(com.dalralin.backup.server.net.RaidProto.LVMBackupRequest.Builder builderForValue) {
        result.hasObsolete39 = true;
        result.Obsolete39_ = builderForValue.build();
        return this;
      }
      public Builder mergeObsolete39(com.dalralin.backup.server.net.RaidProto.LVMBackupRequest value) {
        if (result.hasObsolete39() &&
            result.Obsolete39_ != com.dalralin.backup.server.net.RaidProto.LVMBackupRequest.getDefaultInstance()) {
          result.Obsolete39_ =
            com.dalralin.backup.server.net.RaidProto.LVMBackupRequest.newBuilder(result.Obsolete39_).mergeFrom(value).buildPartial();
        } else {
          result.Obsolete39_ = value;
        }
        result.hasObsolete39 = true;
        return this;
      }
      public Builder clearObsolete39() {
        result.hasObsolete39 = false;
        result.Obsolete39_ = com.dalralin.backup.server.net.RaidProto.LVMBackupRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasObsolete40() {
        return result.hasObsolete40();
      }
      public com.dalralin.backup.server.net.RaidProto.LVMBackupResponse getObsolete40() {
        return result.getObsolete40();
      }
      public Builder setObsolete40(com.dalralin.backup.server.net.RaidProto.LVMBackupResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasObsolete40 = true;
        result.Obsolete40_ = value;
        return this;
      }
      public Builder setObsolete40(com.dalralin.backup.server.net.RaidProto.LVMBackupResponse.Builder builderForValue) {
        result.hasObsolete40 = true;
        result.Obsolete40_ = builderForValue.build();
        return this;
      }
      public Builder mergeObsolete40(com.dalralin.backup.server.net.RaidProto.LVMBackupResponse value) {
        if (result.hasObsolete40() &&
            result.Obsolete40_ != com.dalralin.backup.server.net.RaidProto.LVMBackupResponse.getDefaultInstance()) {
          result.Obsolete40_ =
            com.dalralin.backup.server.net.RaidProto.LVMBackupResponse.newBuilder(result.Obsolete40_).mergeFrom(value).buildPartial();
        } else {
          result.Obsolete40_ = value;
        }
        result.hasObsolete40 = true;
        return this;
      }
      public Builder clearObsolete40() {
        result.hasObsolete40 = false;
        result.Obsolete40_ = com.dalralin.backup.server.net.RaidProto.LVMBackupResponse.getDefaultInstance();
        return this;
      }
      
      public boolean hasMdRestoreRequest() {
        return result.hasMdRestoreRequest();
      }
      public com.dalralin.backup.server.net.RaidProto.MDRestoreRequest getMdRestoreRequest() {
        return result.getMdRestoreRequest();
      }
      /**
       * Null throws. A non-null value is stored as given and marks the field present.
       */
      public Builder setMdRestoreRequest(com.dalralin.backup.server.net.RaidProto.MDRestoreRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMdRestoreRequest = true;
        result.mdRestoreRequest_ = value;
        return this;
      }
      public Builder setMdRestoreRequest(com.dalralin.backup.server.net.RaidProto.MDRestoreRequest.Builder builderForValue) {
        result.hasMdRestoreRequest = true;
        result.mdRestoreRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Combines with a set non-default value via buildPartial, so required fields are not checked
       * during the merge.
       */
      public Builder mergeMdRestoreRequest(com.dalralin.backup.server.net.RaidProto.MDRestoreRequest value) {
        if (result.hasMdRestoreRequest() &&
            result.mdRestoreRequest_ != com.dalralin.backup.server.net.RaidProto.MDRestoreRequest.getDefaultInstance()) {
          result.mdRestoreRequest_ =
            com.dalralin.backup.server.net.RaidProto.MDRestoreRequest.newBuilder(result.mdRestoreRequest_).mergeFrom(value).buildPartial();
        } else {
          result.mdRestoreRequest_ = value;
        }
        result.hasMdRestoreRequest = true;
        return this;
      }
      public Builder clearMdRestoreRequest() {
        result.hasMdRestoreRequest = false;
        result.mdRestoreRequest_ = com.dalralin.backup.server.net.RaidProto.MDRestoreRequest.getDefaultInstance();
        return this;
      }
      
      /**
       * Reads through to result like the other fields, so it reports whether the cpVerifyRequest
       * field is currently set on the message being built.
       */
      public boolean hasCpVerifyRequest() {
        return result.hasCpVerifyRequest();
      }
      public com.dalralin.backup.server.net.ControlPanelProto.CPVerifyRequest getCpVerifyRequest() {
        return result.getCpVerifyRequest();
      }

      /**
       * Null is rejected before anything is written, so a failed call leaves both the flag and the
       * field as they were.
       */
      public Builder setCpVerifyRequest(ControlPanelProto.CPVerifyRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpVerifyRequest = true;
        result.cpVerifyRequest_ = value;
        return this;
      }
      /**
       * The nested builder is built at call time. Later edits to builderForValue do not reach this
       * message.
       */
      public Builder setCpVerifyRequest(ControlPanelProto.CPVerifyRequest.Builder builderForValue) {
        result.hasCpVerifyRequest = true;
        result.cpVerifyRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Combines value with what is already held instead of replacing it. Protobuf merge rules
       * apply: scalar fields set in value overwrite, and repeated fields are appended. For
       * example, 2 existing entries merged with 3 from value give 5.
       */
      public Builder mergeCpVerifyRequest(ControlPanelProto.CPVerifyRequest value) {
        // This is a reference comparison. Only an unset field, or one still holding the shared
        // default instance, is replaced outright. Anything else is merged field by field.
        if (result.hasCpVerifyRequest() &&
            result.cpVerifyRequest_ != ControlPanelProto.CPVerifyRequest.getDefaultInstance()) {
          // buildPartial() skips the required-field check, so merging two partially filled
          // messages does not throw here.
          result.cpVerifyRequest_ =
            ControlPanelProto.CPVerifyRequest.newBuilder(result.cpVerifyRequest_).mergeFrom(value).buildPartial();
        } else {
          // The value is stored as given, with no copy. Later use of the same object is shared
          // with this message.
          result.cpVerifyRequest_ = value;
        }
        // The flag is raised on both branches, so merging even an empty message marks the field
        // present.
        result.hasCpVerifyRequest = true;
        return this;
      }
      /**
       * Resets to the default instance instead of null, so the getter keeps a non-null result and
       * a later merge takes the replace path.
       */
      public Builder clearCpVerifyRequest() {
        result.hasCpVerifyRequest = false;
        result.cpVerifyRequest_ = ControlPanelProto.CPVerifyRequest.getDefaultInstance();
        return this;
      }

      /**
       * The builder's has and get methods read through to the message under construction. They
       * reflect every set, merge and clear made so far.
       */
      public boolean hasCpVerifyResponse() {
        return result.hasCpVerifyResponse();
      }
      public ControlPanelProto.CPVerifyResponse getCpVerifyResponse() {
        return result.getCpVerifyResponse();
      }
      /**
       * This field follows the same rules as the verify request: null rejected on set, the value
       * built at call time when a builder is passed, merge by protobuf rules, and clear back to
       * the default instance.
       */
      public Builder setCpVerifyResponse(ControlPanelProto.CPVerifyResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpVerifyResponse = true;
        result.cpVerifyResponse_ = value;
        return this;
      }
      public Builder setCpVerifyResponse(ControlPanelProto.CPVerifyResponse.Builder builderForValue) {
        result.hasCpVerifyResponse = true;
        result.cpVerifyResponse_ = builderForValue.build();
        return this;
      }
      public Builder mergeCpVerifyResponse(ControlPanelProto.CPVerifyResponse value) {
        if (result.hasCpVerifyResponse() &&
            result.cpVerifyResponse_ != ControlPanelProto.CPVerifyResponse.getDefaultInstance()) {
          result.cpVerifyResponse_ =
            ControlPanelProto.CPVerifyResponse.newBuilder(result.cpVerifyResponse_).mergeFrom(value).buildPartial();
        } else {
          result.cpVerifyResponse_ = value;
        }
        result.hasCpVerifyResponse = true;
        return this;
      }
      public Builder clearCpVerifyResponse() {
        result.hasCpVerifyResponse = false;
        result.cpVerifyResponse_ = ControlPanelProto.CPVerifyResponse.getDefaultInstance();
        return this;
      }

      /**
       * The same set, merge and clear rules apply to this field.
       */
      public boolean hasCpUserListRequest() {
        return result.hasCpUserListRequest();
      }
      public ControlPanelProto.CPUserListRequest getCpUserListRequest() {
        return result.getCpUserListRequest();
      }
      public Builder setCpUserListRequest(ControlPanelProto.CPUserListRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpUserListRequest = true;
        result.cpUserListRequest_ = value;
        return this;
      }
      public Builder setCpUserListRequest(ControlPanelProto.CPUserListRequest.Builder builderForValue) {
        result.hasCpUserListRequest = true;
        result.cpUserListRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeCpUserListRequest(ControlPanelProto.CPUserListRequest value) {
        if (result.hasCpUserListRequest() &&
            result.cpUserListRequest_ != ControlPanelProto.CPUserListRequest.getDefaultInstance()) {
          result.cpUserListRequest_ =
            ControlPanelProto.CPUserListRequest.newBuilder(result.cpUserListRequest_).mergeFrom(value).buildPartial();
        } else {
          result.cpUserListRequest_ = value;
        }
        result.hasCpUserListRequest = true;
        return this;
      }
      public Builder clearCpUserListRequest() {
        result.hasCpUserListRequest = false;
        result.cpUserListRequest_ = ControlPanelProto.CPUserListRequest.getDefaultInstance();
        return this;
      }

      public boolean hasCpUserListResponse() {
        return result.hasCpUserListResponse();
      }
      public ControlPanelProto.CPUserListResponse getCpUserListResponse() {
        return result.getCpUserListResponse();
      }
      public Builder setCpUserListResponse(ControlPanelProto.CPUserListResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpUserListResponse = true;
        result.cpUserListResponse_ = value;
        return this;
      }
      public Builder setCpUserListResponse(ControlPanelProto.CPUserListResponse.Builder builderForValue) {
        result.hasCpUserListResponse = true;
        result.cpUserListResponse_ = builderForValue.build();
        return this;
      }
      public Builder mergeCpUserListResponse(ControlPanelProto.CPUserListResponse value) {
        if (result.hasCpUserListResponse() &&
            result.cpUserListResponse_ != ControlPanelProto.CPUserListResponse.getDefaultInstance()) {
          result.cpUserListResponse_ =
            ControlPanelProto.CPUserListResponse.newBuilder(result.cpUserListResponse_).mergeFrom(value).buildPartial();
        } else {
          result.cpUserListResponse_ = value;
        }
        result.hasCpUserListResponse = true;
        return this;
      }
      public Builder clearCpUserListResponse() {
        result.hasCpUserListResponse = false;
        result.cpUserListResponse_ = ControlPanelProto.CPUserListResponse.getDefaultInstance();
        return this;
      }

      /**
       * The same set, merge and clear rules apply. Each request and response field is flagged
       * independently, so one message can carry several of them at once.
       */
      public boolean hasCpAuthRequest() {
        return result.hasCpAuthRequest();
      }
      public ControlPanelProto.CPAuthRequest getCpAuthRequest() {
        return result.getCpAuthRequest();
      }
      public Builder setCpAuthRequest(ControlPanelProto.CPAuthRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpAuthRequest = true;
        result.cpAuthRequest_ = value;
        return this;
      }
      public Builder setCpAuthRequest(ControlPanelProto.CPAuthRequest.Builder builderForValue) {
        result.hasCpAuthRequest = true;
        result.cpAuthRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeCpAuthRequest(ControlPanelProto.CPAuthRequest value) {
        if (result.hasCpAuthRequest() &&
            result.cpAuthRequest_ != ControlPanelProto.CPAuthRequest.getDefaultInstance()) {
          result.cpAuthRequest_ =
            ControlPanelProto.CPAuthRequest.newBuilder(result.cpAuthRequest_).mergeFrom(value).buildPartial();
        } else {
          result.cpAuthRequest_ = value;
        }
        result.hasCpAuthRequest = true;
        return this;
      }
      public Builder clearCpAuthRequest() {
        result.hasCpAuthRequest = false;
        result.cpAuthRequest_ = ControlPanelProto.CPAuthRequest.getDefaultInstance();
        return this;
      }

      public boolean hasCpAuthResponse() {
        return result.hasCpAuthResponse();
      }
      public ControlPanelProto.CPAuthResponse getCpAuthResponse() {
        return result.getCpAuthResponse();
      }
      public Builder setCpAuthResponse(ControlPanelProto.CPAuthResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCpAuthResponse = true;
        result.cpAuthResponse_ = value;
        return this;
      }
      public Builder setCpAuthResponse(ControlPanelProto.CPAuthResponse.Builder builderForValue) {
        result.hasCpAuthResponse = true;
        result.cpAuthResponse_ = builderForValue.build();
        return this;
      }
      public Builder mergeCpAuthResponse(ControlPanelProto.CPAuthResponse value) {
        if (result.hasCpAuthResponse() &&
            result.cpAuthResponse_ != ControlPanelProto.CPAuthResponse.getDefaultInstance()) {
          result.cpAuthResponse_ =
            ControlPanelProto.CPAuthResponse.newBuilder(result.cpAuthResponse_).mergeFrom(value).buildPartial();
        } else {
          result.cpAuthResponse_ = value;
        }
        result.hasCpAuthResponse = true;
        return this;
      }
      public Builder clearCpAuthResponse() {
        result.hasCpAuthResponse = false;
        result.cpAuthResponse_ = ControlPanelProto.CPAuthResponse.getDefaultInstance();
        return this;
      }

      /**
       * The same set, merge and clear rules apply to this field.
       */
      public boolean hasBackupExcludesProgress() {
        return result.hasBackupExcludesProgress();
      }
      public BackupProto.BackupExcludesProgress getBackupExcludesProgress() {
        return result.getBackupExcludesProgress();
      }
      public Builder setBackupExcludesProgress(BackupProto.BackupExcludesProgress value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasBackupExcludesProgress = true;
        result.backupExcludesProgress_ = value;
        return this;
      }
      public Builder setBackupExcludesProgress(BackupProto.BackupExcludesProgress.Builder builderForValue) {
        result.hasBackupExcludesProgress = true;
        result.backupExcludesProgress_ = builderForValue.build();
        return this;
      }
      public Builder mergeBackupExcludesProgress(BackupProto.BackupExcludesProgress value) {
        if (result.hasBackupExcludesProgress() &&
            result.backupExcludesProgress_ != BackupProto.BackupExcludesProgress.getDefaultInstance()) {
          result.backupExcludesProgress_ =
            BackupProto.BackupExcludesProgress.newBuilder(result.backupExcludesProgress_).mergeFrom(value).buildPartial();
        } else {
          result.backupExcludesProgress_ = value;
        }
        result.hasBackupExcludesProgress = true;
        return this;
      }
      public Builder clearBackupExcludesProgress() {
        result.hasBackupExcludesProgress = false;
        result.backupExcludesProgress_ = BackupProto.BackupExcludesProgress.getDefaultInstance();
        return this;
      }

      /**
       * The same set, merge and clear rules apply to this field.
       */
      public boolean hasLvmRestoreRequest() {
        return result.hasLvmRestoreRequest();
      }
      public RaidProto.LVMRestoreRequest getLvmRestoreRequest() {
        return result.getLvmRestoreRequest();
      }
      public Builder setLvmRestoreRequest(RaidProto.LVMRestoreRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasLvmRestoreRequest = true;
        result.lvmRestoreRequest_ = value;
        return this;
      }
      public Builder setLvmRestoreRequest(RaidProto.LVMRestoreRequest.Builder builderForValue) {
        result.hasLvmRestoreRequest = true;
        result.lvmRestoreRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeLvmRestoreRequest(RaidProto.LVMRestoreRequest value) {
        if (result.hasLvmRestoreRequest() &&
            result.lvmRestoreRequest_ != RaidProto.LVMRestoreRequest.getDefaultInstance()) {
          result.lvmRestoreRequest_ =
            RaidProto.LVMRestoreRequest.newBuilder(result.lvmRestoreRequest_).mergeFrom(value).buildPartial();
        } else {
          result.lvmRestoreRequest_ = value;
        }
        result.hasLvmRestoreRequest = true;
        return this;
      }
      public Builder clearLvmRestoreRequest() {
        result.hasLvmRestoreRequest = false;
        result.lvmRestoreRequest_ = RaidProto.LVMRestoreRequest.getDefaultInstance();
        return this;
      }

      /**
       * The same set, merge and clear rules apply to this field.
       */
      public boolean hasCreateDisksafeEncryptionKeyRequest() {
        return result.hasCreateDisksafeEncryptionKeyRequest();
      }
      public CommonProto.CreateDiskSafeEncryptionKeyRequest getCreateDisksafeEncryptionKeyRequest() {
        return result.getCreateDisksafeEncryptionKeyRequest();
      }
      public Builder setCreateDisksafeEncryptionKeyRequest(CommonProto.CreateDiskSafeEncryptionKeyRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCreateDisksafeEncryptionKeyRequest = true;
        result.createDisksafeEncryptionKeyRequest_ = value;
        return this;
      }
      public Builder setCreateDisksafeEncryptionKeyRequest(CommonProto.CreateDiskSafeEncryptionKeyRequest.Builder builderForValue) {
        result.hasCreateDisksafeEncryptionKeyRequest = true;
        result.createDisksafeEncryptionKeyRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeCreateDisksafeEncryptionKeyRequest(CommonProto.CreateDiskSafeEncryptionKeyRequest value) {
        if (result.hasCreateDisksafeEncryptionKeyRequest() &&
            result.createDisksafeEncryptionKeyRequest_ != CommonProto.CreateDiskSafeEncryptionKeyRequest.getDefaultInstance()) {
          result.createDisksafeEncryptionKeyRequest_ =
            CommonProto.CreateDiskSafeEncryptionKeyRequest.newBuilder(result.createDisksafeEncryptionKeyRequest_).mergeFrom(value).buildPartial();
        } else {
          result.createDisksafeEncryptionKeyRequest_ = value;
        }
        result.hasCreateDisksafeEncryptionKeyRequest = true;
        return this;
      }
      public Builder clearCreateDisksafeEncryptionKeyRequest() {
        result.hasCreateDisksafeEncryptionKeyRequest = false;
        result.createDisksafeEncryptionKeyRequest_ = CommonProto.CreateDiskSafeEncryptionKeyRequest.getDefaultInstance();
        return this;
      }

      /**
       * Setting this field does not clear the create-key request. Both flags can be true in one
       * message.
       */
      public boolean hasGetDisksafeEncryptionKeyRequest() {
        return result.hasGetDisksafeEncryptionKeyRequest();
      }
      public CommonProto.GetDiskSafeEncryptionKeyRequest getGetDisksafeEncryptionKeyRequest() {
        return result.getGetDisksafeEncryptionKeyRequest();
      }
      public Builder setGetDisksafeEncryptionKeyRequest(CommonProto.GetDiskSafeEncryptionKeyRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasGetDisksafeEncryptionKeyRequest = true;
        result.getDisksafeEncryptionKeyRequest_ = value;
        return this;
      }
      public Builder setGetDisksafeEncryptionKeyRequest(CommonProto.GetDiskSafeEncryptionKeyRequest.Builder builderForValue) {
        result.hasGetDisksafeEncryptionKeyRequest = true;
        result.getDisksafeEncryptionKeyRequest_ = builderForValue.build();
        return this;
      }
      
      /**
       * Merges field by field only when a value is already present and is not the shared default
       * instance. Otherwise the incoming reference is stored as is. The check is by identity, so
       * an equal but separate empty instance still takes the merge path. A present scalar in value
       * overwrites the existing one, and repeated fields are appended. buildPartial skips the
       * required-field check, so the merged value may be incomplete.
       */
      public Builder mergeGetDisksafeEncryptionKeyRequest(CommonProto.GetDiskSafeEncryptionKeyRequest value) {
        if (result.hasGetDisksafeEncryptionKeyRequest() && result.getDisksafeEncryptionKeyRequest_ != CommonProto.GetDiskSafeEncryptionKeyRequest.getDefaultInstance()) {
          result.getDisksafeEncryptionKeyRequest_ =
            CommonProto.GetDiskSafeEncryptionKeyRequest.newBuilder(result.getDisksafeEncryptionKeyRequest_).mergeFrom(value).buildPartial();
        } else {
          result.getDisksafeEncryptionKeyRequest_ = value;
        }
        // Marks the field present even when value is the default instance, so has-queries report
        // true after merging an empty message.
        result.hasGetDisksafeEncryptionKeyRequest = true;
        return this;
      }
      public Builder clearGetDisksafeEncryptionKeyRequest() {
        // Resets the flag and the value together, so a later merge takes the plain-assignment
        // branch instead of merging into stale data.
        result.hasGetDisksafeEncryptionKeyRequest = false;
        result.getDisksafeEncryptionKeyRequest_ = CommonProto.GetDiskSafeEncryptionKeyRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasGetDisksafeEncryptionKeyResponse() {
         return result.hasGetDisksafeEncryptionKeyResponse();
      }
      public CommonProto.GetDiskSafeEncryptionKeyResponse getGetDisksafeEncryptionKeyResponse() {
         return result.getGetDisksafeEncryptionKeyResponse();
      }
      /**
       * Rejects null so the value slot always holds a message; the flag is set true with it.
       */
      public Builder setGetDisksafeEncryptionKeyResponse(CommonProto.GetDiskSafeEncryptionKeyResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasGetDisksafeEncryptionKeyResponse = true;
        result.getDisksafeEncryptionKeyResponse_ = value;
        return this;
      }
      /**
       * build() on the nested builder throws if its required fields are unset, so this overload
       * only stores a fully initialised message.
       */
      public Builder setGetDisksafeEncryptionKeyResponse(CommonProto.GetDiskSafeEncryptionKeyResponse.Builder builderForValue) {
	return setGetDisksafeEncryptionKeyResponse(builderForValue.build());
      }
      /**
       * Same rule as the request merge: a fresh or cleared field takes value by reference, and a
       * present non-default field is combined with it.
       */
      public Builder mergeGetDisksafeEncryptionKeyResponse(CommonProto.GetDiskSafeEncryptionKeyResponse value) {
        if (result.hasGetDisksafeEncryptionKeyResponse() && result.getDisksafeEncryptionKeyResponse_ != CommonProto.GetDiskSafeEncryptionKeyResponse.getDefaultInstance()) {
          result.getDisksafeEncryptionKeyResponse_ =
            CommonProto.GetDiskSafeEncryptionKeyResponse.newBuilder(result.getDisksafeEncryptionKeyResponse_).mergeFrom(value).buildPartial();
        } else {
          result.getDisksafeEncryptionKeyResponse_ = value;
        }
        result.hasGetDisksafeEncryptionKeyResponse = true;
        return this;
      }
      /**
       * Restores the default instance so presence reads false and the slot never holds a stale
       * response.
       */
      public Builder clearGetDisksafeEncryptionKeyResponse() {
        result.hasGetDisksafeEncryptionKeyResponse = false;
        result.getDisksafeEncryptionKeyResponse_ = CommonProto.GetDiskSafeEncryptionKeyResponse.getDefaultInstance();
        return this;
      }
      
      public boolean hasMysqlCheckDataAndLogFilesRequest() {
         return result.hasMysqlCheckDataAndLogFilesRequest();
      }
      public RestoreProto.MySQLCheckDataAndLogFilesRequest getMysqlCheckDataAndLogFilesRequest() {
         return result.getMysqlCheckDataAndLogFilesRequest();
      }
      /**
       * Null is refused before either the flag or the value changes, so a failed call leaves the
       * field as it was.
       */
      public Builder setMysqlCheckDataAndLogFilesRequest(RestoreProto.MySQLCheckDataAndLogFilesRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMysqlCheckDataAndLogFilesRequest = true;
        result.mysqlCheckDataAndLogFilesRequest_ = value;
        return this;
      }
      public Builder setMysqlCheckDataAndLogFilesRequest(RestoreProto.MySQLCheckDataAndLogFilesRequest.Builder builderForValue) {
	return setMysqlCheckDataAndLogFilesRequest(builderForValue.build());
      }
      /**
       * Merging into a present value yields a new message object; the earlier one is replaced, not
       * modified.
       */
      public Builder mergeMysqlCheckDataAndLogFilesRequest(RestoreProto.MySQLCheckDataAndLogFilesRequest value) {
        if (result.hasMysqlCheckDataAndLogFilesRequest() && result.mysqlCheckDataAndLogFilesRequest_ != RestoreProto.MySQLCheckDataAndLogFilesRequest.getDefaultInstance()) {
          result.mysqlCheckDataAndLogFilesRequest_ =
            RestoreProto.MySQLCheckDataAndLogFilesRequest.newBuilder(result.mysqlCheckDataAndLogFilesRequest_).mergeFrom(value).buildPartial();
        } else {
          result.mysqlCheckDataAndLogFilesRequest_ = value;
        }
        result.hasMysqlCheckDataAndLogFilesRequest = true;
        return this;
      }
      public Builder clearMysqlCheckDataAndLogFilesRequest() {
        result.hasMysqlCheckDataAndLogFilesRequest = false;
        result.mysqlCheckDataAndLogFilesRequest_ = RestoreProto.MySQLCheckDataAndLogFilesRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasProxyCreateRequest() {
         return result.hasProxyCreateRequest();
      }
      public AgentProxyProto.CreateProxy getProxyCreateRequest() {
         return result.getProxyCreateRequest();
      }
      /**
       * Replaces any earlier proxy request wholesale; use the merge method to combine fields
       * instead.
       */
      public Builder setProxyCreateRequest(AgentProxyProto.CreateProxy value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasProxyCreateRequest = true;
        result.proxyCreateRequest_ = value;
        return this;
      }
      public Builder setProxyCreateRequest(AgentProxyProto.CreateProxy.Builder builderForValue) {
	return setProxyCreateRequest(builderForValue.build());
      }
      /**
       * Example: the existing value has field a set and value has field b set, so the result
       * carries both. If both set a, value's a wins.
       */
      public Builder mergeProxyCreateRequest(AgentProxyProto.CreateProxy value) {
        if (result.hasProxyCreateRequest() && result.proxyCreateRequest_ != AgentProxyProto.CreateProxy.getDefaultInstance()) {
          result.proxyCreateRequest_ =
            AgentProxyProto.CreateProxy.newBuilder(result.proxyCreateRequest_).mergeFrom(value).buildPartial();
        } else {
          result.proxyCreateRequest_ = value;
        }
        result.hasProxyCreateRequest = true;
        return this;
      }
      public Builder clearProxyCreateRequest() {
        result.hasProxyCreateRequest = false;
        result.proxyCreateRequest_ = AgentProxyProto.CreateProxy.getDefaultInstance();
        return this;
      }
      
      public boolean hasProxyCreateResponse() {
         return result.hasProxyCreateResponse();
      }
      public AgentProxyProto.CreateProxyResponse getProxyCreateResponse() {
         return result.getProxyCreateResponse();
      }
      public Builder setProxyCreateResponse(AgentProxyProto.CreateProxyResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasProxyCreateResponse = true;
        result.proxyCreateResponse_ = value;
        return this;
      }
      public Builder setProxyCreateResponse(AgentProxyProto.CreateProxyResponse.Builder builderForValue) {
	return setProxyCreateResponse(builderForValue.build());
      }
      /**
       * A present response equal to the default instance is merged, not replaced, because the
       * comparison is by reference.
       */
      public Builder mergeProxyCreateResponse(AgentProxyProto.CreateProxyResponse value) {
        if (result.hasProxyCreateResponse() && result.proxyCreateResponse_ != AgentProxyProto.CreateProxyResponse.getDefaultInstance()) {
          result.proxyCreateResponse_ =
            AgentProxyProto.CreateProxyResponse.newBuilder(result.proxyCreateResponse_).mergeFrom(value).buildPartial();
        } else {
          result.proxyCreateResponse_ = value;
        }
        result.hasProxyCreateResponse = true;
        return this;
      }
      public Builder clearProxyCreateResponse() {
        result.hasProxyCreateResponse = false;
        result.proxyCreateResponse_ = AgentProxyProto.CreateProxyResponse.getDefaultInstance();
        return this;
      }
      
      public boolean hasAgentFeatureInfo() {
         return result.hasAgentFeatureInfo();
      }
      public AuthProto.AgentFeatureInfo getAgentFeatureInfo() {
         return result.getAgentFeatureInfo();
      }
      /**
       * Overwrites rather than combining with a previously stored feature record.
       */
      public Builder setAgentFeatureInfo(AuthProto.AgentFeatureInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasAgentFeatureInfo = true;
        result.agentFeatureInfo_ = value;
        return this;
      }
      public Builder setAgentFeatureInfo(AuthProto.AgentFeatureInfo.Builder builderForValue) {
	return setAgentFeatureInfo(builderForValue.build());
      }
      /**
       * Presence becomes true after this call whichever branch runs.
       */
      public Builder mergeAgentFeatureInfo(AuthProto.AgentFeatureInfo value) {
        if (result.hasAgentFeatureInfo() && result.agentFeatureInfo_ != AuthProto.AgentFeatureInfo.getDefaultInstance()) {
          result.agentFeatureInfo_ =
            AuthProto.AgentFeatureInfo.newBuilder(result.agentFeatureInfo_).mergeFrom(value).buildPartial();
        } else {
          result.agentFeatureInfo_ = value;
        }
        result.hasAgentFeatureInfo = true;
        return this;
      }
      public Builder clearAgentFeatureInfo() {
        result.hasAgentFeatureInfo = false;
        result.agentFeatureInfo_ = AuthProto.AgentFeatureInfo.getDefaultInstance();
        return this;
      }
      
      public boolean hasServerFeatureInfo() {
         return result.hasServerFeatureInfo();
      }
      public AuthProto.ServerFeatureInfo getServerFeatureInfo() {
         return result.getServerFeatureInfo();
      }
      /**
       * Null is rejected here, as in every direct setter.
       */
      public Builder setServerFeatureInfo(AuthProto.ServerFeatureInfo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasServerFeatureInfo = true;
        result.serverFeatureInfo_ = value;
        return this;
      }
      public Builder setServerFeatureInfo(AuthProto.ServerFeatureInfo.Builder builderForValue) {
	return setServerFeatureInfo(builderForValue.build());
      }
      /**
       * Combines with a stored non-default record; otherwise stores value by reference.
       */
      public Builder mergeServerFeatureInfo(AuthProto.ServerFeatureInfo value) {
        if (result.hasServerFeatureInfo() && result.serverFeatureInfo_ != AuthProto.ServerFeatureInfo.getDefaultInstance()) {
          result.serverFeatureInfo_ =
            AuthProto.ServerFeatureInfo.newBuilder(result.serverFeatureInfo_).mergeFrom(value).buildPartial();
        } else {
          result.serverFeatureInfo_ = value;
        }
        result.hasServerFeatureInfo = true;
        return this;
      }
      public Builder clearServerFeatureInfo() {
        result.hasServerFeatureInfo = false;
        result.serverFeatureInfo_ = AuthProto.ServerFeatureInfo.getDefaultInstance();
        return this;
      }
      
      public boolean hasMdBackupRequest() {
         return result.hasMdBackupRequest();
      }
      public RaidProto.MDBackupRequest getMdBackupRequest() {
         return result.getMdBackupRequest();
      }
      /**
       * The value is kept by reference; no copy is made here.
       */
      public Builder setMdBackupRequest(RaidProto.MDBackupRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMdBackupRequest = true;
        result.mdBackupRequest_ = value;
        return this;
      }
      public Builder setMdBackupRequest(RaidProto.MDBackupRequest.Builder builderForValue) {
	return setMdBackupRequest(builderForValue.build());
      }
      /**
       * As with the other merges, only a present, non-default value is combined.
       */
      public Builder mergeMdBackupRequest(RaidProto.MDBackupRequest value) {
        if (result.hasMdBackupRequest() && result.mdBackupRequest_ != RaidProto.MDBackupRequest.getDefaultInstance()) {
          result.mdBackupRequest_ =
            RaidProto.MDBackupRequest.newBuilder(result.mdBackupRequest_).mergeFrom(value).buildPartial();
        } else {
          result.mdBackupRequest_ = value;
        }
        result.hasMdBackupRequest = true;
        return this;
      }
      public Builder clearMdBackupRequest() {
        result.hasMdBackupRequest = false;
        result.mdBackupRequest_ = RaidProto.MDBackupRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasMdBackupResponse() {
         return result.hasMdBackupResponse();
      }
      public RaidProto.MDBackupResponse getMdBackupResponse() {
         return result.getMdBackupResponse();
      }
      /**
       * Sets the flag and the value together so presence and content stay in step.
       */
      public Builder setMdBackupResponse(RaidProto.MDBackupResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasMdBackupResponse = true;
        result.mdBackupResponse_ = value;
        return this;
      }
      public Builder setMdBackupResponse(RaidProto.MDBackupResponse.Builder builderForValue) {
	return setMdBackupResponse(builderForValue.build());
      }
      /**
       * buildPartial accepts an incomplete merged response without throwing.
       */
      public Builder mergeMdBackupResponse(RaidProto.MDBackupResponse value) {
        if (result.hasMdBackupResponse() && result.mdBackupResponse_ != RaidProto.MDBackupResponse.getDefaultInstance()) {
          result.mdBackupResponse_ =
            RaidProto.MDBackupResponse.newBuilder(result.mdBackupResponse_).mergeFrom(value).buildPartial();
        } else {
          result.mdBackupResponse_ = value;
        }
        result.hasMdBackupResponse = true;
        return this;
      }
      /**
       * After clearing, the has-query returns false and the slot holds the default instance.
       */
      public Builder clearMdBackupResponse() {
        result.hasMdBackupResponse = false;
        result.mdBackupResponse_ = RaidProto.MDBackupResponse.getDefaultInstance();
        return this;
      }
      
      public boolean hasLvmBackupRequest() {
         return result.hasLvmBackupRequest();
      }
      public RaidProto.LVMBackupRequest getLvmBackupRequest() {
         return result.getLvmBackupRequest();
      }
      /**
       * Null is rejected before the flag is set.
       */
      public Builder setLvmBackupRequest(RaidProto.LVMBackupRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasLvmBackupRequest = true;
        result.lvmBackupRequest_ = value;
        return this;
      }
      /**
       * The nested builder is built with its required-field check, so an incomplete request throws
       * here.
       */
      public Builder setLvmBackupRequest(RaidProto.LVMBackupRequest.Builder builderForValue) {
	return setLvmBackupRequest(builderForValue.build());
      }

          /**
           * Merges value into the current LVM backup request. If the field is set and holds
           * anything other than the default instance, the two are combined field by field.
           * Otherwise value replaces the field outright. Either way the flag ends up true.
           */
          public Builder mergeLvmBackupRequest(RaidProto.LVMBackupRequest value) {
            try
            {
                if (result.hasLvmBackupRequest()) 
                {
                    // != is an identity check against the shared default instance, which is
                    // exactly what the field initializer and clear store. A separate message that
                    // merely equals the default still takes the merge path. Merging into the
                    // default would give value's content anyway, so the plain assignment below
                    // skips building a copy.
                    if(result.lvmBackupRequest_ !=RaidProto.LVMBackupRequest.getDefaultInstance()){
                        // buildPartial skips the required-field check, so the merged message is
                        // stored even while required fields are missing. Example: existing has
                        // field a, value has field b, and the result has both a and b. For a
                        // singular field set in both, value's entry wins, and repeated entries are
                        // appended after the existing ones.
                        result.lvmBackupRequest_ = RaidProto.LVMBackupRequest.newBuilder(result.lvmBackupRequest_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.lvmBackupRequest_ = value;                  
                    }
                 }
                else
                {
                    // The field is not marked present, so any content left in it is ignored and
                    // value is taken as is.
                    result.lvmBackupRequest_ = value;
                 }
                // The flag is set after the assignment, so it only turns on once the field holds
                // the new content.
                result.hasLvmBackupRequest = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
         
          /**
           * Resets both halves together. The flag goes false and the field returns to the exact
           * default instance, so the getter yields the default and the next merge takes the
           * plain-replace path.
           */
          public Builder clearLvmBackupRequest() {
            result.hasLvmBackupRequest = false; 
            result.lvmBackupRequest_ = RaidProto.LVMBackupRequest.getDefaultInstance();
            return this;
          }
                 
          /**
           * Delegates to result, so it reports presence as of the latest call on this builder.
           */
          public boolean hasLvmBackupResponse() {
              return result.hasLvmBackupResponse();
          }
          public RaidProto.LVMBackupResponse getLvmBackupResponse() {
            return result.getLvmBackupResponse();
          }
          /**
           * Replaces the LVM backup response. A null value throws NullPointerException before
           * anything changes, so the flag is never set for null.
           */
          public MasterMessage.Builder setLvmBackupResponse(RaidProto.LVMBackupResponse value) {
            try
            {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasLvmBackupResponse = true;
                result.lvmBackupResponse_ = value;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * build() throws UninitializedMessageException when required fields of the builder are
           * missing. Only the built message is stored, so later changes to builderForValue do not
           * reach this field.
           */
          public MasterMessage.Builder setLvmBackupResponse(RaidProto.LVMBackupResponse.Builder builderForValue) {
            result.hasLvmBackupResponse = true;
            result.lvmBackupResponse_ = builderForValue.build();
            return this;
          }
          /**
           * Uses the same rule as mergeLvmBackupRequest. A set, non-default field is merged field
           * by field, anything else is replaced, and the flag is true afterwards.
           */
          public MasterMessage.Builder mergeLvmBackupResponse(RaidProto.LVMBackupResponse value) {
            try
            {
                if (result.hasLvmBackupResponse()) 
                {
                    if(result.lvmBackupResponse_ !=RaidProto.LVMBackupResponse.getDefaultInstance()){
                        result.lvmBackupResponse_ = RaidProto.LVMBackupResponse.newBuilder(result.lvmBackupResponse_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.lvmBackupResponse_ = value;                  
                    }
                 }
                else
                {
                    result.lvmBackupResponse_ = value;
                 }
                result.hasLvmBackupResponse = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * Restores the flag to false and the field to the exact default instance, which the next
           * merge relies on for its replace path.
           */
          public Builder clearLvmBackupResponse() {
            result.hasLvmBackupResponse = false; 
            result.lvmBackupResponse_ = RaidProto.LVMBackupResponse.getDefaultInstance();
            return this;
          }
          
          public boolean hasFileRestoreUserCredentialRequest() {
              return result.hasFileRestoreUserCredentialRequest();
          }
          public RestoreProto.FileRestoreUserCredentialRequest getFileRestoreUserCredentialRequest() {
            return result.getFileRestoreUserCredentialRequest();
          }
          /**
           * Null throws before the flag or the field changes.
           */
          public MasterMessage.Builder setFileRestoreUserCredentialRequest(RestoreProto.FileRestoreUserCredentialRequest value) {
            try
            {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasFileRestoreUserCredentialRequest = true;
                result.fileRestoreUserCredentialRequest_ = value;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * build() rejects a builder with missing required fields. The stored message does not
           * follow later edits to the builder.
           */
          public MasterMessage.Builder setFileRestoreUserCredentialRequest(RestoreProto.FileRestoreUserCredentialRequest.Builder builderForValue) {
            result.hasFileRestoreUserCredentialRequest = true;
            result.fileRestoreUserCredentialRequest_ = builderForValue.build();
            return this;
          }
          /**
           * Field-by-field merge only when already set and not the default instance; plain
           * replacement otherwise.
           */
          public MasterMessage.Builder mergeFileRestoreUserCredentialRequest(RestoreProto.FileRestoreUserCredentialRequest value) {
            try
            {
                if (result.hasFileRestoreUserCredentialRequest()) 
                {
                    if(result.fileRestoreUserCredentialRequest_ !=RestoreProto.FileRestoreUserCredentialRequest.getDefaultInstance()){
                        result.fileRestoreUserCredentialRequest_ = RestoreProto.FileRestoreUserCredentialRequest.newBuilder(result.fileRestoreUserCredentialRequest_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.fileRestoreUserCredentialRequest_ = value;                  
                    }
                 }
                else
                {
                    result.fileRestoreUserCredentialRequest_ = value;
                 }
                result.hasFileRestoreUserCredentialRequest = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * Field and flag are reset together, so get returns the default instance.
           */
          public Builder clearFileRestoreUserCredentialRequest() {
            result.hasFileRestoreUserCredentialRequest = false; 
            result.fileRestoreUserCredentialRequest_ = RestoreProto.FileRestoreUserCredentialRequest.getDefaultInstance();
            return this;
          }
          
          public boolean hasRunCommandRequest() {
              return result.hasRunCommandRequest();
          }
          public RunCmdProto.RunCommandRequest getRunCommandRequest() {
            return result.getRunCommandRequest();
          }
          /**
           * Null throws before the flag or the field changes.
           */
          public MasterMessage.Builder setRunCommandRequest(RunCmdProto.RunCommandRequest value) {
            try
            {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasRunCommandRequest = true;
                result.runCommandRequest_ = value;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * build() rejects a builder with missing required fields. The stored message does not
           * follow later edits to the builder.
           */
          public MasterMessage.Builder setRunCommandRequest(RunCmdProto.RunCommandRequest.Builder builderForValue) {
            result.hasRunCommandRequest = true;
            result.runCommandRequest_ = builderForValue.build();
            return this;
          }
          /**
           * Field-by-field merge only when already set and not the default instance; plain
           * replacement otherwise.
           */
          public MasterMessage.Builder mergeRunCommandRequest(RunCmdProto.RunCommandRequest value) {
            try
            {
                if (result.hasRunCommandRequest()) 
                {
                    if(result.runCommandRequest_ !=RunCmdProto.RunCommandRequest.getDefaultInstance()){
                        result.runCommandRequest_ = RunCmdProto.RunCommandRequest.newBuilder(result.runCommandRequest_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.runCommandRequest_ = value;                  
                    }
                 }
                else
                {
                    result.runCommandRequest_ = value;
                 }
                result.hasRunCommandRequest = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * Field and flag are reset together, so get returns the default instance.
           */
          public Builder clearRunCommandRequest() {
            result.hasRunCommandRequest = false; 
            result.runCommandRequest_ = RunCmdProto.RunCommandRequest.getDefaultInstance();
            return this;
          }
          
          public boolean hasRunCommandResponse() {
              return result.hasRunCommandResponse();
          }
          public RunCmdProto.RunCommandResponse getRunCommandResponse() {
            return result.getRunCommandResponse();
          }
          /**
           * Null throws before the flag or the field changes.
           */
          public MasterMessage.Builder setRunCommandResponse(RunCmdProto.RunCommandResponse value) {
            try
            {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasRunCommandResponse = true;
                result.runCommandResponse_ = value;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * build() rejects a builder with missing required fields. The stored message does not
           * follow later edits to the builder.
           */
          public MasterMessage.Builder setRunCommandResponse(RunCmdProto.RunCommandResponse.Builder builderForValue) {
            result.hasRunCommandResponse = true;
            result.runCommandResponse_ = builderForValue.build();
            return this;
          }
          /**
           * Field-by-field merge only when already set and not the default instance; plain
           * replacement otherwise.
           */
          public MasterMessage.Builder mergeRunCommandResponse(RunCmdProto.RunCommandResponse value) {
            try
            {
                if (result.hasRunCommandResponse()) 
                {
                    if(result.runCommandResponse_ !=RunCmdProto.RunCommandResponse.getDefaultInstance()){
                        result.runCommandResponse_ = RunCmdProto.RunCommandResponse.newBuilder(result.runCommandResponse_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.runCommandResponse_ = value;                  
                    }
                 }
                else
                {
                    result.runCommandResponse_ = value;
                 }
                result.hasRunCommandResponse = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * Field and flag are reset together, so get returns the default instance.
           */
          public Builder clearRunCommandResponse() {
            result.hasRunCommandResponse = false; 
            result.runCommandResponse_ = RunCmdProto.RunCommandResponse.getDefaultInstance();
            return this;
          }
          
          public boolean hasBackupRequestMulti() {
              return result.hasBackupRequestMulti();
          }
          public BackupProto.BackupRequestMulti getBackupRequestMulti() {
            return result.getBackupRequestMulti();
          }
          /**
           * Null throws before the flag or the field changes.
           */
          public MasterMessage.Builder setBackupRequestMulti(BackupProto.BackupRequestMulti value) {
            try
            {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasBackupRequestMulti = true;
                result.backupRequestMulti_ = value;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * build() rejects a builder with missing required fields. The stored message does not
           * follow later edits to the builder.
           */
          public MasterMessage.Builder setBackupRequestMulti(BackupProto.BackupRequestMulti.Builder builderForValue) {
            result.hasBackupRequestMulti = true;
            result.backupRequestMulti_ = builderForValue.build();
            return this;
          }
          /**
           * Field-by-field merge only when already set and not the default instance; plain
           * replacement otherwise.
           */
          public MasterMessage.Builder mergeBackupRequestMulti(BackupProto.BackupRequestMulti value) {
            try
            {
                if (result.hasBackupRequestMulti()) 
                {
                    if(result.backupRequestMulti_ !=BackupProto.BackupRequestMulti.getDefaultInstance()){
                        result.backupRequestMulti_ = BackupProto.BackupRequestMulti.newBuilder(result.backupRequestMulti_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.backupRequestMulti_ = value;                  
                    }
                 }
                else
                {
                    result.backupRequestMulti_ = value;
                 }
                result.hasBackupRequestMulti = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * Field and flag are reset together, so get returns the default instance.
           */
          public Builder clearBackupRequestMulti() {
            result.hasBackupRequestMulti = false; 
            result.backupRequestMulti_ = BackupProto.BackupRequestMulti.getDefaultInstance();
            return this;
          }
          
          public boolean hasVssComponentResponse() {
              return result.hasVssComponentResponse();
          }
          public VssComponentProto.VssComponentResponse getVssComponentResponse() {
            return result.getVssComponentResponse();
          }
          /**
           * Null throws before the flag or the field changes.
           */
          public MasterMessage.Builder setVssComponentResponse(VssComponentProto.VssComponentResponse value) {
            try
            {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasVssComponentResponse = true;
                result.vssComponentResponse_ = value;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * build() rejects a builder with missing required fields. The stored message does not
           * follow later edits to the builder.
           */
          public MasterMessage.Builder setVssComponentResponse(VssComponentProto.VssComponentResponse.Builder builderForValue) {
            result.hasVssComponentResponse = true;
            result.vssComponentResponse_ = builderForValue.build();
            return this;
          }
          /**
           * Field-by-field merge only when already set and not the default instance; plain
           * replacement otherwise.
           */
          public MasterMessage.Builder mergeVssComponentResponse(VssComponentProto.VssComponentResponse value) {
            try
            {
                if (result.hasVssComponentResponse()) 
                {
                    if(result.vssComponentResponse_ !=VssComponentProto.VssComponentResponse.getDefaultInstance()){
                        result.vssComponentResponse_ = VssComponentProto.VssComponentResponse.newBuilder(result.vssComponentResponse_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.vssComponentResponse_ = value;                  
                    }
                 }
                else
                {
                    result.vssComponentResponse_ = value;
                 }
                result.hasVssComponentResponse = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * Field and flag are reset together, so get returns the default instance.
           */
          public Builder clearVssComponentResponse() {
            result.hasVssComponentResponse = false; 
            result.vssComponentResponse_ = VssComponentProto.VssComponentResponse.getDefaultInstance();
            return this;
          }
          
          public boolean hasVssComponentStream() {
              return result.hasVssComponentStream();
          }
          public VssComponentProto.VssComponentStream getVssComponentStream() {
            return result.getVssComponentStream();
          }
          /**
           * Null throws before the flag or the field changes.
           */
          public MasterMessage.Builder setVssComponentStream(VssComponentProto.VssComponentStream value) {
            try
            {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasVssComponentStream = true;
                result.vssComponentStream_ = value;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * build() rejects a builder with missing required fields. The stored message does not
           * follow later edits to the builder.
           */
          public MasterMessage.Builder setVssComponentStream(VssComponentProto.VssComponentStream.Builder builderForValue) {
            result.hasVssComponentStream = true;
            result.vssComponentStream_ = builderForValue.build();
            return this;
          }
          /**
           * Field-by-field merge only when already set and not the default instance; plain
           * replacement otherwise.
           */
          public MasterMessage.Builder mergeVssComponentStream(VssComponentProto.VssComponentStream value) {
            try
            {
                if (result.hasVssComponentStream()) 
                {
                    if(result.vssComponentStream_ !=VssComponentProto.VssComponentStream.getDefaultInstance()){
                        result.vssComponentStream_ = VssComponentProto.VssComponentStream.newBuilder(result.vssComponentStream_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.vssComponentStream_ = value;                  
                    }
                 }
                else
                {
                    result.vssComponentStream_ = value;
                 }
                result.hasVssComponentStream = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * Field and flag are reset together, so get returns the default instance.
           */
          public Builder clearVssComponentStream() {
            result.hasVssComponentStream = false; 
            result.vssComponentStream_ = VssComponentProto.VssComponentStream.getDefaultInstance();
            return this;
          }
          
          public boolean hasVssComponent() {
              return result.hasVssComponent();
          }
          public VssComponentProto.VssComponent getVssComponent() {
            return result.getVssComponent();
          }
          /**
           * Null throws before the flag or the field changes.
           */
          public MasterMessage.Builder setVssComponent(VssComponentProto.VssComponent value) {
            try
            {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasVssComponent = true;
                result.vssComponent_ = value;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * build() rejects a builder with missing required fields. The stored message does not
           * follow later edits to the builder.
           */
          public MasterMessage.Builder setVssComponent(VssComponentProto.VssComponent.Builder builderForValue) {
            result.hasVssComponent = true;
            result.vssComponent_ = builderForValue.build();
            return this;
          }
          /**
           * Field-by-field merge only when already set and not the default instance; plain
           * replacement otherwise.
           */
          public MasterMessage.Builder mergeVssComponent(VssComponentProto.VssComponent value) {
            try
            {
                if (result.hasVssComponent()) 
                {
                    if(result.vssComponent_ !=VssComponentProto.VssComponent.getDefaultInstance()){
                        result.vssComponent_ = VssComponentProto.VssComponent.newBuilder(result.vssComponent_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.vssComponent_ = value;                  
                    }
                 }
                else
                {
                    result.vssComponent_ = value;
                 }
                result.hasVssComponent = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * Field and flag are reset together, so get returns the default instance.
           */
          public Builder clearVssComponent() {
            result.hasVssComponent = false; 
            result.vssComponent_ = VssComponentProto.VssComponent.getDefaultInstance();
            return this;
          }
          
          public boolean hasVssXmldocInfo() {
              return result.hasVssXmldocInfo();
          }
          public VssComponentProto.VSSXMLDocInfo getVssXmldocInfo() {
            return result.getVssXmldocInfo();
          }
          /**
           * Null throws before the flag or the field changes.
           */
          public MasterMessage.Builder setVssXmldocInfo(VssComponentProto.VSSXMLDocInfo value) {
            try
            {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasVssXmldocInfo = true;
                result.vssXmldocInfo_ = value;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * build() rejects a builder with missing required fields. The stored message does not
           * follow later edits to the builder.
           */
          public MasterMessage.Builder setVssXmldocInfo(VssComponentProto.VSSXMLDocInfo.Builder builderForValue) {
            result.hasVssXmldocInfo = true;
            result.vssXmldocInfo_ = builderForValue.build();
            return this;
          }
          /**
           * Field-by-field merge only when already set and not the default instance; plain
           * replacement otherwise.
           */
          public MasterMessage.Builder mergeVssXmldocInfo(VssComponentProto.VSSXMLDocInfo value) {
            try
            {
                if (result.hasVssXmldocInfo()) 
                {
                    if(result.vssXmldocInfo_ !=VssComponentProto.VSSXMLDocInfo.getDefaultInstance()){
                        result.vssXmldocInfo_ = VssComponentProto.VSSXMLDocInfo.newBuilder(result.vssXmldocInfo_).mergeFrom(value)
                                        .buildPartial();                             
                    }
                    else{
                        result.vssXmldocInfo_ = value;                  
                    }
                 }
                else
                {
                    result.vssXmldocInfo_ = value;
                 }
                result.hasVssXmldocInfo = true;
            }catch(UninitializedMessageException e){
                throw e;
            }
            return this;
          }
          /**
           * Field and flag are reset together, so get returns the default instance.
           */
          public Builder clearVssXmldocInfo() {
            result.hasVssXmldocInfo = false; 
            result.vssXmldocInfo_ = VssComponentProto.VSSXMLDocInfo.getDefaultInstance();
            return this;
          }
          
          /**
           * Delegates to result, so it reflects the block-data flag as of the latest change.
           */
          public boolean hasVssXmlDocBlockData() {
              return result.hasVssXmlDocBlockData();
          }
          public VssComponentProto.VSSXMLDocBlockData getVssXmlDocBlockData() {
            return result.getVssXmlDocBlockData();
          }

          /**
           * Stores the given message by reference and marks the field present. A null argument
           * throws NullPointerException before either the flag or the value changes.
           */
          public MasterMessage.Builder setVssXmlDocBlockData(VSSXMLDocBlockData value) {
            try {
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasVssXmlDocBlockData = true;
          result.vssXmlDocBlockData_ = value;
        } catch (UninitializedMessageException e) {
          throw e;
        }
          return this;
        }
        /**
         * build() on the passed builder throws UninitializedMessageException if required fields
         * are missing. Use this overload only with a complete builder, or build it yourself first.
         */
        public MasterMessage.Builder setVssXmlDocBlockData(VSSXMLDocBlockData.Builder builderForValue) {
          result.hasVssXmlDocBlockData = true;
          result.vssXmlDocBlockData_ = builderForValue.build();
          return this;
        }
        /**
         * Merge rule shared by every merge method below. If the field is already present and holds
         * something other than the shared default instance, the incoming value is merged field by
         * field into a copy of the current one. Otherwise the incoming value simply replaces it.
         */
        public MasterMessage.Builder mergeVssXmlDocBlockData(VSSXMLDocBlockData value) {
            try {
            // The != test compares references, not contents. A distinct empty instance that equals
            // the default still takes the merge branch, which produces the same contents as
            // replacing it.
            if (result.hasVssXmlDocBlockData() &&
                result.vssXmlDocBlockData_ != VSSXMLDocBlockData.getDefaultInstance()) {
              // buildPartial() skips the required-field check, so a merged submessage may still
              // lack required fields. Nothing here rejects that.
              result.vssXmlDocBlockData_ =
                VSSXMLDocBlockData.newBuilder(result.vssXmlDocBlockData_).mergeFrom(value).buildPartial();
            } else {
              // Nothing to merge into, so the incoming reference is stored as is and no copy is
              // made.
              result.vssXmlDocBlockData_ = value;
            }
            // The flag is set only after the value is in place, on both branches, so a merge
            // always leaves the field marked present.
            result.hasVssXmlDocBlockData = true;
          } catch (UninitializedMessageException e) {
            throw e;
        }
          return this;
        }
        /**
         * Resets to the default instance rather than null, so getters on this message stay
         * non-null after a clear.
         */
        public MasterMessage.Builder clearVssXmlDocBlockData() {
          result.hasVssXmlDocBlockData = false;
          result.vssXmlDocBlockData_ = VSSXMLDocBlockData.getDefaultInstance();
          return this;
        }
        
       
        /**
         * The has/get pair delegates to the message under construction, not to a copy.
         */
        public boolean hasComponentStartRestoreRequest() { 	return result.hasComponentStartRestoreRequest();}
        public ComponentStartRestoreRequest getComponentStartRestoreRequest() 	{	return result.getComponentStartRestoreRequest();}
        /**
         * Same contract as the other setters: null is rejected before any state changes, and a
         * non-null value is stored by reference.
         */
        public MasterMessage.Builder setComponentStartRestoreRequest(
            ComponentStartRestoreRequest value) {
              try {
            if (value == null) {
              throw new NullPointerException();
            }
            result.hasComponentStartRestoreRequest = true;
            result.componentStartRestoreRequest_ = value;
          } catch (UninitializedMessageException e) {
            throw e;
          }
            return this;
          }
          /**
           * build() enforces required fields of the nested request, so an incomplete builder fails
           * here rather than when the envelope is sent.
           */
          public MasterMessage.Builder setComponentStartRestoreRequest(
              ComponentStartRestoreRequest.Builder builderForValue) {
            result.hasComponentStartRestoreRequest = true;
            result.componentStartRestoreRequest_ = builderForValue.build();
            return this;
          }
          /**
           * Follows the shared merge rule. An existing non-default request is combined with value,
           * otherwise value replaces it.
           */
          public MasterMessage.Builder mergeComponentStartRestoreRequest(ComponentStartRestoreRequest value) {
        	  try {
              if (result.hasComponentStartRestoreRequest() &&
                  result.componentStartRestoreRequest_ != ComponentStartRestoreRequest.getDefaultInstance()) {
                result.componentStartRestoreRequest_ =
                  ComponentStartRestoreRequest.newBuilder(result.componentStartRestoreRequest_).mergeFrom(value).buildPartial();
              } else {
                result.componentStartRestoreRequest_ = value;
              }
              result.hasComponentStartRestoreRequest = true;
            } catch (UninitializedMessageException e) {
              throw e;
          }
            return this;
          }
          /**
           * Clearing drops both presence and contents. A later merge then stores its argument
           * directly instead of combining.
           */
          public MasterMessage.Builder clearComponentStartRestoreRequest() {
            result.hasComponentStartRestoreRequest = false;
            result.componentStartRestoreRequest_ = ComponentStartRestoreRequest.getDefaultInstance();
            return this;
          }
          
          
          //ComponentFinishRestoreRequest
          public boolean hasComponentFinishRestoreRequest() { return result.hasComponentFinishRestoreRequest();}
          /**
           * Builder access to the finish-restore request. The setter, merge and clear methods
           * below follow the same null, build and merge rules as the start-restore request.
           */
          public ComponentFinishRestoreRequest getComponentFinishRestoreRequest() { return result.getComponentFinishRestoreRequest();}
          public MasterMessage.Builder setComponentFinishRestoreRequest(
              ComponentFinishRestoreRequest value) {
                try {
              if (value == null) {
                throw new NullPointerException();
              }
              result.hasComponentFinishRestoreRequest = true;
              result.componentFinishRestoreRequest_ = value;
            } catch (UninitializedMessageException e) {
              throw e;
            }
              return this;
            }
            public MasterMessage.Builder setComponentFinishRestoreRequest(
                ComponentFinishRestoreRequest.Builder builderForValue) {
              result.hasComponentFinishRestoreRequest = true;
              result.componentFinishRestoreRequest_ = builderForValue.build();
              return this;
            }
            public MasterMessage.Builder mergeComponentFinishRestoreRequest(ComponentFinishRestoreRequest value) {
                try {
                if (result.hasComponentFinishRestoreRequest() &&
                    result.componentFinishRestoreRequest_ != ComponentFinishRestoreRequest.getDefaultInstance()) {
                  result.componentFinishRestoreRequest_ =
                    ComponentFinishRestoreRequest.newBuilder(result.componentFinishRestoreRequest_).mergeFrom(value).buildPartial();
                } else {
                  result.componentFinishRestoreRequest_ = value;
                }
                result.hasComponentFinishRestoreRequest = true;
              } catch (UninitializedMessageException e) {
                throw e;
            }
              return this;
            }
            public MasterMessage.Builder clearComponentFinishRestoreRequest() {
              result.hasComponentFinishRestoreRequest = false;
              result.componentFinishRestoreRequest_ = ComponentFinishRestoreRequest.getDefaultInstance();
              return this;
            }
            //vssComponentDisco
            public boolean hasVssComponentDisco() { return result.hasVssComponentDisco();}
            /**
             * Builder access to the VSS component discovery message. It uses the same set, merge
             * and clear pattern as the other fields.
             */
            public VssComponentDisco getVssComponentDisco() { return result.getVssComponentDisco();}
            public MasterMessage.Builder setVssComponentDisco(
                VssComponentDisco value) {
                  try {
                if (value == null) {
                  throw new NullPointerException();
                }
                result.hasVssComponentDisco = true;
                result.vssComponentDisco_ = value;
              } catch (UninitializedMessageException e) {
                throw e;
              }
                return this;
              }
              public MasterMessage.Builder setVssComponentDisco(
                  VssComponentDisco.Builder builderForValue) {
                result.hasVssComponentDisco = true;
                result.vssComponentDisco_ = builderForValue.build();
                return this;
              }
              public MasterMessage.Builder mergeVssComponentDisco(VssComponentDisco value) {
                  try {
                  if (result.hasVssComponentDisco() &&
                      result.vssComponentDisco_ != VssComponentDisco.getDefaultInstance()) {
                    result.vssComponentDisco_ =
                      VssComponentDisco.newBuilder(result.vssComponentDisco_).mergeFrom(value).buildPartial();
                  } else {
                    result.vssComponentDisco_ = value;
                  }
                  result.hasVssComponentDisco = true;
                } catch (UninitializedMessageException e) {
                  throw e;
              }
                return this;
              }
              public MasterMessage.Builder clearVssComponentDisco() {
                result.hasVssComponentDisco = false;
                result.vssComponentDisco_ = VssComponentDisco.getDefaultInstance();
                return this;
              }
              /**
               * Get-agent-options request. The has-flag is independent of the three other
               * agent-options fields, so a request and a response can both be marked present in
               * one envelope.
               */
              public boolean hasGetAgentOptionsRequest() { return result.hasGetAgentOptionsRequest(); }
              public AgentOptionsProto.GetAgentOptionsRequest getGetAgentOptionsRequest() { return result.getGetAgentOptionsRequest(); }
              public MasterMessage.Builder setGetAgentOptionsRequest(
                      AgentOptionsProto.GetAgentOptionsRequest value) {
                      try {
                    if (value == null) {
                      throw new NullPointerException();
                    }
                    result.hasGetAgentOptionsRequest = true;
                    result.getAgentOptionsRequest_ = value;
                  } catch (UninitializedMessageException e) {
                    throw e;
                  }
                    return this;
                  }


                  /**
                   * build() may throw UninitializedMessageException for an incomplete request
                   * builder.
                   */
                  public MasterMessage.Builder setGetAgentOptionsRequest(AgentOptionsProto.GetAgentOptionsRequest.Builder builderForValue) {
                    result.hasGetAgentOptionsRequest = true;
                    result.getAgentOptionsRequest_ = builderForValue.build();
                    return this;
                  }
                  public MasterMessage.Builder mergeGetAgentOptionsRequest(AgentOptionsProto.GetAgentOptionsRequest value) {
                    try {
                      if (result.hasGetAgentOptionsRequest() &&
                              result.getAgentOptionsRequest_ != AgentOptionsProto.GetAgentOptionsRequest.getDefaultInstance()) {
                        result.getAgentOptionsRequest_ =
                                AgentOptionsProto.GetAgentOptionsRequest.newBuilder(result.getAgentOptionsRequest_).mergeFrom(value).buildPartial();
                      } else {
                        result.getAgentOptionsRequest_ = value;
                      }
                      result.hasGetAgentOptionsRequest = true;
                    } catch (UninitializedMessageException e) {
                      throw e;
                    }
                    return this;
                  }
                  public MasterMessage.Builder clearGetAgentOptionsRequest() {
                    result.hasGetAgentOptionsRequest = false;
                    result.getAgentOptionsRequest_ = AgentOptionsProto.GetAgentOptionsRequest.getDefaultInstance();
                    return this;
                  }
              
              /**
               * Get-agent-options response. Its presence flag and value are kept apart from the
               * request above.
               */
              public boolean hasGetAgentOptionsResponse() { return result.hasGetAgentOptionsResponse(); }
              public AgentOptionsProto.GetAgentOptionsResponse getGetAgentOptionsResponse() { return result.getGetAgentOptionsResponse(); }
              public MasterMessage.Builder setGetAgentOptionsResponse(
                      AgentOptionsProto.GetAgentOptionsResponse value) {
                      try {
                    if (value == null) {
                      throw new NullPointerException();
                    }
                    result.hasGetAgentOptionsResponse = true;
                    result.getAgentOptionsResponse_ = value;
                  } catch (UninitializedMessageException e) {
                    throw e;
                  }
                    return this;
                  }


                  public MasterMessage.Builder setGetAgentOptionsResponse(AgentOptionsProto.GetAgentOptionsResponse.Builder builderForValue) {
                    result.hasGetAgentOptionsResponse = true;
                    result.getAgentOptionsResponse_ = builderForValue.build();
                    return this;
                  }
                  public MasterMessage.Builder mergeGetAgentOptionsResponse(AgentOptionsProto.GetAgentOptionsResponse value) {
                    try {
                      if (result.hasGetAgentOptionsResponse() &&
                              result.getAgentOptionsResponse_ != AgentOptionsProto.GetAgentOptionsResponse.getDefaultInstance()) {
                        result.getAgentOptionsResponse_ =
                                AgentOptionsProto.GetAgentOptionsResponse.newBuilder(result.getAgentOptionsResponse_).mergeFrom(value).buildPartial();
                      } else {
                        result.getAgentOptionsResponse_ = value;
                      }
                      result.hasGetAgentOptionsResponse = true;
                    } catch (UninitializedMessageException e) {
                      throw e;
                    }
                    return this;
                  }
                  public MasterMessage.Builder clearGetAgentOptionsResponse() {
                    result.hasGetAgentOptionsResponse = false;
                    result.getAgentOptionsResponse_ = AgentOptionsProto.GetAgentOptionsResponse.getDefaultInstance();
                    return this;
                  }
              
              /**
               * Set-agent-options request. Its set, merge and clear methods follow the same rules
               * as the get-agent-options pair.
               */
              public boolean hasSetAgentOptionsRequest() { return result.hasSetAgentOptionsRequest(); }
              public AgentOptionsProto.SetAgentOptionsRequest getSetAgentOptionsRequest() { return result.getSetAgentOptionsRequest(); }
              public MasterMessage.Builder setSetAgentOptionsRequest(
                      AgentOptionsProto.SetAgentOptionsRequest value) {
                      try {
                    if (value == null) {
                      throw new NullPointerException();
                    }
                    result.hasSetAgentOptionsRequest = true;
                    result.setAgentOptionsRequest_ = value;
                  } catch (UninitializedMessageException e) {
                    throw e;
                  }
                    return this;
                  }


                  public MasterMessage.Builder setSetAgentOptionsRequest(AgentOptionsProto.SetAgentOptionsRequest.Builder builderForValue) {
                    result.hasSetAgentOptionsRequest = true;
                    result.setAgentOptionsRequest_ = builderForValue.build();
                    return this;
                  }
                  public MasterMessage.Builder mergeSetAgentOptionsRequest(AgentOptionsProto.SetAgentOptionsRequest value) {
                    try {
                      if (result.hasSetAgentOptionsRequest() &&
                              result.setAgentOptionsRequest_ != AgentOptionsProto.SetAgentOptionsRequest.getDefaultInstance()) {
                        result.setAgentOptionsRequest_ =
                                AgentOptionsProto.SetAgentOptionsRequest.newBuilder(result.setAgentOptionsRequest_).mergeFrom(value).buildPartial();
                      } else {
                        result.setAgentOptionsRequest_ = value;
                      }
                      result.hasSetAgentOptionsRequest = true;
                    } catch (UninitializedMessageException e) {
                      throw e;
                    }
                    return this;
                  }
                  public MasterMessage.Builder clearSetAgentOptionsRequest() {
                    result.hasSetAgentOptionsRequest = false;
                    result.setAgentOptionsRequest_ = AgentOptionsProto.SetAgentOptionsRequest.getDefaultInstance();
                    return this;
                  }
              
              /**
               * Set-agent-options response. Clearing it resets only this field, and the other
               * agent-options fields stay as they are.
               */
              public boolean hasSetAgentOptionsResponse() { return result.hasSetAgentOptionsResponse(); }
              public AgentOptionsProto.SetAgentOptionsResponse getSetAgentOptionsResponse() { return result.getSetAgentOptionsResponse(); }
              public MasterMessage.Builder setSetAgentOptionsResponse(
                      AgentOptionsProto.SetAgentOptionsResponse value) {
                      try {
                    if (value == null) {
                      throw new NullPointerException();
                    }
                    result.hasSetAgentOptionsResponse = true;
                    result.setAgentOptionsResponse_ = value;
                  } catch (UninitializedMessageException e) {
                    throw e;
                  }
                    return this;
                  }


                  public MasterMessage.Builder setSetAgentOptionsResponse(AgentOptionsProto.SetAgentOptionsResponse.Builder builderForValue) {
                    result.hasSetAgentOptionsResponse = true;
                    result.setAgentOptionsResponse_ = builderForValue.build();
                    return this;
                  }
                  public MasterMessage.Builder mergeSetAgentOptionsResponse(AgentOptionsProto.SetAgentOptionsResponse value) {
                    try {
                      if (result.hasSetAgentOptionsResponse() &&
                              result.setAgentOptionsResponse_ != AgentOptionsProto.SetAgentOptionsResponse.getDefaultInstance()) {
                        result.setAgentOptionsResponse_ =
                                AgentOptionsProto.SetAgentOptionsResponse.newBuilder(result.setAgentOptionsResponse_).mergeFrom(value).buildPartial();
                      } else {
                        result.setAgentOptionsResponse_ = value;
                      }
                      result.hasSetAgentOptionsResponse = true;
                    } catch (UninitializedMessageException e) {
                      throw e;
                    }
                    return this;
                  }
                  public MasterMessage.Builder clearSetAgentOptionsResponse() {
                    result.hasSetAgentOptionsResponse = false;
                    result.setAgentOptionsResponse_ = AgentOptionsProto.SetAgentOptionsResponse.getDefaultInstance();
                    return this;
                  }
              
                  /**
                   * Version-2 proxy creation request. Builder access delegates to result like the
                   * other fields.
                   */
                  public boolean hasProxyCreateRequestV2() { return result.hasProxyCreateRequestV2(); }
                  public AgentProxyProto.CreateProxyV2 getProxyCreateRequestV2() { return result.getProxyCreateRequestV2(); }
                  /**
                   * The null check runs before the flag is set, so a rejected call leaves any
                   * earlier proxy request in place.
                   */
                  public Builder setProxyCreateRequestV2(AgentProxyProto.CreateProxyV2 value) {
                          if (value == null) {
                              throw new NullPointerException();
                          }

                          result.hasProxyCreateRequestV2 = true;
                          result.proxyCreateRequestV2_ = value;
                      return this;
                  }
                  public Builder setProxyCreateRequestV2(AgentProxyProto.CreateProxyV2.Builder builderForValue) {
                      result.hasProxyCreateRequestV2 = true;
                      result.proxyCreateRequestV2_ = builderForValue.build();
                      return this;
                  }
                  /**
                   * Same merge rule as above. An existing non-default proxy request is combined
                   * with value through buildPartial(), so required fields are not checked.
                   */
                  public Builder mergeProxyCreateRequestV2(AgentProxyProto.CreateProxyV2 value) {
          try {
                          if (result.hasProxyCreateRequestV2() &&
                                  result.proxyCreateRequestV2_ != AgentProxyProto.CreateProxyV2.getDefaultInstance()) {
                              result.proxyCreateRequestV2_ = AgentProxyProto.CreateProxyV2
                                      .newBuilder(result.proxyCreateRequestV2_).mergeFrom(value).buildPartial();
                          } else {
                              result.proxyCreateRequestV2_ = value;
                          }
                          result.hasProxyCreateRequestV2 = true;
                      } catch (UninitializedMessageException e) {
                          throw e;
                      }
                      return this;
                  }
                  /**
                   * Restores the default CreateProxyV2 instance and clears presence.
                   */
                  public Builder clearProxyCreateRequestV2() {
                      result.hasProxyCreateRequestV2 = false;
                      result.proxyCreateRequestV2_ = AgentProxyProto.CreateProxyV2.getDefaultInstance();
                      return this;
                  }
                  
                  /**
                   * Reports presence of the proxy payload as recorded on the message under
                   * construction.
                   */
                  public boolean hasProxyPayload() { return result.hasProxyPayload();}

            public AgentProxyProto.ProxyPayload getProxyPayload() {
                return result.getProxyPayload();
            }

            /**
             * Keeps the given message by reference. Protobuf messages are immutable, so later
             * changes to a builder the caller still holds cannot reach it.
             */
            public Builder setProxyPayload(
                    AgentProxyProto.ProxyPayload value) {
                try {
                    // Null is rejected before any write, so both the flag and the old value stay
                    // as they were.
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    result.hasProxyPayload = true;
                    result.proxyPayload_ = value;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Uses build() rather than buildPartial(). A builder whose required fields are missing
             * throws UninitializedMessageException here, and its message is not stored.
             */
            public Builder setProxyPayload(
                    AgentProxyProto.ProxyPayload.Builder builderForValue) {
                result.hasProxyPayload = true;
                result.proxyPayload_ = builderForValue.build();
                return this;
            }

            /**
             * Folds value into what is already held, following the usual protobuf merge rules. Set
             * scalar fields in value overwrite, repeated fields append and nested messages merge
             * recursively.
             */
            public Builder mergeProxyPayload(
                    AgentProxyProto.ProxyPayload value) {
                try {
                    // This compares by identity with the default instance. When nothing real is
                    // held yet, merging would only produce a copy of value, so value is stored
                    // directly and the builder round-trip is skipped.
                    if (result.hasProxyPayload() && result.proxyPayload_ != AgentProxyProto.ProxyPayload.getDefaultInstance()) {
                        // Uses buildPartial(), so the merged result is kept even if some of its
                        // required fields are still unset.
                        result.proxyPayload_ =
                                AgentProxyProto.ProxyPayload.newBuilder(
                                        result.proxyPayload_)
                                        .mergeFrom(value)
                                        .buildPartial();
                    } else {
                        // Covers both an unset field and one still holding the default instance.
                        // Either way the outcome matches a merge into an empty message.
                        result.proxyPayload_ = value;
                    }

                    // A merge always marks the field present, even when value itself was empty.
                    result.hasProxyPayload = true;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Restores the default instance as well as the flag, so the getter returns an empty
             * message and not the cleared value.
             */
            public Builder clearProxyPayload() {
                result.hasProxyPayload = false;
                result.proxyPayload_ =
                        AgentProxyProto.ProxyPayload
                                .getDefaultInstance();
                return this;
            }

            public boolean hasProxyError() {
                return result.hasProxyError();
            }

            public AgentProxyProto.ProxyError getProxyError() {
                return result.getProxyError();
            }

            /**
             * Same contract as setProxyPayload: null throws before the flag or value changes.
             */
            public Builder setProxyError(AgentProxyProto.ProxyError value) {
                try {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    result.hasProxyError = true;
                    result.proxyError_ = value;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Needs a fully initialized builder, because build() throws on missing required
             * fields.
             */
            public Builder setProxyError(
                    AgentProxyProto.ProxyError.Builder builderForValue) {
                result.hasProxyError = true;
                result.proxyError_ = builderForValue.build();
                return this;
            }

            /**
             * Merges into an existing non-default value and otherwise takes value as it is. The
             * field ends up present in both cases.
             */
            public Builder mergeProxyError(AgentProxyProto.ProxyError value) {
                try {
                    if (result.hasProxyError() && result.proxyError_ != AgentProxyProto.ProxyError.getDefaultInstance()) {
                        result.proxyError_ =
                                AgentProxyProto.ProxyError.newBuilder(
                                        result.proxyError_)
                                        .mergeFrom(value)
                                        .buildPartial();
                    } else {
                        result.proxyError_ = value;
                    }

                    result.hasProxyError = true;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Drops the flag and puts the default instance back, so a stale error is not returned
             * after clearing.
             */
            public Builder clearProxyError() {
                result.hasProxyError = false;
                result.proxyError_ =
                        AgentProxyProto.ProxyError
                                .getDefaultInstance();
                return this;
            }

            public boolean hasReplicationRequest() {
                return result.hasReplicationRequest();
            }

            public ReplicationProto.ReplicationRequest getReplicationRequest() {
                return result.getReplicationRequest();
            }

            /**
             * Null throws before any write, leaving the previous request in place.
             */
            public Builder setReplicationRequest(
                    ReplicationProto.ReplicationRequest value) {
                try {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    result.hasReplicationRequest = true;
                    result.replicationRequest_ = value;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * build() throws on a builder with unset required fields, so the stored request is
             * never partial.
             */
            public Builder setReplicationRequest(
                    ReplicationProto.ReplicationRequest.Builder builderForValue) {
                result.hasReplicationRequest = true;
                result.replicationRequest_ = builderForValue.build();
                return this;
            }

            /**
             * Merges when a non-default request is already held and otherwise stores value
             * directly. The flag is set afterwards either way.
             */
            public Builder mergeReplicationRequest(
                    ReplicationProto.ReplicationRequest value) {
                try {
                    if (result.hasReplicationRequest() && result.replicationRequest_ != ReplicationProto.ReplicationRequest.getDefaultInstance()) {
                        result.replicationRequest_ =
                                ReplicationProto.ReplicationRequest.newBuilder(
                                        result.replicationRequest_)
                                        .mergeFrom(value)
                                        .buildPartial();
                    } else {
                        result.replicationRequest_ = value;
                    }

                    result.hasReplicationRequest = true;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Resets both presence and value, and the getter returns the default instance
             * afterwards.
             */
            public Builder clearReplicationRequest() {
                result.hasReplicationRequest = false;
                result.replicationRequest_ =
                        ReplicationProto.ReplicationRequest
                                .getDefaultInstance();
                return this;
            }

            public boolean hasReadyForReplicationResponse() {
                return result.hasReadyForReplicationResponse();
            }

            public ReplicationProto.ReadyForReplicationResponse getReadyForReplicationResponse() {
                return result.getReadyForReplicationResponse();
            }

            /**
             * Null is rejected before the flag or value is touched.
             */
            public Builder setReadyForReplicationResponse(
                    ReplicationProto.ReadyForReplicationResponse value) {
                try {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    result.hasReadyForReplicationResponse = true;
                    result.readyForReplicationResponse_ = value;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Takes the builder's complete message. Missing required fields make build() throw.
             */
            public Builder setReadyForReplicationResponse(
                    ReplicationProto.ReadyForReplicationResponse.Builder builderForValue) {
                result.hasReadyForReplicationResponse = true;
                result.readyForReplicationResponse_ =
                        builderForValue.build();
                return this;
            }

            /**
             * Follows the same merge-or-replace rule as the other merge methods, with the identity
             * check against the default instance deciding which path runs.
             */
            public Builder mergeReadyForReplicationResponse(
                    ReplicationProto.ReadyForReplicationResponse value) {
                try {
                    if (result.hasReadyForReplicationResponse() && result.readyForReplicationResponse_ != ReplicationProto.ReadyForReplicationResponse.getDefaultInstance()) {
                        result.readyForReplicationResponse_ =
                                ReplicationProto.ReadyForReplicationResponse.newBuilder(
                                        result.readyForReplicationResponse_)
                                        .mergeFrom(value)
                                        .buildPartial();
                    } else {
                        result.readyForReplicationResponse_ = value;
                    }

                    result.hasReadyForReplicationResponse = true;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Returns the field to the unset state with the default instance as its value.
             */
            public Builder clearReadyForReplicationResponse() {
                result.hasReadyForReplicationResponse =
                        false;
                result.readyForReplicationResponse_ =
                        ReplicationProto.ReadyForReplicationResponse
                                .getDefaultInstance();
                return this;
            }

            public boolean hasGetMetadataDatabasesRequest() {
                return result.hasGetMetadataDatabasesRequest();
            }

            public ReplicationProto.GetMetadataDatabasesRequest getGetMetadataDatabasesRequest() {
                return result.getGetMetadataDatabasesRequest();
            }

            /**
             * Null throws first, so a failed call changes nothing.
             */
            public Builder setGetMetadataDatabasesRequest(
                    ReplicationProto.GetMetadataDatabasesRequest value) {
                try {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    result.hasGetMetadataDatabasesRequest = true;
                    result.getMetadataDatabasesRequest_ = value;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Relies on build(), so an incomplete builder throws instead of being stored.
             */
            public Builder setGetMetadataDatabasesRequest(
                    ReplicationProto.GetMetadataDatabasesRequest.Builder builderForValue) {
                result.hasGetMetadataDatabasesRequest = true;
                result.getMetadataDatabasesRequest_ =
                        builderForValue.build();
                return this;
            }

            /**
             * Merges with a held non-default value, replaces otherwise, and then marks the field
             * present.
             */
            public Builder mergeGetMetadataDatabasesRequest(
                    ReplicationProto.GetMetadataDatabasesRequest value) {
                try {
                    if (result.hasGetMetadataDatabasesRequest() && result.getMetadataDatabasesRequest_ != ReplicationProto.GetMetadataDatabasesRequest.getDefaultInstance()) {
                        result.getMetadataDatabasesRequest_ =
                                ReplicationProto.GetMetadataDatabasesRequest.newBuilder(
                                        result.getMetadataDatabasesRequest_)
                                        .mergeFrom(value)
                                        .buildPartial();
                    } else {
                        result.getMetadataDatabasesRequest_ = value;
                    }

                    result.hasGetMetadataDatabasesRequest = true;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Clears the flag and restores the default instance together, so the two cannot
             * disagree.
             */
            public Builder clearGetMetadataDatabasesRequest() {
                result.hasGetMetadataDatabasesRequest =
                        false;
                result.getMetadataDatabasesRequest_ =
                        ReplicationProto.GetMetadataDatabasesRequest
                                .getDefaultInstance();
                return this;
            }

            public boolean hasGetMetadataDatabasesResponse() {
                return result.hasGetMetadataDatabasesResponse();
            }

            public ReplicationProto.GetMetadataDatabasesResponse getGetMetadataDatabasesResponse() {
                return result.getGetMetadataDatabasesResponse();
            }

            /**
             * Null throws before anything changes.
             */
            public Builder setGetMetadataDatabasesResponse(
                    ReplicationProto.GetMetadataDatabasesResponse value) {
                try {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    result.hasGetMetadataDatabasesResponse = true;
                    result.getMetadataDatabasesResponse_ = value;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * An incomplete builder makes build() throw here.
             */
            public Builder setGetMetadataDatabasesResponse(
                    ReplicationProto.GetMetadataDatabasesResponse.Builder builderForValue) {
                result.hasGetMetadataDatabasesResponse = true;
                result.getMetadataDatabasesResponse_ =
                        builderForValue.build();
                return this;
            }

            /**
             * Merge-or-replace as above. A merge result may still lack required fields because
             * buildPartial() is used.
             */
            public Builder mergeGetMetadataDatabasesResponse(
                    ReplicationProto.GetMetadataDatabasesResponse value) {
                try {
                    if (result.hasGetMetadataDatabasesResponse() && result.getMetadataDatabasesResponse_ != ReplicationProto.GetMetadataDatabasesResponse.getDefaultInstance()) {
                        result.getMetadataDatabasesResponse_ =
                                ReplicationProto.GetMetadataDatabasesResponse.newBuilder(
                                        result.getMetadataDatabasesResponse_)
                                        .mergeFrom(value)
                                        .buildPartial();
                    } else {
                        result.getMetadataDatabasesResponse_ = value;
                    }

                    result.hasGetMetadataDatabasesResponse = true;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Restores the unset state: flag false and value back to the default instance.
             */
            public Builder clearGetMetadataDatabasesResponse() {
                result.hasGetMetadataDatabasesResponse =
                        false;
                result.getMetadataDatabasesResponse_ =
                        ReplicationProto.GetMetadataDatabasesResponse
                                .getDefaultInstance();
                return this;
            }

            public boolean hasGetMetadataVssComponentsRequest() {
                return result.hasGetMetadataVssComponentsRequest();
            }

            public ReplicationProto.GetMetadataVSSComponentsRequest getGetMetadataVssComponentsRequest() {
                return result.getGetMetadataVssComponentsRequest();
            }

            /**
             * Null is rejected before the flag or value changes.
             */
            public Builder setGetMetadataVssComponentsRequest(
                    ReplicationProto.GetMetadataVSSComponentsRequest value) {
                try {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    result.hasGetMetadataVssComponentsRequest = true;
                    result.getMetadataVssComponentsRequest_ = value;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * build() enforces required fields, so a partly filled builder throws.
             */
            public Builder setGetMetadataVssComponentsRequest(
                    ReplicationProto.GetMetadataVSSComponentsRequest.Builder builderForValue) {
                result.hasGetMetadataVssComponentsRequest = true;
                result.getMetadataVssComponentsRequest_ =
                        builderForValue.build();
                return this;
            }

            /**
             * Merges into a held non-default value and otherwise stores value directly. The field
             * is present afterwards.
             */
            public Builder mergeGetMetadataVssComponentsRequest(
                    ReplicationProto.GetMetadataVSSComponentsRequest value) {
                try {
                    if (result.hasGetMetadataVssComponentsRequest() && result.getMetadataVssComponentsRequest_ != ReplicationProto.GetMetadataVSSComponentsRequest.getDefaultInstance()) {
                        result.getMetadataVssComponentsRequest_ =
                                ReplicationProto.GetMetadataVSSComponentsRequest.newBuilder(
                                        result.getMetadataVssComponentsRequest_)
                                        .mergeFrom(value)
                                        .buildPartial();
                    } else {
                        result.getMetadataVssComponentsRequest_ = value;
                    }

                    result.hasGetMetadataVssComponentsRequest = true;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Flag and value are reset together, so the getter returns the default instance.
             */
            public Builder clearGetMetadataVssComponentsRequest() {
                result.hasGetMetadataVssComponentsRequest =
                        false;
                result.getMetadataVssComponentsRequest_ =
                        ReplicationProto.GetMetadataVSSComponentsRequest
                                .getDefaultInstance();
                return this;
            }

            public boolean hasGetMetadataVssComponentsResponse() {
                return result.hasGetMetadataVssComponentsResponse();
            }

            public ReplicationProto.GetMetadataVSSComponentsResponse getGetMetadataVssComponentsResponse() {
                return result.getGetMetadataVssComponentsResponse();
            }

            /**
             * Null throws first, leaving the earlier response in place.
             */
            public Builder setGetMetadataVssComponentsResponse(
                    ReplicationProto.GetMetadataVSSComponentsResponse value) {
                try {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    result.hasGetMetadataVssComponentsResponse = true;
                    result.getMetadataVssComponentsResponse_ = value;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Takes only a complete message, because build() throws otherwise.
             */
            public Builder setGetMetadataVssComponentsResponse(
                    ReplicationProto.GetMetadataVSSComponentsResponse.Builder builderForValue) {
                result.hasGetMetadataVssComponentsResponse = true;
                result.getMetadataVssComponentsResponse_ =
                        builderForValue.build();
                return this;
            }

            /**
             * Uses the same identity test against the default instance to pick between merging and
             * plain replacement.
             */
            public Builder mergeGetMetadataVssComponentsResponse(
                    ReplicationProto.GetMetadataVSSComponentsResponse value) {
                try {
                    if (result.hasGetMetadataVssComponentsResponse() && result.getMetadataVssComponentsResponse_ != ReplicationProto.GetMetadataVSSComponentsResponse.getDefaultInstance()) {
                        result.getMetadataVssComponentsResponse_ =
                                ReplicationProto.GetMetadataVSSComponentsResponse.newBuilder(
                                        result.getMetadataVssComponentsResponse_)
                                        .mergeFrom(value)
                                        .buildPartial();
                    } else {
                        result.getMetadataVssComponentsResponse_ = value;
                    }

                    result.hasGetMetadataVssComponentsResponse = true;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Puts the field back to unset with the default instance as its value.
             */
            public Builder clearGetMetadataVssComponentsResponse() {
                result.hasGetMetadataVssComponentsResponse =
                        false;
                result.getMetadataVssComponentsResponse_ =
                        ReplicationProto.GetMetadataVSSComponentsResponse
                                .getDefaultInstance();
                return this;
            }

            public boolean hasGetMetadataVssXmlDocsRequest() {
                return result.hasGetMetadataVssXmlDocsRequest();
            }

            public ReplicationProto.GetMetadataVSSXMLDocsRequest getGetMetadataVssXmlDocsRequest() {
                return result.getGetMetadataVssXmlDocsRequest();
            }

            /**
             * Null is rejected before anything is written.
             */
            public Builder setGetMetadataVssXmlDocsRequest(
                    ReplicationProto.GetMetadataVSSXMLDocsRequest value) {
                try {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    result.hasGetMetadataVssXmlDocsRequest = true;
                    result.getMetadataVssXmlDocsRequest_ = value;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * build() throws when required fields are missing, so nothing partial is stored
             * through this path.
             */
            public Builder setGetMetadataVssXmlDocsRequest(
                    ReplicationProto.GetMetadataVSSXMLDocsRequest.Builder builderForValue) {
                result.hasGetMetadataVssXmlDocsRequest = true;
                result.getMetadataVssXmlDocsRequest_ =
                        builderForValue.build();
                return this;
            }

            /**
             * Merges with a held non-default request, replaces otherwise, and marks the field
             * present in both cases.
             */
            public Builder mergeGetMetadataVssXmlDocsRequest(
                    ReplicationProto.GetMetadataVSSXMLDocsRequest value) {
                try {
                    if (result.hasGetMetadataVssXmlDocsRequest() && result.getMetadataVssXmlDocsRequest_ != ReplicationProto.GetMetadataVSSXMLDocsRequest.getDefaultInstance()) {
                        result.getMetadataVssXmlDocsRequest_ =
                                ReplicationProto.GetMetadataVSSXMLDocsRequest.newBuilder(
                                        result.getMetadataVssXmlDocsRequest_)
                                        .mergeFrom(value)
                                        .buildPartial();
                    } else {
                        result.getMetadataVssXmlDocsRequest_ = value;
                    }

                    result.hasGetMetadataVssXmlDocsRequest = true;

                } catch (UninitializedMessageException ex) {
                    throw ex;
                }

                return this;
            }

            /**
             * Clears presence and restores the default instance, so the field reads as empty
             * again.
             */
            public Builder clearGetMetadataVssXmlDocsRequest() {
                result.hasGetMetadataVssXmlDocsRequest =
                        false;
                result.getMetadataVssXmlDocsRequest_ =
                        ReplicationProto.GetMetadataVSSXMLDocsRequest
                                .getDefaultInstance();
                return this;
            }

            /**
             * Delegates to result, so this reflects every set, merge and clear made on this
             * builder so far.
             */
            public boolean hasGetMetadataVssXmlDocsResponse() {
            	return result.hasGetMetadataVssXmlDocsResponse();
            }

            /**
             * Reads the value straight from result; the builder keeps no copy of its own.
             */
            public ReplicationProto.GetMetadataVSSXMLDocsResponse getGetMetadataVssXmlDocsResponse() {
            	return result.getGetMetadataVssXmlDocsResponse();
            }

            /**
             * The null check runs before either field is written. A rejected call leaves both the
             * flag and the value unchanged, and the field never holds null through this setter.
             */
            public Builder setGetMetadataVssXmlDocsResponse(ReplicationProto.GetMetadataVSSXMLDocsResponse value) {
                if (value == null) {
                  	throw new NullPointerException();
                }
                result.hasGetMetadataVssXmlDocsResponse = true;
                result.getMetadataVssXmlDocsResponse_ = value;
                return this;
            }

            /**
             * The builder is built at call time, so the stored message is a snapshot. Later
             * changes to that builder do not reach this field. Unlike the message overload, there
             * is no explicit null check here.
             */
            public Builder setGetMetadataVssXmlDocsResponse(ReplicationProto.GetMetadataVSSXMLDocsResponse.Builder builderForValue) {
                result.hasGetMetadataVssXmlDocsResponse = true;
                result.getMetadataVssXmlDocsResponse_ = builderForValue.build();
                return this;
            }

            /**
             * Merge rule: if the field is already present and holds something other than the
             * shared default instance, the existing message and value are combined with protobuf
             * merge semantics. Set scalar fields in value override, and repeated fields are
             * appended. Otherwise value simply replaces the field. The default check is by
             * reference (!=), not equals(), so only the shared default instance takes the replace
             * path. buildPartial() is used, so the merged message is not checked for required
             * fields. The flag ends true on both paths.
             */
            public Builder mergeGetMetadataVssXmlDocsResponse(ReplicationProto.GetMetadataVSSXMLDocsResponse value) {
                if (result.hasGetMetadataVssXmlDocsResponse() &&
                    result.getMetadataVssXmlDocsResponse_ != ReplicationProto.GetMetadataVSSXMLDocsResponse.getDefaultInstance()) {
                    result.getMetadataVssXmlDocsResponse_ =
                      ReplicationProto.GetMetadataVSSXMLDocsResponse.newBuilder(result.getMetadataVssXmlDocsResponse_).mergeFrom(value).buildPartial();
                } else {
                    result.getMetadataVssXmlDocsResponse_ = value;
                }
                result.hasGetMetadataVssXmlDocsResponse = true;
                return this;
            }

            /**
             * Clearing restores the shared default instance rather than null. The getter therefore
             * keeps returning a usable object, and a later merge takes the replace path.
             */
            public Builder clearGetMetadataVssXmlDocsResponse() {
                result.hasGetMetadataVssXmlDocsResponse = false;
                result.getMetadataVssXmlDocsResponse_ = ReplicationProto.GetMetadataVSSXMLDocsResponse.getDefaultInstance();
                return this;
            }

            /**
             * The control-panels request field follows the same pattern as the VSS XML docs
             * response: has and get delegate to result.
             */
            public boolean hasGetMetadataControlPanelsRequest() {
            	return result.hasGetMetadataControlPanelsRequest();
            }

            public ReplicationProto.GetMetadataControlPanelsRequest getGetMetadataControlPanelsRequest() {
            	return result.getGetMetadataControlPanelsRequest();
            }

            /**
             * Same null rule: the check happens before either write, so a rejected call changes
             * nothing.
             */
            public Builder setGetMetadataControlPanelsRequest(ReplicationProto.GetMetadataControlPanelsRequest value) {
                if (value == null) {
                  	throw new NullPointerException();
                }
                result.hasGetMetadataControlPanelsRequest = true;
                result.getMetadataControlPanelsRequest_ = value;
                return this;
            }

            public Builder setGetMetadataControlPanelsRequest(ReplicationProto.GetMetadataControlPanelsRequest.Builder builderForValue) {
                result.hasGetMetadataControlPanelsRequest = true;
                result.getMetadataControlPanelsRequest_ = builderForValue.build();
                return this;
            }

            /**
             * Same merge rule: reference comparison with the default instance, buildPartial() on
             * the merge path, and the flag set true afterwards.
             */
            public Builder mergeGetMetadataControlPanelsRequest(ReplicationProto.GetMetadataControlPanelsRequest value) {
                if (result.hasGetMetadataControlPanelsRequest() &&
                    result.getMetadataControlPanelsRequest_ != ReplicationProto.GetMetadataControlPanelsRequest.getDefaultInstance()) {
                    result.getMetadataControlPanelsRequest_ =
                      ReplicationProto.GetMetadataControlPanelsRequest.newBuilder(result.getMetadataControlPanelsRequest_).mergeFrom(value).buildPartial();
                } else {
                    result.getMetadataControlPanelsRequest_ = value;
                }
                result.hasGetMetadataControlPanelsRequest = true;
                return this;
            }

            public Builder clearGetMetadataControlPanelsRequest() {
                result.hasGetMetadataControlPanelsRequest = false;
                result.getMetadataControlPanelsRequest_ = ReplicationProto.GetMetadataControlPanelsRequest.getDefaultInstance();
                return this;
            }

            /**
             * The control-panels response field uses the same has/get/set/merge/clear pattern as
             * the fields above.
             */
            public boolean hasGetMetadataControlPanelsResponse() {
            	return result.hasGetMetadataControlPanelsResponse();
            }

            public ReplicationProto.GetMetadataControlPanelsResponse getGetMetadataControlPanelsResponse() {
            	return result.getGetMetadataControlPanelsResponse();
            }

            public Builder setGetMetadataControlPanelsResponse(ReplicationProto.GetMetadataControlPanelsResponse value) {
                if (value == null) {
                   throw new NullPointerException();
                }
                result.hasGetMetadataControlPanelsResponse = true;
                result.getMetadataControlPanelsResponse_ = value;
                return this;
            }

            public Builder setGetMetadataControlPanelsResponse(ReplicationProto.GetMetadataControlPanelsResponse.Builder builderForValue) {
                result.hasGetMetadataControlPanelsResponse = true;
                result.getMetadataControlPanelsResponse_ = builderForValue.build();
                return this;
            }

            /**
             * Merges into an existing non-default value and replaces otherwise; the flag always
             * ends true.
             */
            public Builder mergeGetMetadataControlPanelsResponse(ReplicationProto.GetMetadataControlPanelsResponse value) {
                if (result.hasGetMetadataControlPanelsResponse() &&
                    result.getMetadataControlPanelsResponse_ != ReplicationProto.GetMetadataControlPanelsResponse.getDefaultInstance()) {
                    result.getMetadataControlPanelsResponse_ =
                      ReplicationProto.GetMetadataControlPanelsResponse.newBuilder(result.getMetadataControlPanelsResponse_).mergeFrom(value).buildPartial();
                } else {
                    result.getMetadataControlPanelsResponse_ = value;
                }
                result.hasGetMetadataControlPanelsResponse = true;
                return this;
            }

            public Builder clearGetMetadataControlPanelsResponse() {
                result.hasGetMetadataControlPanelsResponse = false;
                result.getMetadataControlPanelsResponse_ = ReplicationProto.GetMetadataControlPanelsResponse.getDefaultInstance();
                return this;
            }

            /**
             * The recovery-point attributes request field uses the same has/get/set/merge/clear
             * pattern.
             */
            public boolean hasGetMetadataRecoveryPointAttributesRequest() {
            	return result.hasGetMetadataRecoveryPointAttributesRequest();
            }

            public ReplicationProto.GetMetadataRecoveryPointAttributesRequest getGetMetadataRecoveryPointAttributesRequest() {
            	return result.getGetMetadataRecoveryPointAttributesRequest();
            }

            public Builder setGetMetadataRecoveryPointAttributesRequest(ReplicationProto.GetMetadataRecoveryPointAttributesRequest value) {
                if (value == null) {
                   throw new NullPointerException();
                }
                result.hasGetMetadataRecoveryPointAttributesRequest = true;
                result.getMetadataRecoveryPointAttributesRequest_ = value;
                return this;
            }

            public Builder setGetMetadataRecoveryPointAttributesRequest(ReplicationProto.GetMetadataRecoveryPointAttributesRequest.Builder builderForValue) {
                result.hasGetMetadataRecoveryPointAttributesRequest = true;
                result.getMetadataRecoveryPointAttributesRequest_ = builderForValue.build();
                return this;
            }

            /**
             * Merges into an existing non-default value and replaces otherwise; the flag always
             * ends true.
             */
            public Builder mergeGetMetadataRecoveryPointAttributesRequest(ReplicationProto.GetMetadataRecoveryPointAttributesRequest value) {
                if (result.hasGetMetadataRecoveryPointAttributesRequest() &&
                    result.getMetadataRecoveryPointAttributesRequest_ != ReplicationProto.GetMetadataRecoveryPointAttributesRequest.getDefaultInstance()) {
                    result.getMetadataRecoveryPointAttributesRequest_ =
                      ReplicationProto.GetMetadataRecoveryPointAttributesRequest.newBuilder(result.getMetadataRecoveryPointAttributesRequest_).mergeFrom(value).buildPartial();
                } else {
                    result.getMetadataRecoveryPointAttributesRequest_ = value;
                }
                result.hasGetMetadataRecoveryPointAttributesRequest = true;
                return this;
            }

            public Builder clearGetMetadataRecoveryPointAttributesRequest() {
                result.hasGetMetadataRecoveryPointAttributesRequest = false;
                result.getMetadataRecoveryPointAttributesRequest_ = ReplicationProto.GetMetadataRecoveryPointAttributesRequest.getDefaultInstance();
                return this;
            }

            /**
             * The recovery-point attributes response field uses the same has/get/set/merge/clear
             * pattern.
             */
            public boolean hasGetMetadataRecoveryPointAttributesResponse() {
            	return result.hasGetMetadataRecoveryPointAttributesResponse();
            }

            public ReplicationProto.GetMetadataRecoveryPointAttributesResponse getGetMetadataRecoveryPointAttributesResponse() {
            	return result.getGetMetadataRecoveryPointAttributesResponse();
            }

            public Builder setGetMetadataRecoveryPointAttributesResponse(ReplicationProto.GetMetadataRecoveryPointAttributesResponse value) {
                if (value == null) {
                   throw new NullPointerException();
                }
                result.hasGetMetadataRecoveryPointAttributesResponse = true;
                result.getMetadataRecoveryPointAttributesResponse_ = value;
                return this;
            }

            public Builder setGetMetadataRecoveryPointAttributesResponse(ReplicationProto.GetMetadataRecoveryPointAttributesResponse.Builder builderForValue) {
                result.hasGetMetadataRecoveryPointAttributesResponse = true;
                result.getMetadataRecoveryPointAttributesResponse_ = builderForValue.build();
                return this;
            }

            /**
             * Merges into an existing non-default value and replaces otherwise; the flag always
             * ends true.
             */
            public Builder mergeGetMetadataRecoveryPointAttributesResponse(ReplicationProto.GetMetadataRecoveryPointAttributesResponse value) {
                if (result.hasGetMetadataRecoveryPointAttributesResponse() &&
                    result.getMetadataRecoveryPointAttributesResponse_ != ReplicationProto.GetMetadataRecoveryPointAttributesResponse.getDefaultInstance()) {
                    result.getMetadataRecoveryPointAttributesResponse_ =
                      ReplicationProto.GetMetadataRecoveryPointAttributesResponse.newBuilder(result.getMetadataRecoveryPointAttributesResponse_).mergeFrom(value).buildPartial();
                } else {
                    result.getMetadataRecoveryPointAttributesResponse_ = value;
                }
                result.hasGetMetadataRecoveryPointAttributesResponse = true;
                return this;
            }

            public Builder clearGetMetadataRecoveryPointAttributesResponse() {
                result.hasGetMetadataRecoveryPointAttributesResponse = false;
                result.getMetadataRecoveryPointAttributesResponse_ = ReplicationProto.GetMetadataRecoveryPointAttributesResponse.getDefaultInstance();
                return this;
            }

            /**
             * The saved-policy agent-volume request field uses the same has/get/set/merge/clear
             * pattern.
             */
            public boolean hasGetMetadataSavedPolicyAgentVolumeRequest() {
            	return result.hasGetMetadataSavedPolicyAgentVolumeRequest();
            }

            public ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest getGetMetadataSavedPolicyAgentVolumeRequest() {
            	return result.getGetMetadataSavedPolicyAgentVolumeRequest();
            }

            public Builder setGetMetadataSavedPolicyAgentVolumeRequest(ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest value) {
                if (value == null) {
                   throw new NullPointerException();
                }
                result.hasGetMetadataSavedPolicyAgentVolumeRequest = true;
                result.getMetadataSavedPolicyAgentVolumeRequest_ = value;
                return this;
            }

            public Builder setGetMetadataSavedPolicyAgentVolumeRequest(ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest.Builder builderForValue) {
                result.hasGetMetadataSavedPolicyAgentVolumeRequest = true;
                result.getMetadataSavedPolicyAgentVolumeRequest_ = builderForValue.build();
                return this;
            }

            /**
             * Merges into an existing non-default value and replaces otherwise; the flag always
             * ends true.
             */
            public Builder mergeGetMetadataSavedPolicyAgentVolumeRequest(ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest value) {
                if (result.hasGetMetadataSavedPolicyAgentVolumeRequest() &&
                    result.getMetadataSavedPolicyAgentVolumeRequest_ != ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest.getDefaultInstance()) {
                    result.getMetadataSavedPolicyAgentVolumeRequest_ =
                      ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest.newBuilder(result.getMetadataSavedPolicyAgentVolumeRequest_).mergeFrom(value).buildPartial();
                } else {
                    result.getMetadataSavedPolicyAgentVolumeRequest_ = value;
                }
                result.hasGetMetadataSavedPolicyAgentVolumeRequest = true;
                return this;
            }

            public Builder clearGetMetadataSavedPolicyAgentVolumeRequest() {
                result.hasGetMetadataSavedPolicyAgentVolumeRequest = false;
                result.getMetadataSavedPolicyAgentVolumeRequest_ = ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest.getDefaultInstance();
                return this;
            }

            /**
             * The saved-policy agent-volume response field uses the same has/get/set/merge/clear
             * pattern.
             */
            public boolean hasGetMetadataSavedPolicyAgentVolumeResponse() {
            	return result.hasGetMetadataSavedPolicyAgentVolumeResponse();
            }

            public ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse getGetMetadataSavedPolicyAgentVolumeResponse() {
            	return result.getGetMetadataSavedPolicyAgentVolumeResponse();
            }

            public Builder setGetMetadataSavedPolicyAgentVolumeResponse(ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse value) {
                if (value == null) {
                   throw new NullPointerException();
                }
                result.hasGetMetadataSavedPolicyAgentVolumeResponse = true;
                result.getMetadataSavedPolicyAgentVolumeResponse_ = value;
                return this;
            }

            public Builder setGetMetadataSavedPolicyAgentVolumeResponse(ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse.Builder builderForValue) {
                result.hasGetMetadataSavedPolicyAgentVolumeResponse = true;
                result.getMetadataSavedPolicyAgentVolumeResponse_ = builderForValue.build();
                return this;
            }

            /**
             * Merges into an existing non-default value and replaces otherwise; the flag always
             * ends true.
             */
            public Builder mergeGetMetadataSavedPolicyAgentVolumeResponse(ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse value) {
                if (result.hasGetMetadataSavedPolicyAgentVolumeResponse() &&
                    result.getMetadataSavedPolicyAgentVolumeResponse_ != ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse.getDefaultInstance()) {
                    result.getMetadataSavedPolicyAgentVolumeResponse_ =
                      ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse.newBuilder(result.getMetadataSavedPolicyAgentVolumeResponse_).mergeFrom(value).buildPartial();
                } else {
                    result.getMetadataSavedPolicyAgentVolumeResponse_ = value;
                }
                result.hasGetMetadataSavedPolicyAgentVolumeResponse = true;
                return this;
            }

            /**
             * Resets to the default instance, not null, so the getter keeps returning an object.
             */
            public Builder clearGetMetadataSavedPolicyAgentVolumeResponse() {
                result.hasGetMetadataSavedPolicyAgentVolumeResponse = false;
                result.getMetadataSavedPolicyAgentVolumeResponse_ = ReplicationProto.GetMetadataSavedPolicyAgentVolumeResponse.getDefaultInstance();
                return this;
            }

            /**
             * Read accessors for the recovery-point devices request, delegating to result like the
             * rest.
             */
            public boolean hasGetMetadataRecoveryPointDevicesRequest() {
            	return result.hasGetMetadataRecoveryPointDevicesRequest();
            }

            public ReplicationProto.GetMetadataRecoveryPointDevicesRequest getGetMetadataRecoveryPointDevicesRequest() {
            	return result.getGetMetadataRecoveryPointDevicesRequest();
            }

			/**
			 * Replaces any previously held message outright. The merge method combines with what
			 * is already there instead.
			 */
			public Builder setGetMetadataRecoveryPointDevicesRequest(
					com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest value) {
				try {
					// Null is rejected before any state changes, so a failed call leaves both the
					// flag and the stored message as they were.
					if (value == null) {
						throw new NullPointerException();
					}
					result.hasGetMetadataRecoveryPointDevicesRequest = true;
					result.getMetadataRecoveryPointDevicesRequest_ = value;
					return this;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
			}

			/**
			 * build() on the passed builder checks required fields and throws
			 * UninitializedMessageException when one is unset. What is stored is the message
			 * build() returns, not the builder.
			 */
			public Builder setGetMetadataRecoveryPointDevicesRequest(
					com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest.Builder builderForValue) {
				result.hasGetMetadataRecoveryPointDevicesRequest = true;
				result.getMetadataRecoveryPointDevicesRequest_ = builderForValue.build();
				return this;
			}

			public Builder mergeGetMetadataRecoveryPointDevicesRequest(
					com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest value) {
				try {
					// When nothing is present, value becomes the field as is. Merging into an
					// empty message would yield the same contents, so the copy is skipped.
					if (result.hasGetMetadataRecoveryPointDevicesRequest()) {
						// The test compares references, not contents. Only the shared default
						// instance skips the merge path. The field starts as that same
						// getDefaultInstance() object and clearing restores it, so an untouched or
						// cleared field is recognised here. A separately built empty message still
						// goes through the merge, which gives the same contents.
						if (result.getMetadataRecoveryPointDevicesRequest_ != com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest
								.getDefaultInstance()) {
							// The held message and value are combined under protobuf merge rules.
							// Singular fields set in value overwrite, and repeated fields append:
							// two list entries already held plus one in value gives three.
							// buildPartial skips the required-field check, so a merged message
							// still missing required fields is stored, not rejected.
							result.getMetadataRecoveryPointDevicesRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest
									.newBuilder(result.getMetadataRecoveryPointDevicesRequest_).mergeFrom(value).buildPartial();
						} else {
							result.getMetadataRecoveryPointDevicesRequest_ = value;
						}
					} else {
						result.getMetadataRecoveryPointDevicesRequest_ = value;
					}
					// The flag is raised after either branch. A merge into an absent field marks
					// it present even when value carries no fields.
					result.hasGetMetadataRecoveryPointDevicesRequest = true;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
				return this;
			}

			/**
			 * Only this field and its flag change; every other carried message stays as it was.
			 */
			public Builder clearGetMetadataRecoveryPointDevicesRequest() {
				result.hasGetMetadataRecoveryPointDevicesRequest = false;
				// The field goes back to the shared default instance, not null. The getter always
				// has a message to return, and the identity test in the merge method keeps
				// treating the field as untouched.
				result.getMetadataRecoveryPointDevicesRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesRequest.getDefaultInstance();
				return this;
			}

			/**
			 * Reads go to result, so they reflect every set, merge and clear made so far through
			 * this builder.
			 */
			public boolean hasGetMetadataRecoveryPointDevicesResponse() {
				return result.hasGetMetadataRecoveryPointDevicesResponse();
			}

			public com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse getGetMetadataRecoveryPointDevicesResponse() {
				return result.getGetMetadataRecoveryPointDevicesResponse();
			}

			/**
			 * Null is rejected before the flag or field changes, as with the request setter.
			 */
			public Builder setGetMetadataRecoveryPointDevicesResponse(
					com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse value) {
				try {
					if (value == null) {
						throw new NullPointerException();
					}
					result.hasGetMetadataRecoveryPointDevicesResponse = true;
					result.getMetadataRecoveryPointDevicesResponse_ = value;
					return this;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
			}

			/**
			 * Uses build(), so a builder missing required fields throws instead of being stored.
			 */
			public Builder setGetMetadataRecoveryPointDevicesResponse(
					com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse.Builder builderForValue) {
				result.hasGetMetadataRecoveryPointDevicesResponse = true;
				result.getMetadataRecoveryPointDevicesResponse_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges into a held non-default response and otherwise stores value; the flag ends up
			 * set either way.
			 */
			public Builder mergeGetMetadataRecoveryPointDevicesResponse(
					com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse value) {
				try {
					if (result.hasGetMetadataRecoveryPointDevicesResponse()) {
						if (result.getMetadataRecoveryPointDevicesResponse_ != com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse
								.getDefaultInstance()) {
							result.getMetadataRecoveryPointDevicesResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse
									.newBuilder(result.getMetadataRecoveryPointDevicesResponse_).mergeFrom(value).buildPartial();
						} else {
							result.getMetadataRecoveryPointDevicesResponse_ = value;
						}
					} else {
						result.getMetadataRecoveryPointDevicesResponse_ = value;
					}
					result.hasGetMetadataRecoveryPointDevicesResponse = true;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
				return this;
			}

			public Builder clearGetMetadataRecoveryPointDevicesResponse() {
				// Restores the default instance so the next merge sees the field as untouched.
				result.hasGetMetadataRecoveryPointDevicesResponse = false;
				result.getMetadataRecoveryPointDevicesResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataRecoveryPointDevicesResponse.getDefaultInstance();
				return this;
			}

			public boolean hasGetMetadataEncryptionKeyRequest() {
				return result.hasGetMetadataEncryptionKeyRequest();
			}

			public com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest getGetMetadataEncryptionKeyRequest() {
				return result.getGetMetadataEncryptionKeyRequest();
			}

			/**
			 * Same null rule: nothing changes when value is null.
			 */
			public Builder setGetMetadataEncryptionKeyRequest(com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest value) {
				try {
					if (value == null) {
						throw new NullPointerException();
					}
					result.hasGetMetadataEncryptionKeyRequest = true;
					result.getMetadataEncryptionKeyRequest_ = value;
					return this;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
			}

			public Builder setGetMetadataEncryptionKeyRequest(
					com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest.Builder builderForValue) {
				result.hasGetMetadataEncryptionKeyRequest = true;
				result.getMetadataEncryptionKeyRequest_ = builderForValue.build();
				return this;
			}

			/**
			 * Same identity test against the default instance decides between merging and storing
			 * value.
			 */
			public Builder mergeGetMetadataEncryptionKeyRequest(com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest value) {
				try {
					if (result.hasGetMetadataEncryptionKeyRequest()) {
						if (result.getMetadataEncryptionKeyRequest_ != com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest
								.getDefaultInstance()) {
							result.getMetadataEncryptionKeyRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest.newBuilder(
									result.getMetadataEncryptionKeyRequest_).mergeFrom(value).buildPartial();
						} else {
							result.getMetadataEncryptionKeyRequest_ = value;
						}
					} else {
						result.getMetadataEncryptionKeyRequest_ = value;
					}
					result.hasGetMetadataEncryptionKeyRequest = true;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
				return this;
			}

			public Builder clearGetMetadataEncryptionKeyRequest() {
				result.hasGetMetadataEncryptionKeyRequest = false;
				result.getMetadataEncryptionKeyRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyRequest.getDefaultInstance();
				return this;
			}

			public boolean hasGetMetadataEncryptionKeyResponse() {
				return result.hasGetMetadataEncryptionKeyResponse();
			}

			public com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse getGetMetadataEncryptionKeyResponse() {
				return result.getGetMetadataEncryptionKeyResponse();
			}

			/**
			 * Null is rejected before any state changes.
			 */
			public Builder setGetMetadataEncryptionKeyResponse(
					com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse value) {
				try {
					if (value == null) {
						throw new NullPointerException();
					}
					result.hasGetMetadataEncryptionKeyResponse = true;
					result.getMetadataEncryptionKeyResponse_ = value;
					return this;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
			}

			public Builder setGetMetadataEncryptionKeyResponse(
					com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse.Builder builderForValue) {
				result.hasGetMetadataEncryptionKeyResponse = true;
				result.getMetadataEncryptionKeyResponse_ = builderForValue.build();
				return this;
			}

			/**
			 * Same merge-or-store rule; buildPartial keeps a merged message without checking
			 * required fields.
			 */
			public Builder mergeGetMetadataEncryptionKeyResponse(com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse value) {
				try {
					if (result.hasGetMetadataEncryptionKeyResponse()) {
						if (result.getMetadataEncryptionKeyResponse_ != com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse
								.getDefaultInstance()) {
							result.getMetadataEncryptionKeyResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse
									.newBuilder(result.getMetadataEncryptionKeyResponse_).mergeFrom(value).buildPartial();
						} else {
							result.getMetadataEncryptionKeyResponse_ = value;
						}
					} else {
						result.getMetadataEncryptionKeyResponse_ = value;
					}
					result.hasGetMetadataEncryptionKeyResponse = true;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
				return this;
			}

			public Builder clearGetMetadataEncryptionKeyResponse() {
				result.hasGetMetadataEncryptionKeyResponse = false;
				result.getMetadataEncryptionKeyResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetMetadataEncryptionKeyResponse
						.getDefaultInstance();
				return this;
			}

			public boolean hasDeletePairedServerRequest() {
				return result.hasDeletePairedServerRequest();
			}

			public com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest getDeletePairedServerRequest() {
				return result.getDeletePairedServerRequest();
			}

			/**
			 * Null is rejected before the flag or field changes.
			 */
			public Builder setDeletePairedServerRequest(com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest value) {
				try {
					if (value == null) {
						throw new NullPointerException();
					}
					result.hasDeletePairedServerRequest = true;
					result.deletePairedServerRequest_ = value;
					return this;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
			}

			public Builder setDeletePairedServerRequest(
					com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest.Builder builderForValue) {
				result.hasDeletePairedServerRequest = true;
				result.deletePairedServerRequest_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges field by field into a held non-default request, otherwise stores value.
			 */
			public Builder mergeDeletePairedServerRequest(com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest value) {
				try {
					if (result.hasDeletePairedServerRequest()) {
						if (result.deletePairedServerRequest_ != com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest.getDefaultInstance()) {
							result.deletePairedServerRequest_ = com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest
									.newBuilder(result.deletePairedServerRequest_).mergeFrom(value).buildPartial();
						} else {
							result.deletePairedServerRequest_ = value;
						}
					} else {
						result.deletePairedServerRequest_ = value;
					}
					result.hasDeletePairedServerRequest = true;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
				return this;
			}

			public Builder clearDeletePairedServerRequest() {
				result.hasDeletePairedServerRequest = false;
				result.deletePairedServerRequest_ = com.dalralin.backup.server.net.ReplicationProto.DeletePairedServerRequest.getDefaultInstance();
				return this;
			}

			public boolean hasGetDiskSafesForServerRequest() {
				return result.hasGetDiskSafesForServerRequest();
			}

			public com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest getGetDiskSafesForServerRequest() {
				return result.getGetDiskSafesForServerRequest();
			}

			/**
			 * Null is rejected before any state changes.
			 */
			public Builder setGetDiskSafesForServerRequest(com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest value) {
				try {
					if (value == null) {
						throw new NullPointerException();
					}
					result.hasGetDiskSafesForServerRequest = true;
					result.getDiskSafesForServerRequest_ = value;
					return this;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
			}

			public Builder setGetDiskSafesForServerRequest(
					com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest.Builder builderForValue) {
				result.hasGetDiskSafesForServerRequest = true;
				result.getDiskSafesForServerRequest_ = builderForValue.build();
				return this;
			}

			/**
			 * Same identity test against the default instance picks merging or storing.
			 */
			public Builder mergeGetDiskSafesForServerRequest(com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest value) {
				try {
					if (result.hasGetDiskSafesForServerRequest()) {
						if (result.getDiskSafesForServerRequest_ != com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest
								.getDefaultInstance()) {
							result.getDiskSafesForServerRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest
									.newBuilder(result.getDiskSafesForServerRequest_).mergeFrom(value).buildPartial();
						} else {
							result.getDiskSafesForServerRequest_ = value;
						}
					} else {
						result.getDiskSafesForServerRequest_ = value;
					}
					result.hasGetDiskSafesForServerRequest = true;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
				return this;
			}

			public Builder clearGetDiskSafesForServerRequest() {
				result.hasGetDiskSafesForServerRequest = false;
				result.getDiskSafesForServerRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerRequest.getDefaultInstance();
				return this;
			}

			public boolean hasGetDiskSafesForServerResponse() {
				return result.hasGetDiskSafesForServerResponse();
			}

			public com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse getGetDiskSafesForServerResponse() {
				return result.getGetDiskSafesForServerResponse();
			}

			/**
			 * Null is rejected before any state changes.
			 */
			public Builder setGetDiskSafesForServerResponse(com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse value) {
				try {
					if (value == null) {
						throw new NullPointerException();
					}
					result.hasGetDiskSafesForServerResponse = true;
					result.getDiskSafesForServerResponse_ = value;
					return this;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
			}

			public Builder setGetDiskSafesForServerResponse(
					com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse.Builder builderForValue) {
				result.hasGetDiskSafesForServerResponse = true;
				result.getDiskSafesForServerResponse_ = builderForValue.build();
				return this;
			}

			/**
			 * Merges into a held non-default response, otherwise stores value; the flag is set in
			 * both cases.
			 */
			public Builder mergeGetDiskSafesForServerResponse(com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse value) {
				try {
					if (result.hasGetDiskSafesForServerResponse()) {
						if (result.getDiskSafesForServerResponse_ != com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse
								.getDefaultInstance()) {
							result.getDiskSafesForServerResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse
									.newBuilder(result.getDiskSafesForServerResponse_).mergeFrom(value).buildPartial();
						} else {
							result.getDiskSafesForServerResponse_ = value;
						}
					} else {
						result.getDiskSafesForServerResponse_ = value;
					}
					result.hasGetDiskSafesForServerResponse = true;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
				return this;
			}

			public Builder clearGetDiskSafesForServerResponse() {
				result.hasGetDiskSafesForServerResponse = false;
				result.getDiskSafesForServerResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetDiskSafesForServerResponse.getDefaultInstance();
				return this;
			}

			public boolean hasDeleteDiskSafesByIdRequest() {
				return result.hasDeleteDiskSafesByIdRequest();
			}

			public com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest getDeleteDiskSafesByIdRequest() {
				return result.getDeleteDiskSafesByIdRequest();
			}

			/**
			 * Null is rejected before the flag or field changes.
			 */
			public Builder setDeleteDiskSafesByIdRequest(com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest value) {
				try {
					if (value == null) {
						throw new NullPointerException();
					}
					result.hasDeleteDiskSafesByIdRequest = true;
					result.deleteDiskSafesByIdRequest_ = value;
					return this;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
			}

			public Builder setDeleteDiskSafesByIdRequest(
					com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest.Builder builderForValue) {
				result.hasDeleteDiskSafesByIdRequest = true;
				result.deleteDiskSafesByIdRequest_ = builderForValue.build();
				return this;
			}

			/**
			 * Same merge-or-store rule as the other carried messages.
			 */
			public Builder mergeDeleteDiskSafesByIdRequest(com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest value) {
				try {
					if (result.hasDeleteDiskSafesByIdRequest()) {
						if (result.deleteDiskSafesByIdRequest_ != com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest
								.getDefaultInstance()) {
							result.deleteDiskSafesByIdRequest_ = com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest
									.newBuilder(result.deleteDiskSafesByIdRequest_).mergeFrom(value).buildPartial();
						} else {
							result.deleteDiskSafesByIdRequest_ = value;
						}
					} else {
						result.deleteDiskSafesByIdRequest_ = value;
					}
					result.hasDeleteDiskSafesByIdRequest = true;
				} catch (com.google.protobuf.UninitializedMessageException e) {
					throw e;
				}
				return this;
			}

			public Builder clearDeleteDiskSafesByIdRequest() {
				result.hasDeleteDiskSafesByIdRequest = false;
				// Restores the shared default instance instead of null, keeping the getter and the
				// merge identity test consistent.
				result.deleteDiskSafesByIdRequest_ = com.dalralin.backup.server.net.ReplicationProto.DeleteDiskSafesByIdRequest.getDefaultInstance();
				return this;
			}
      
      public boolean hasDeleteDiskSafesByIdResponse() {
        return result.hasDeleteDiskSafesByIdResponse();
      }
      public ReplicationProto.DeleteDiskSafesByIdResponse getDeleteDiskSafesByIdResponse() {
        return result.getDeleteDiskSafesByIdResponse();
      }
      public Builder setDeleteDiskSafesByIdResponse(ReplicationProto.DeleteDiskSafesByIdResponse value) {
        // Null is rejected so that a present field never holds null. An absent field is shown by
        // the flag and the default instance instead.
        if (value == null) {
          throw new NullPointerException();
        }
        // The flag is set no matter what value is passed, so explicitly setting the default
        // instance still counts as present.
        result.hasDeleteDiskSafesByIdResponse = true;
        result.deleteDiskSafesByIdResponse_ = value;
        return this;
      }
      /**
       * This overload has no explicit null check. A null builder fails with NullPointerException
       * when build() is called on it.
       */
      public Builder setDeleteDiskSafesByIdResponse(ReplicationProto.DeleteDiskSafesByIdResponse.Builder builderForValue) {
        result.hasDeleteDiskSafesByIdResponse = true;
        // build() checks the nested message's required fields and can throw
        // UninitializedMessageException. In that case the field's value is left as it was, but the
        // flag has already been raised on the line above.
        result.deleteDiskSafesByIdResponse_ = builderForValue.build();
        return this;
      }
      public Builder mergeDeleteDiskSafesByIdResponse(ReplicationProto.DeleteDiskSafesByIdResponse value) {
        // A deep merge happens only when the field is present and holds something other than the
        // shared default instance. The != test compares references, not contents, so a separate
        // but empty message still takes the merge branch, which gives the same content. In every
        // other case the incoming value is stored as it is, so merging into an unset field acts
        // like a plain set.
        if (result.hasDeleteDiskSafesByIdResponse() &&
            result.deleteDiskSafesByIdResponse_ != ReplicationProto.DeleteDiskSafesByIdResponse.getDefaultInstance()) {
          // buildPartial skips the required-field check, so this merge never throws
          // UninitializedMessageException, even if the combined nested message is incomplete.
          // Fields from value are combined with the stored ones by the library's mergeFrom rules.
          result.deleteDiskSafesByIdResponse_ =
            ReplicationProto.DeleteDiskSafesByIdResponse.newBuilder(result.deleteDiskSafesByIdResponse_).mergeFrom(value).buildPartial();
        } else {
          result.deleteDiskSafesByIdResponse_ = value;
        }
        // The presence flag is raised after either branch, so the field reads as present even when
        // the merged content equals the default.
        result.hasDeleteDiskSafesByIdResponse = true;
        return this;
      }
      public Builder clearDeleteDiskSafesByIdResponse() {
        // Clearing resets both the flag and the value, so a read after clear returns the empty
        // default instead of the old message.
        result.hasDeleteDiskSafesByIdResponse = false;
        result.deleteDiskSafesByIdResponse_ = ReplicationProto.DeleteDiskSafesByIdResponse.getDefaultInstance();
        return this;
      }
      
      /**
       * Same rules as the delete response field above: set rejects null, set by builder calls
       * build(), merge combines only a non-default present value, and clear restores the default.
       */
      public boolean hasExecuteMergeRecoveryPointsTaskRequest() {
        return result.hasExecuteMergeRecoveryPointsTaskRequest();
      }
      public ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest getExecuteMergeRecoveryPointsTaskRequest() {
        return result.getExecuteMergeRecoveryPointsTaskRequest();
      }
      public Builder setExecuteMergeRecoveryPointsTaskRequest(ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasExecuteMergeRecoveryPointsTaskRequest = true;
        result.executeMergeRecoveryPointsTaskRequest_ = value;
        return this;
      }
      public Builder setExecuteMergeRecoveryPointsTaskRequest(ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest.Builder builderForValue) {
        result.hasExecuteMergeRecoveryPointsTaskRequest = true;
        result.executeMergeRecoveryPointsTaskRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeExecuteMergeRecoveryPointsTaskRequest(ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest value) {
        if (result.hasExecuteMergeRecoveryPointsTaskRequest() &&
            result.executeMergeRecoveryPointsTaskRequest_ != ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest.getDefaultInstance()) {
          result.executeMergeRecoveryPointsTaskRequest_ =
            ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest.newBuilder(result.executeMergeRecoveryPointsTaskRequest_).mergeFrom(value).buildPartial();
        } else {
          result.executeMergeRecoveryPointsTaskRequest_ = value;
        }
        result.hasExecuteMergeRecoveryPointsTaskRequest = true;
        return this;
      }
      public Builder clearExecuteMergeRecoveryPointsTaskRequest() {
        result.hasExecuteMergeRecoveryPointsTaskRequest = false;
        result.executeMergeRecoveryPointsTaskRequest_ = ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest.getDefaultInstance();
        return this;
      }
      
      /**
       * Same set, merge and clear rules as the fields above apply to the archive policy request.
       */
      public boolean hasReplaceArchivePolicySettingsRequest() {
        return result.hasReplaceArchivePolicySettingsRequest();
      }
      public ReplicationProto.ReplaceArchivePolicySettingsRequest getReplaceArchivePolicySettingsRequest() {
        return result.getReplaceArchivePolicySettingsRequest();
      }
      public Builder setReplaceArchivePolicySettingsRequest(ReplicationProto.ReplaceArchivePolicySettingsRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasReplaceArchivePolicySettingsRequest = true;
        result.replaceArchivePolicySettingsRequest_ = value;
        return this;
      }
      public Builder setReplaceArchivePolicySettingsRequest(ReplicationProto.ReplaceArchivePolicySettingsRequest.Builder builderForValue) {
        result.hasReplaceArchivePolicySettingsRequest = true;
        result.replaceArchivePolicySettingsRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeReplaceArchivePolicySettingsRequest(ReplicationProto.ReplaceArchivePolicySettingsRequest value) {
        if (result.hasReplaceArchivePolicySettingsRequest() &&
            result.replaceArchivePolicySettingsRequest_ != ReplicationProto.ReplaceArchivePolicySettingsRequest.getDefaultInstance()) {
          result.replaceArchivePolicySettingsRequest_ =
            ReplicationProto.ReplaceArchivePolicySettingsRequest.newBuilder(result.replaceArchivePolicySettingsRequest_).mergeFrom(value).buildPartial();
        } else {
          result.replaceArchivePolicySettingsRequest_ = value;
        }
        result.hasReplaceArchivePolicySettingsRequest = true;
        return this;
      }
      public Builder clearReplaceArchivePolicySettingsRequest() {
        result.hasReplaceArchivePolicySettingsRequest = false;
        result.replaceArchivePolicySettingsRequest_ = ReplicationProto.ReplaceArchivePolicySettingsRequest.getDefaultInstance();
        return this;
      }
      
      /**
       * Same rules apply. The create request and response have separate flags and storage, so
       * setting one never marks the other present.
       */
      public boolean hasCreateDiskSafeRequest() {
        return result.hasCreateDiskSafeRequest();
      }
      public ReplicationProto.CreateDiskSafeRequest getCreateDiskSafeRequest() {
        return result.getCreateDiskSafeRequest();
      }
      public Builder setCreateDiskSafeRequest(ReplicationProto.CreateDiskSafeRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCreateDiskSafeRequest = true;
        result.createDiskSafeRequest_ = value;
        return this;
      }
      public Builder setCreateDiskSafeRequest(ReplicationProto.CreateDiskSafeRequest.Builder builderForValue) {
        result.hasCreateDiskSafeRequest = true;
        result.createDiskSafeRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeCreateDiskSafeRequest(ReplicationProto.CreateDiskSafeRequest value) {
        if (result.hasCreateDiskSafeRequest() &&
            result.createDiskSafeRequest_ != ReplicationProto.CreateDiskSafeRequest.getDefaultInstance()) {
          result.createDiskSafeRequest_ =
            ReplicationProto.CreateDiskSafeRequest.newBuilder(result.createDiskSafeRequest_).mergeFrom(value).buildPartial();
        } else {
          result.createDiskSafeRequest_ = value;
        }
        result.hasCreateDiskSafeRequest = true;
        return this;
      }
      public Builder clearCreateDiskSafeRequest() {
        result.hasCreateDiskSafeRequest = false;
        result.createDiskSafeRequest_ = ReplicationProto.CreateDiskSafeRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasCreateDiskSafeResponse() {
        return result.hasCreateDiskSafeResponse();
      }
      public ReplicationProto.CreateDiskSafeResponse getCreateDiskSafeResponse() {
        return result.getCreateDiskSafeResponse();
      }
      public Builder setCreateDiskSafeResponse(ReplicationProto.CreateDiskSafeResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCreateDiskSafeResponse = true;
        result.createDiskSafeResponse_ = value;
        return this;
      }
      public Builder setCreateDiskSafeResponse(ReplicationProto.CreateDiskSafeResponse.Builder builderForValue) {
        result.hasCreateDiskSafeResponse = true;
        result.createDiskSafeResponse_ = builderForValue.build();
        return this;
      }
      public Builder mergeCreateDiskSafeResponse(ReplicationProto.CreateDiskSafeResponse value) {
        if (result.hasCreateDiskSafeResponse() &&
            result.createDiskSafeResponse_ != ReplicationProto.CreateDiskSafeResponse.getDefaultInstance()) {
          result.createDiskSafeResponse_ =
            ReplicationProto.CreateDiskSafeResponse.newBuilder(result.createDiskSafeResponse_).mergeFrom(value).buildPartial();
        } else {
          result.createDiskSafeResponse_ = value;
        }
        result.hasCreateDiskSafeResponse = true;
        return this;
      }
      public Builder clearCreateDiskSafeResponse() {
        result.hasCreateDiskSafeResponse = false;
        result.createDiskSafeResponse_ = ReplicationProto.CreateDiskSafeResponse.getDefaultInstance();
        return this;
      }
      
      /**
       * The policy id request and response are also independent fields with their own flags. They
       * follow the same set, merge and clear rules.
       */
      public boolean hasGetPolicyIdForDiskSafeRequest() {
        return result.hasGetPolicyIdForDiskSafeRequest();
      }
      public ReplicationProto.GetPolicyIdForDiskSafeRequest getGetPolicyIdForDiskSafeRequest() {
        return result.getGetPolicyIdForDiskSafeRequest();
      }
      public Builder setGetPolicyIdForDiskSafeRequest(ReplicationProto.GetPolicyIdForDiskSafeRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasGetPolicyIdForDiskSafeRequest = true;
        result.getPolicyIdForDiskSafeRequest_ = value;
        return this;
      }
      public Builder setGetPolicyIdForDiskSafeRequest(ReplicationProto.GetPolicyIdForDiskSafeRequest.Builder builderForValue) {
        result.hasGetPolicyIdForDiskSafeRequest = true;
        result.getPolicyIdForDiskSafeRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeGetPolicyIdForDiskSafeRequest(ReplicationProto.GetPolicyIdForDiskSafeRequest value) {
        if (result.hasGetPolicyIdForDiskSafeRequest() &&
            result.getPolicyIdForDiskSafeRequest_ != ReplicationProto.GetPolicyIdForDiskSafeRequest.getDefaultInstance()) {
          result.getPolicyIdForDiskSafeRequest_ =
            ReplicationProto.GetPolicyIdForDiskSafeRequest.newBuilder(result.getPolicyIdForDiskSafeRequest_).mergeFrom(value).buildPartial();
        } else {
          result.getPolicyIdForDiskSafeRequest_ = value;
        }
        result.hasGetPolicyIdForDiskSafeRequest = true;
        return this;
      }
      public Builder clearGetPolicyIdForDiskSafeRequest() {
        result.hasGetPolicyIdForDiskSafeRequest = false;
        result.getPolicyIdForDiskSafeRequest_ = ReplicationProto.GetPolicyIdForDiskSafeRequest.getDefaultInstance();
        return this;
      }
      
      public boolean hasGetPolicyIdForDiskSafeResponse() {
        return result.hasGetPolicyIdForDiskSafeResponse();
      }
      public ReplicationProto.GetPolicyIdForDiskSafeResponse getGetPolicyIdForDiskSafeResponse() {
        return result.getGetPolicyIdForDiskSafeResponse();
      }
      public Builder setGetPolicyIdForDiskSafeResponse(ReplicationProto.GetPolicyIdForDiskSafeResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasGetPolicyIdForDiskSafeResponse = true;
        result.getPolicyIdForDiskSafeResponse_ = value;
        return this;
      }
      public Builder setGetPolicyIdForDiskSafeResponse(ReplicationProto.GetPolicyIdForDiskSafeResponse.Builder builderForValue) {
        result.hasGetPolicyIdForDiskSafeResponse = true;
        result.getPolicyIdForDiskSafeResponse_ = builderForValue.build();
        return this;
      }
      public Builder mergeGetPolicyIdForDiskSafeResponse(ReplicationProto.GetPolicyIdForDiskSafeResponse value) {
        if (result.hasGetPolicyIdForDiskSafeResponse() &&
            result.getPolicyIdForDiskSafeResponse_ != ReplicationProto.GetPolicyIdForDiskSafeResponse.getDefaultInstance()) {
          result.getPolicyIdForDiskSafeResponse_ =
            ReplicationProto.GetPolicyIdForDiskSafeResponse.newBuilder(result.getPolicyIdForDiskSafeResponse_).mergeFrom(value).buildPartial();
        } else {
          result.getPolicyIdForDiskSafeResponse_ = value;
        }
        result.hasGetPolicyIdForDiskSafeResponse = true;
        return this;
      }
      public Builder clearGetPolicyIdForDiskSafeResponse() {
        result.hasGetPolicyIdForDiskSafeResponse = false;
        result.getPolicyIdForDiskSafeResponse_ = ReplicationProto.GetPolicyIdForDiskSafeResponse.getDefaultInstance();
        return this;
      }
      
      /**
       * Same rules as the other fields: a present value must be non-null, and merging into an
       * absent or default value simply stores the incoming message.
       */
      public boolean hasCheckForExistingServerRequest() {
        return result.hasCheckForExistingServerRequest();
      }
      public ReplicationProto.CheckForExistingServerRequest getCheckForExistingServerRequest() {
        return result.getCheckForExistingServerRequest();
      }
      public Builder setCheckForExistingServerRequest(ReplicationProto.CheckForExistingServerRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasCheckForExistingServerRequest = true;
        result.checkForExistingServerRequest_ = value;
        return this;
      }
      public Builder setCheckForExistingServerRequest(ReplicationProto.CheckForExistingServerRequest.Builder builderForValue) {
        result.hasCheckForExistingServerRequest = true;
        result.checkForExistingServerRequest_ = builderForValue.build();
        return this;
      }
      public Builder mergeCheckForExistingServerRequest(ReplicationProto.CheckForExistingServerRequest value) {
        if (result.hasCheckForExistingServerRequest() &&
            result.checkForExistingServerRequest_ != ReplicationProto.CheckForExistingServerRequest.getDefaultInstance()) {
          result.checkForExistingServerRequest_ =
            ReplicationProto.CheckForExistingServerRequest.newBuilder(result.checkForExistingServerRequest_).mergeFrom(value).buildPartial();
        } else {
          result.checkForExistingServerRequest_ = value;
        }
        result.hasCheckForExistingServerRequest = true;
        return this;
      }
      public Builder clearCheckForExistingServerRequest() {
        result.hasCheckForExistingServerRequest = false;
        result.checkForExistingServerRequest_ = ReplicationProto.CheckForExistingServerRequest.getDefaultInstance();
        return this;
      }

            public boolean hasCheckForExistingServerResponse() {
                return result.hasCheckForExistingServerResponse();
            }

            public ReplicationProto.CheckForExistingServerResponse getCheckForExistingServerResponse() {
                return result.getCheckForExistingServerResponse();
            }

            /**
             * Stores the finished message of the given sub-builder. build() throws if that message
             * lacks required fields, and a null builder fails on the call itself. The flag is
             * raised first, so after either failure the field stays marked present with its
             * previous payload.
             */
            public Builder setCheckForExistingServerResponse(ReplicationProto.CheckForExistingServerResponse.Builder value) {
                result.hasCheckForExistingServerResponse = true;
                result.checkForExistingServerResponse_ = value.build();
                return this;
            }

            /**
             * Stores the given message as is, with no copy. Null is rejected before anything
             * changes, so this path never leaves a null payload or a raised flag without a value.
             */
            public Builder setCheckForExistingServerResponse(ReplicationProto.CheckForExistingServerResponse value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasCheckForExistingServerResponse = true;
                result.checkForExistingServerResponse_ = value;
                return this;
            }

            /**
             * Combines value with what is already stored. Only a field that is present and holds
             * something other than the shared default gets a field-by-field merge. Otherwise value
             * simply replaces it.
             */
            public Builder mergeCheckForExistingServerResponse(ReplicationProto.CheckForExistingServerResponse value) {
                // This compares identity with the default singleton. An unset or cleared field
                // holds exactly that instance, so merging into it would only rebuild a copy of
                // value.
                if (result.hasCheckForExistingServerResponse() &&
                        result.checkForExistingServerResponse_ != ReplicationProto.CheckForExistingServerResponse.getDefaultInstance()) {
                    // Copies the current payload into a new builder so the stored message itself
                    // is never altered. buildPartial skips the required-field check, so the merged
                    // result may still be incomplete.
                    result.checkForExistingServerResponse_ =
                            ReplicationProto.CheckForExistingServerResponse.newBuilder(result.checkForExistingServerResponse_).mergeFrom(value).buildPartial();
                } else {
                    result.checkForExistingServerResponse_ = value;
                }
                // The flag is set after both branches, so even merging in a default value marks
                // the field present.
                result.hasCheckForExistingServerResponse = true;
                return this;
            }

            /**
             * Resets the payload to the shared default instead of null, leaving the field exactly
             * as on a new message.
             */
            public Builder clearCheckForExistingServerResponse() {
                result.hasCheckForExistingServerResponse = false;
                result.checkForExistingServerResponse_ = ReplicationProto.CheckForExistingServerResponse.getDefaultInstance();
                return this;
            }

            /**
             * The CreateOnDemandPolicyRequest methods follow the same rules as the
             * CheckForExistingServerResponse group. The builder form calls build(), the message
             * form rejects null, merge only combines into a present non-default value, and clear
             * restores the default.
             */
            public boolean hasCreateOnDemandPolicyRequest() {
                return result.hasCreateOnDemandPolicyRequest();
            }

            public ReplicationProto.CreateOnDemandPolicyRequest getCreateOnDemandPolicyRequest() {
                return result.getCreateOnDemandPolicyRequest();
            }

            public Builder setCreateOnDemandPolicyRequest(ReplicationProto.CreateOnDemandPolicyRequest.Builder value) {
                result.hasCreateOnDemandPolicyRequest = true;
                result.createOnDemandPolicyRequest_ = value.build();
                return this;
            }

            public Builder setCreateOnDemandPolicyRequest(ReplicationProto.CreateOnDemandPolicyRequest value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasCreateOnDemandPolicyRequest = true;
                result.createOnDemandPolicyRequest_ = value;
                return this;
            }

            public Builder mergeCreateOnDemandPolicyRequest(ReplicationProto.CreateOnDemandPolicyRequest value) {
                if (result.hasCreateOnDemandPolicyRequest() &&
                        result.createOnDemandPolicyRequest_ != ReplicationProto.CreateOnDemandPolicyRequest.getDefaultInstance()) {
                    result.createOnDemandPolicyRequest_ =
                            ReplicationProto.CreateOnDemandPolicyRequest.newBuilder(result.createOnDemandPolicyRequest_).mergeFrom(value).buildPartial();
                } else {
                    result.createOnDemandPolicyRequest_ = value;
                }
                result.hasCreateOnDemandPolicyRequest = true;
                return this;
            }

            public Builder clearCreateOnDemandPolicyRequest() {
                result.hasCreateOnDemandPolicyRequest = false;
                result.createOnDemandPolicyRequest_ = ReplicationProto.CreateOnDemandPolicyRequest.getDefaultInstance();
                return this;
            }

            /**
             * The CreateOnDemandPolicyResponse methods follow the same set, merge and clear rules
             * as the groups above.
             */
            public boolean hasCreateOnDemandPolicyResponse() {
                return result.hasCreateOnDemandPolicyResponse();
            }

            public ReplicationProto.CreateOnDemandPolicyResponse getCreateOnDemandPolicyResponse() {
                return result.getCreateOnDemandPolicyResponse();
            }

            public Builder setCreateOnDemandPolicyResponse(ReplicationProto.CreateOnDemandPolicyResponse.Builder value) {
                result.hasCreateOnDemandPolicyResponse = true;
                result.createOnDemandPolicyResponse_ = value.build();
                return this;
            }

            public Builder setCreateOnDemandPolicyResponse(ReplicationProto.CreateOnDemandPolicyResponse value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasCreateOnDemandPolicyResponse = true;
                result.createOnDemandPolicyResponse_ = value;
                return this;
            }

            public Builder mergeCreateOnDemandPolicyResponse(ReplicationProto.CreateOnDemandPolicyResponse value) {
                if (result.hasCreateOnDemandPolicyResponse() &&
                        result.createOnDemandPolicyResponse_ != ReplicationProto.CreateOnDemandPolicyResponse.getDefaultInstance()) {
                    result.createOnDemandPolicyResponse_ =
                            ReplicationProto.CreateOnDemandPolicyResponse.newBuilder(result.createOnDemandPolicyResponse_).mergeFrom(value).buildPartial();
                } else {
                    result.createOnDemandPolicyResponse_ = value;
                }
                result.hasCreateOnDemandPolicyResponse = true;
                return this;
            }

            public Builder clearCreateOnDemandPolicyResponse() {
                result.hasCreateOnDemandPolicyResponse = false;
                result.createOnDemandPolicyResponse_ = ReplicationProto.CreateOnDemandPolicyResponse.getDefaultInstance();
                return this;
            }

            /**
             * The CheckForExistingDiskSafeRequest methods follow the same set, merge and clear
             * rules as the groups above.
             */
            public boolean hasCheckForExistingDiskSafeRequest() {
                return result.hasCheckForExistingDiskSafeRequest();
            }

            public ReplicationProto.CheckForExistingDiskSafeRequest getCheckForExistingDiskSafeRequest() {
                return result.getCheckForExistingDiskSafeRequest();
            }

            public Builder setCheckForExistingDiskSafeRequest(ReplicationProto.CheckForExistingDiskSafeRequest.Builder value) {
                result.hasCheckForExistingDiskSafeRequest = true;
                result.checkForExistingDiskSafeRequest_ = value.build();
                return this;
            }

            public Builder setCheckForExistingDiskSafeRequest(ReplicationProto.CheckForExistingDiskSafeRequest value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasCheckForExistingDiskSafeRequest = true;
                result.checkForExistingDiskSafeRequest_ = value;
                return this;
            }

            public Builder mergeCheckForExistingDiskSafeRequest(ReplicationProto.CheckForExistingDiskSafeRequest value) {
                if (result.hasCheckForExistingDiskSafeRequest() &&
                        result.checkForExistingDiskSafeRequest_ != ReplicationProto.CheckForExistingDiskSafeRequest.getDefaultInstance()) {
                    result.checkForExistingDiskSafeRequest_ =
                            ReplicationProto.CheckForExistingDiskSafeRequest.newBuilder(result.checkForExistingDiskSafeRequest_).mergeFrom(value).buildPartial();
                } else {
                    result.checkForExistingDiskSafeRequest_ = value;
                }
                result.hasCheckForExistingDiskSafeRequest = true;
                return this;
            }

            public Builder clearCheckForExistingDiskSafeRequest() {
                result.hasCheckForExistingDiskSafeRequest = false;
                result.checkForExistingDiskSafeRequest_ = ReplicationProto.CheckForExistingDiskSafeRequest.getDefaultInstance();
                return this;
            }

            /**
             * The CheckForExistingDiskSafeResponse methods follow the same set, merge and clear
             * rules as the groups above.
             */
            public boolean hasCheckForExistingDiskSafeResponse() {
                return result.hasCheckForExistingDiskSafeResponse();
            }

            public ReplicationProto.CheckForExistingDiskSafeResponse getCheckForExistingDiskSafeResponse() {
                return result.getCheckForExistingDiskSafeResponse();
            }

            public Builder setCheckForExistingDiskSafeResponse(ReplicationProto.CheckForExistingDiskSafeResponse.Builder value) {
                result.hasCheckForExistingDiskSafeResponse = true;
                result.checkForExistingDiskSafeResponse_ = value.build();
                return this;
            }

            public Builder setCheckForExistingDiskSafeResponse(ReplicationProto.CheckForExistingDiskSafeResponse value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasCheckForExistingDiskSafeResponse = true;
                result.checkForExistingDiskSafeResponse_ = value;
                return this;
            }

            public Builder mergeCheckForExistingDiskSafeResponse(ReplicationProto.CheckForExistingDiskSafeResponse value) {
                if (result.hasCheckForExistingDiskSafeResponse() &&
                        result.checkForExistingDiskSafeResponse_ != ReplicationProto.CheckForExistingDiskSafeResponse.getDefaultInstance()) {
                    result.checkForExistingDiskSafeResponse_ =
                            ReplicationProto.CheckForExistingDiskSafeResponse.newBuilder(result.checkForExistingDiskSafeResponse_).mergeFrom(value).buildPartial();
                } else {
                    result.checkForExistingDiskSafeResponse_ = value;
                }
                result.hasCheckForExistingDiskSafeResponse = true;
                return this;
            }

            public Builder clearCheckForExistingDiskSafeResponse() {
                result.hasCheckForExistingDiskSafeResponse = false;
                result.checkForExistingDiskSafeResponse_ = ReplicationProto.CheckForExistingDiskSafeResponse.getDefaultInstance();
                return this;
            }

            /**
             * The PrepareLogTransferRequest methods come from CommonProto rather than
             * ReplicationProto. Their presence, merge and clear rules match the replication
             * fields.
             */
            public boolean hasPrepareLogTransferRequest() {
                return result.hasPrepareLogTransferRequest();
            }

            public CommonProto.PrepareLogTransferRequest getPrepareLogTransferRequest() {
                return result.getPrepareLogTransferRequest();
            }

            public Builder setPrepareLogTransferRequest(CommonProto.PrepareLogTransferRequest.Builder value) {
                result.hasPrepareLogTransferRequest = true;
                result.prepareLogTransferRequest_ = value.build();
                return this;
            }

            public Builder setPrepareLogTransferRequest(CommonProto.PrepareLogTransferRequest value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasPrepareLogTransferRequest = true;
                result.prepareLogTransferRequest_ = value;
                return this;
            }

            public Builder mergePrepareLogTransferRequest(CommonProto.PrepareLogTransferRequest value) {
                if (result.hasPrepareLogTransferRequest() &&
                        result.prepareLogTransferRequest_ != CommonProto.PrepareLogTransferRequest.getDefaultInstance()) {
                    result.prepareLogTransferRequest_ =
                            CommonProto.PrepareLogTransferRequest.newBuilder(result.prepareLogTransferRequest_).mergeFrom(value).buildPartial();
                } else {
                    result.prepareLogTransferRequest_ = value;
                }
                result.hasPrepareLogTransferRequest = true;
                return this;
            }

            public Builder clearPrepareLogTransferRequest() {
                result.hasPrepareLogTransferRequest = false;
                result.prepareLogTransferRequest_ = CommonProto.PrepareLogTransferRequest.getDefaultInstance();
                return this;
            }

            /**
             * The PrepareLogTransferResponse methods follow the same set, merge and clear rules as
             * the request above.
             */
            public boolean hasPrepareLogTransferResponse() {
                return result.hasPrepareLogTransferResponse();
            }

            public CommonProto.PrepareLogTransferResponse getPrepareLogTransferResponse() {
                return result.getPrepareLogTransferResponse();
            }

            public Builder setPrepareLogTransferResponse(CommonProto.PrepareLogTransferResponse.Builder value) {
                result.hasPrepareLogTransferResponse = true;
                result.prepareLogTransferResponse_ = value.build();
                return this;
            }

            public Builder setPrepareLogTransferResponse(CommonProto.PrepareLogTransferResponse value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasPrepareLogTransferResponse = true;
                result.prepareLogTransferResponse_ = value;
                return this;
            }

            public Builder mergePrepareLogTransferResponse(CommonProto.PrepareLogTransferResponse value) {
                if (result.hasPrepareLogTransferResponse() &&
                        result.prepareLogTransferResponse_ != CommonProto.PrepareLogTransferResponse.getDefaultInstance()) {
                    result.prepareLogTransferResponse_ =
                            CommonProto.PrepareLogTransferResponse.newBuilder(result.prepareLogTransferResponse_).mergeFrom(value).buildPartial();
                } else {
                    result.prepareLogTransferResponse_ = value;
                }
                result.hasPrepareLogTransferResponse = true;
                return this;
            }

            public Builder clearPrepareLogTransferResponse() {
                result.hasPrepareLogTransferResponse = false;
                result.prepareLogTransferResponse_ = CommonProto.PrepareLogTransferResponse.getDefaultInstance();
                return this;
            }

            /**
             * The StartLogTransferRequest methods follow the same set, merge and clear rules as
             * the other log-transfer fields.
             */
            public boolean hasStartLogTransferRequest() {
                return result.hasStartLogTransferRequest();
            }

            public CommonProto.StartLogTransferRequest getStartLogTransferRequest() {
                return result.getStartLogTransferRequest();
            }

            public Builder setStartLogTransferRequest(CommonProto.StartLogTransferRequest.Builder value) {
                result.hasStartLogTransferRequest = true;
                result.startLogTransferRequest_ = value.build();
                return this;
            }

            public Builder setStartLogTransferRequest(CommonProto.StartLogTransferRequest value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasStartLogTransferRequest = true;
                result.startLogTransferRequest_ = value;
                return this;
            }

            public Builder mergeStartLogTransferRequest(CommonProto.StartLogTransferRequest value) {
                if (result.hasStartLogTransferRequest() &&
                        result.startLogTransferRequest_ != CommonProto.StartLogTransferRequest.getDefaultInstance()) {
                    result.startLogTransferRequest_ =
                            CommonProto.StartLogTransferRequest.newBuilder(result.startLogTransferRequest_).mergeFrom(value).buildPartial();
                } else {
                    result.startLogTransferRequest_ = value;
                }
                result.hasStartLogTransferRequest = true;
                return this;
            }

            public Builder clearStartLogTransferRequest() {
                result.hasStartLogTransferRequest = false;
                result.startLogTransferRequest_ = CommonProto.StartLogTransferRequest.getDefaultInstance();
                return this;
            }

            /**
             * Buffer offers only has, get and the two setters. To change it, the whole value has
             * to be set again.
             */
            public boolean hasBuffer() {
                return result.hasBuffer();
            }

            public CommonProto.Buffer getBuffer() {
                return result.getBuffer();
            }

            /**
             * The builder form raises the flag before build(), so a failing build leaves the field
             * marked present with its old payload.
             */
            public Builder setBuffer(CommonProto.Buffer.Builder value) {
                result.hasBuffer = true;
                result.buffer_ = value.build();
                return this;
            }

            public Builder setBuffer(CommonProto.Buffer value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasBuffer = true;
                result.buffer_ = value;
                return this;
            }

      public Builder mergeBuffer(com.dalralin.backup.server.net.CommonProto.Buffer value) {
        // The identity check against the default instance lets an unset or default field be
        // replaced by reference, with no copy-and-merge. Only a field that already holds a
        // non-default value is merged field by field.
        if (result.hasBuffer() &&
            result.buffer_ != com.dalralin.backup.server.net.CommonProto.Buffer.getDefaultInstance()) {
          // Uses buildPartial rather than build, so a merge that leaves required inner fields
          // unset does not throw here. That check is left to whoever builds the outer message.
          result.buffer_ =
            com.dalralin.backup.server.net.CommonProto.Buffer.newBuilder(result.buffer_).mergeFrom(value).buildPartial();
        } else {
          result.buffer_ = value;
        }
        // Merging marks the field present even when the value carries no fields of its own. For
        // example, merging a default Buffer into an unset field leaves hasBuffer true.
        result.hasBuffer = true;
        return this;
      }
      public Builder clearBuffer() {
        // Resetting the value to the default instance as well as the flag keeps getters from
        // returning the old value after a clear.
        result.hasBuffer = false;
        result.buffer_ = com.dalralin.backup.server.net.CommonProto.Buffer.getDefaultInstance();
        return this;
      }

      public boolean hasEndOfStream() {
        return result.hasEndOfStream();
      }
      public com.dalralin.backup.server.net.CommonProto.EndOfStream getEndOfStream() {
        return result.getEndOfStream();
      }
      public Builder setEndOfStream(com.dalralin.backup.server.net.CommonProto.EndOfStream value) {
        // Null is rejected before the flag is touched, so a call that throws leaves the builder
        // unchanged.
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasEndOfStream = true;
        result.endOfStream_ = value;
        return this;
      }
      /**
       * Uses build() rather than buildPartial(), so a nested message missing required fields is
       * refused when it is set.
       */
      public Builder setEndOfStream(com.dalralin.backup.server.net.CommonProto.EndOfStream.Builder builderForValue) {
        result.hasEndOfStream = true;
        result.endOfStream_ = builderForValue.build();
        return this;
      }
      /**
       * Follows the same rule as mergeBuffer. An unset or default field is replaced by value;
       * otherwise value's set fields overwrite or extend a copy of the current one.
       */
      public Builder mergeEndOfStream(com.dalralin.backup.server.net.CommonProto.EndOfStream value) {
        if (result.hasEndOfStream() &&
            result.endOfStream_ != com.dalralin.backup.server.net.CommonProto.EndOfStream.getDefaultInstance()) {
          result.endOfStream_ =
            com.dalralin.backup.server.net.CommonProto.EndOfStream.newBuilder(result.endOfStream_).mergeFrom(value).buildPartial();
        } else {
          result.endOfStream_ = value;
        }
        result.hasEndOfStream = true;
        return this;
      }
      /**
       * Afterwards hasEndOfStream is false and getEndOfStream returns the default instance, never
       * null.
       */
      public Builder clearEndOfStream() {
        result.hasEndOfStream = false;
        result.endOfStream_ = com.dalralin.backup.server.net.CommonProto.EndOfStream.getDefaultInstance();
        return this;
      }

      public boolean hasReplaceComplexArchivingSettingsRequest() {
        return result.hasReplaceComplexArchivingSettingsRequest();
      }
      public com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest getReplaceComplexArchivingSettingsRequest() {
        return result.getReplaceComplexArchivingSettingsRequest();
      }
      /**
       * Replaces any earlier value outright, including fields that value leaves unset. Use the
       * merge method to combine the two instead.
       */
      public Builder setReplaceComplexArchivingSettingsRequest(com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasReplaceComplexArchivingSettingsRequest = true;
        result.replaceComplexArchivingSettingsRequest_ = value;
        return this;
      }
      public Builder setReplaceComplexArchivingSettingsRequest(com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest.Builder builderForValue) {
        result.hasReplaceComplexArchivingSettingsRequest = true;
        result.replaceComplexArchivingSettingsRequest_ = builderForValue.build();
        return this;
      }
      /**
       * If the current value is non-default, a copy of it is made and value is merged into that
       * copy. The instance stored before is never modified in place.
       */
      public Builder mergeReplaceComplexArchivingSettingsRequest(com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest value) {
        if (result.hasReplaceComplexArchivingSettingsRequest() &&
            result.replaceComplexArchivingSettingsRequest_ != com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest.getDefaultInstance()) {
          result.replaceComplexArchivingSettingsRequest_ =
            com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest.newBuilder(result.replaceComplexArchivingSettingsRequest_).mergeFrom(value).buildPartial();
        } else {
          result.replaceComplexArchivingSettingsRequest_ = value;
        }
        result.hasReplaceComplexArchivingSettingsRequest = true;
        return this;
      }
      /**
       * Restores both the flag and the default value, so the field reads as it did on a fresh
       * builder.
       */
      public Builder clearReplaceComplexArchivingSettingsRequest() {
        result.hasReplaceComplexArchivingSettingsRequest = false;
        result.replaceComplexArchivingSettingsRequest_ = com.dalralin.backup.server.net.ReplicationProto.ReplaceComplexArchivingSettingsRequest.getDefaultInstance();
        return this;
      }

      public boolean hasGetComplexArchivingSettingsRequest() {
        return result.hasGetComplexArchivingSettingsRequest();
      }
      public com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest getGetComplexArchivingSettingsRequest() {
        return result.getGetComplexArchivingSettingsRequest();
      }
      /**
       * A rejected null leaves the field's earlier value and flag as they were.
       */
      public Builder setGetComplexArchivingSettingsRequest(com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasGetComplexArchivingSettingsRequest = true;
        result.getComplexArchivingSettingsRequest_ = value;
        return this;
      }
      public Builder setGetComplexArchivingSettingsRequest(com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest.Builder builderForValue) {
        result.hasGetComplexArchivingSettingsRequest = true;
        result.getComplexArchivingSettingsRequest_ = builderForValue.build();
        return this;
      }
      /**
       * When the field is unset or holds the default instance, value is stored as given rather
       * than copied.
       */
      public Builder mergeGetComplexArchivingSettingsRequest(com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest value) {
        if (result.hasGetComplexArchivingSettingsRequest() &&
            result.getComplexArchivingSettingsRequest_ != com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest.getDefaultInstance()) {
          result.getComplexArchivingSettingsRequest_ =
            com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest.newBuilder(result.getComplexArchivingSettingsRequest_).mergeFrom(value).buildPartial();
        } else {
          result.getComplexArchivingSettingsRequest_ = value;
        }
        result.hasGetComplexArchivingSettingsRequest = true;
        return this;
      }
      public Builder clearGetComplexArchivingSettingsRequest() {
        result.hasGetComplexArchivingSettingsRequest = false;
        result.getComplexArchivingSettingsRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsRequest.getDefaultInstance();
        return this;
      }

      /**
       * Reads through to the message under construction, so it reflects set, merge and clear calls
       * made on this builder.
       */
      public boolean hasGetComplexArchivingSettingsResponse() {
        return result.hasGetComplexArchivingSettingsResponse();
      }
      public com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse getGetComplexArchivingSettingsResponse() {
        return result.getGetComplexArchivingSettingsResponse();
      }
      public Builder setGetComplexArchivingSettingsResponse(com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasGetComplexArchivingSettingsResponse = true;
        result.getComplexArchivingSettingsResponse_ = value;
        return this;
      }
      public Builder setGetComplexArchivingSettingsResponse(com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse.Builder builderForValue) {
        result.hasGetComplexArchivingSettingsResponse = true;
        result.getComplexArchivingSettingsResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Combines with any earlier non-default value instead of replacing it. A call on an unset
       * field acts like a plain set.
       */
      public Builder mergeGetComplexArchivingSettingsResponse(com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse value) {
        if (result.hasGetComplexArchivingSettingsResponse() &&
            result.getComplexArchivingSettingsResponse_ != com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse.getDefaultInstance()) {
          result.getComplexArchivingSettingsResponse_ =
            com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse.newBuilder(result.getComplexArchivingSettingsResponse_).mergeFrom(value).buildPartial();
        } else {
          result.getComplexArchivingSettingsResponse_ = value;
        }
        result.hasGetComplexArchivingSettingsResponse = true;
        return this;
      }
      public Builder clearGetComplexArchivingSettingsResponse() {
        result.hasGetComplexArchivingSettingsResponse = false;
        result.getComplexArchivingSettingsResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetComplexArchivingSettingsResponse.getDefaultInstance();
        return this;
      }

      public boolean hasRecoveryPointCompletedRequest() {
        return result.hasRecoveryPointCompletedRequest();
      }
      public com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest getRecoveryPointCompletedRequest() {
        return result.getRecoveryPointCompletedRequest();
      }
      /**
       * The null check must come before the assignments; otherwise a null would be stored with the
       * flag already true.
       */
      public Builder setRecoveryPointCompletedRequest(com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasRecoveryPointCompletedRequest = true;
        result.recoveryPointCompletedRequest_ = value;
        return this;
      }
      public Builder setRecoveryPointCompletedRequest(com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest.Builder builderForValue) {
        result.hasRecoveryPointCompletedRequest = true;
        result.recoveryPointCompletedRequest_ = builderForValue.build();
        return this;
      }
      /**
       * A default instance already stored counts as empty, so value takes its place without a
       * field-by-field merge.
       */
      public Builder mergeRecoveryPointCompletedRequest(com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest value) {
        if (result.hasRecoveryPointCompletedRequest() &&
            result.recoveryPointCompletedRequest_ != com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest.getDefaultInstance()) {
          result.recoveryPointCompletedRequest_ =
            com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest.newBuilder(result.recoveryPointCompletedRequest_).mergeFrom(value).buildPartial();
        } else {
          result.recoveryPointCompletedRequest_ = value;
        }
        result.hasRecoveryPointCompletedRequest = true;
        return this;
      }
      /**
       * Flag and value are reset together, so a cleared field cannot report present while holding
       * stale data.
       */
      public Builder clearRecoveryPointCompletedRequest() {
        result.hasRecoveryPointCompletedRequest = false;
        result.recoveryPointCompletedRequest_ = com.dalralin.backup.server.net.ReplicationProto.RecoveryPointCompleteRequest.getDefaultInstance();
        return this;
      }

      public boolean hasGetRetentionSettingsRequest() {
        return result.hasGetRetentionSettingsRequest();
      }
      public com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest getGetRetentionSettingsRequest() {
        return result.getGetRetentionSettingsRequest();
      }
      /**
       * Setting again discards the previous request entirely, whatever it held.
       */
      public Builder setGetRetentionSettingsRequest(com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasGetRetentionSettingsRequest = true;
        result.getRetentionSettingsRequest_ = value;
        return this;
      }
      public Builder setGetRetentionSettingsRequest(com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest.Builder builderForValue) {
        result.hasGetRetentionSettingsRequest = true;
        result.getRetentionSettingsRequest_ = builderForValue.build();
        return this;
      }
      /**
       * The result is assembled with buildPartial, so missing required fields in either value do
       * not stop the merge.
       */
      public Builder mergeGetRetentionSettingsRequest(com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest value) {
        if (result.hasGetRetentionSettingsRequest() &&
            result.getRetentionSettingsRequest_ != com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest.getDefaultInstance()) {
          result.getRetentionSettingsRequest_ =
            com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest.newBuilder(result.getRetentionSettingsRequest_).mergeFrom(value).buildPartial();
        } else {
          result.getRetentionSettingsRequest_ = value;
        }
        result.hasGetRetentionSettingsRequest = true;
        return this;
      }
      public Builder clearGetRetentionSettingsRequest() {
        result.hasGetRetentionSettingsRequest = false;
        result.getRetentionSettingsRequest_ = com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsRequest.getDefaultInstance();
        return this;
      }

      public boolean hasGetRetentionSettingsResponse() {
        return result.hasGetRetentionSettingsResponse();
      }
      public com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse getGetRetentionSettingsResponse() {
        return result.getGetRetentionSettingsResponse();
      }
      /**
       * Null is refused up front, keeping the invariant that a present field always holds a
       * non-null value.
       */
      public Builder setGetRetentionSettingsResponse(com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasGetRetentionSettingsResponse = true;
        result.getRetentionSettingsResponse_ = value;
        return this;
      }
      public Builder setGetRetentionSettingsResponse(com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse.Builder builderForValue) {
        result.hasGetRetentionSettingsResponse = true;
        result.getRetentionSettingsResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Merging always leaves the flag true, even when nothing new was added.
       */
      public Builder mergeGetRetentionSettingsResponse(com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse value) {
        if (result.hasGetRetentionSettingsResponse() &&
            result.getRetentionSettingsResponse_ != com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse.getDefaultInstance()) {
          result.getRetentionSettingsResponse_ =
            com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse.newBuilder(result.getRetentionSettingsResponse_).mergeFrom(value).buildPartial();
        } else {
          result.getRetentionSettingsResponse_ = value;
        }
        result.hasGetRetentionSettingsResponse = true;
        return this;
      }
      public Builder clearGetRetentionSettingsResponse() {
        result.hasGetRetentionSettingsResponse = false;
        result.getRetentionSettingsResponse_ = com.dalralin.backup.server.net.ReplicationProto.GetRetentionSettingsResponse.getDefaultInstance();
        return this;
      }

      public boolean hasQuickMysqlRestoreRequest() {
        return result.hasQuickMysqlRestoreRequest();
      }
      public com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest getQuickMysqlRestoreRequest() {
        return result.getQuickMysqlRestoreRequest();
      }
      /**
       * The restore request is stored by reference. Later use of the same instance elsewhere sees
       * this same object.
       */
      public Builder setQuickMysqlRestoreRequest(com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.hasQuickMysqlRestoreRequest = true;
        result.quickMysqlRestoreRequest_ = value;
        return this;
      }
      /**
       * Building here means later changes to builderForValue do not reach the stored request.
       */
      public Builder setQuickMysqlRestoreRequest(com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest.Builder builderForValue) {
        result.hasQuickMysqlRestoreRequest = true;
        result.quickMysqlRestoreRequest_ = builderForValue.build();
        return this;
      }
      /**
       * The merge goes through a fresh builder seeded from the current request, so the earlier
       * stored instance stays unchanged.
       */
      public Builder mergeQuickMysqlRestoreRequest(com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest value) {
        if (result.hasQuickMysqlRestoreRequest() &&
            result.quickMysqlRestoreRequest_ != com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest.getDefaultInstance()) {
          result.quickMysqlRestoreRequest_ =
            com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest.newBuilder(result.quickMysqlRestoreRequest_).mergeFrom(value).buildPartial();
        } else {
          result.quickMysqlRestoreRequest_ = value;
        }
        result.hasQuickMysqlRestoreRequest = true;
        return this;
      }
      /**
       * After this call hasQuickMysqlRestoreRequest is false and the getter returns the default
       * request.
       */
      public Builder clearQuickMysqlRestoreRequest() {
        result.hasQuickMysqlRestoreRequest = false;
        result.quickMysqlRestoreRequest_ = com.dalralin.backup.server.net.RestoreProto.QuickMySQLRestoreRequest.getDefaultInstance();
        return this;
      }

      public boolean hasQuickMysqlRestoreResponse() { return result.hasQuickMysqlRestoreResponse(); }
      public RestoreProto.QuickMySQLRestoreResponse getQuickMysqlRestoreResponse() { return result.getQuickMysqlRestoreResponse(); }
      /**
       * Replaces any previous value outright, with no field-wise combining; use the merge method
       * to combine.
       */
      public Builder setQuickMysqlRestoreResponse( RestoreProto.QuickMySQLRestoreResponse value) {
        // The null check comes before the flag is set, so a null argument leaves both the flag and
        // the value unchanged.
        if (value == null) { throw new NullPointerException(); }
        result.hasQuickMysqlRestoreResponse = true;
        result.quickMysqlRestoreResponse_ = value;
        return this;
      }
      /**
       * Stores a built snapshot of the builder, not the builder itself, so later changes to
       * builderForValue do not reach this message. build() throws UninitializedMessageException if
       * the builder lacks required fields.
       */
      public Builder setQuickMysqlRestoreResponse( RestoreProto.QuickMySQLRestoreResponse.Builder builderForValue) {
        result.hasQuickMysqlRestoreResponse = true;
        result.quickMysqlRestoreResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Combines value into whatever this field already holds, following protobuf mergeFrom rules.
       * Scalar fields set in value overwrite existing ones, and repeated fields are appended. For
       * example, existing {a=1} merged with {b=2} gives {a=1, b=2}, and existing {a=1} merged with
       * {a=5} gives {a=5}.
       */
      public MasterMessage.Builder mergeQuickMysqlRestoreResponse( RestoreProto.QuickMySQLRestoreResponse value) {
    		try
    		{
	        // Compares by reference with !=, not equals(). Only the shared default instance itself
	        // takes the replace path; a separately built empty message counts as existing content
	        // and goes through a field-wise merge.
	        if (result.hasQuickMysqlRestoreResponse() && result.quickMysqlRestoreResponse_ != RestoreProto.QuickMySQLRestoreResponse.getDefaultInstance()) {
	          // buildPartial() is used so the combined result is kept even if it still lacks
	          // required fields; checking for them is left to whoever finally builds the outer
	          // message.
	          result.quickMysqlRestoreResponse_ = RestoreProto.QuickMySQLRestoreResponse.newBuilder(result.quickMysqlRestoreResponse_).mergeFrom(value).buildPartial();
	        } else {
	          // When nothing real is stored yet there is nothing to combine, so value is stored as
	          // is and the default instance is not copied.
	          result.quickMysqlRestoreResponse_ = value;
	        }
	        // Set on both paths, so after a merge the field reads as present even when value was
	        // itself empty.
	        result.hasQuickMysqlRestoreResponse = true;
    		}
    		catch(UninitializedMessageException ex)
    		{
    			throw ex;
    		}
    		return this;
      }

      /**
       * Resets to the freshly constructed state, with the flag false and the value back to the
       * default instance. A later merge then takes the plain-replace path.
       */
      public MasterMessage.Builder clearQuickMysqlRestoreResponse() {
        result.hasQuickMysqlRestoreResponse = false;
        // Restores the default instance instead of null, so reads after a clear still return a
        // message object.
        result.quickMysqlRestoreResponse_ = RestoreProto.QuickMySQLRestoreResponse.getDefaultInstance();
        return this;
      }

      /**
       * Same presence-flag, set, merge and clear rules as the quick restore response field above.
       */
      public boolean hasQuickMysqlRestorePing() { return result.hasQuickMysqlRestorePing(); }
      public RestoreProto.QuickMySQLRestorePing getQuickMysqlRestorePing() { return result.getQuickMysqlRestorePing(); }
      public Builder setQuickMysqlRestorePing( RestoreProto.QuickMySQLRestorePing value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasQuickMysqlRestorePing = true;
        result.quickMysqlRestorePing_ = value;
        return this;
      }
      public Builder setQuickMysqlRestorePing( RestoreProto.QuickMySQLRestorePing.Builder builderForValue) {
        result.hasQuickMysqlRestorePing = true;
        result.quickMysqlRestorePing_ = builderForValue.build();
        return this;
      }
      public MasterMessage.Builder mergeQuickMysqlRestorePing( RestoreProto.QuickMySQLRestorePing value) {
    		try
    		{
	        // Same reference check as the first merge: only the shared default instance counts as
	        // empty.
	        if (result.hasQuickMysqlRestorePing() && result.quickMysqlRestorePing_ != RestoreProto.QuickMySQLRestorePing.getDefaultInstance()) {
	          result.quickMysqlRestorePing_ = RestoreProto.QuickMySQLRestorePing.newBuilder(result.quickMysqlRestorePing_).mergeFrom(value).buildPartial();
	        } else {
	          result.quickMysqlRestorePing_ = value;
	        }
	        result.hasQuickMysqlRestorePing = true;
    		}
    		catch(UninitializedMessageException ex)
    		{
    			throw ex;
    		}
    		return this;
      }

      public MasterMessage.Builder clearQuickMysqlRestorePing() {
        result.hasQuickMysqlRestorePing = false;
        result.quickMysqlRestorePing_ = RestoreProto.QuickMySQLRestorePing.getDefaultInstance();
        return this;
      }

      /**
       * Same pattern as above. The getter carries an extra "Get" prefix because the field name
       * already starts with "get".
       */
      public boolean hasGetMysqlInstanceConfigurationRequest() { return result.hasGetMysqlInstanceConfigurationRequest();  }
      public RestoreProto.GetMySQLInstanceConfigurationRequest getGetMysqlInstanceConfigurationRequest() { return result.getGetMysqlInstanceConfigurationRequest(); }
      public Builder setGetMysqlInstanceConfigurationRequest( RestoreProto.GetMySQLInstanceConfigurationRequest value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasGetMysqlInstanceConfigurationRequest = true;
        result.getMysqlInstanceConfigurationRequest_ = value;
        return this;
      }
      public Builder setGetMysqlInstanceConfigurationRequest( RestoreProto.GetMySQLInstanceConfigurationRequest.Builder builderForValue) {
        result.hasGetMysqlInstanceConfigurationRequest = true;
        result.getMysqlInstanceConfigurationRequest_ = builderForValue.build();
        return this;
      }
      public MasterMessage.Builder mergeGetMysqlInstanceConfigurationRequest( RestoreProto.GetMySQLInstanceConfigurationRequest value) {
    		try
    		{
	        // Reference comparison again, so a distinct empty request is merged field-wise rather
	        // than replaced.
	        if (result.hasGetMysqlInstanceConfigurationRequest() && result.getMysqlInstanceConfigurationRequest_ != RestoreProto.GetMySQLInstanceConfigurationRequest.getDefaultInstance()) {
	          result.getMysqlInstanceConfigurationRequest_ = RestoreProto.GetMySQLInstanceConfigurationRequest.newBuilder(result.getMysqlInstanceConfigurationRequest_).mergeFrom(value).buildPartial();
	        } else {
	          result.getMysqlInstanceConfigurationRequest_ = value;
	        }
	        result.hasGetMysqlInstanceConfigurationRequest = true;
    		}
    		catch(UninitializedMessageException ex)
    		{
    			throw ex;
    		}
    		return this;
      }

      public MasterMessage.Builder clearGetMysqlInstanceConfigurationRequest() {
        result.hasGetMysqlInstanceConfigurationRequest = false;
        result.getMysqlInstanceConfigurationRequest_ = RestoreProto.GetMySQLInstanceConfigurationRequest.getDefaultInstance();
        return this;
      }

      /**
       * Same pattern as the configuration request field, applied to the response type.
       */
      public boolean hasGetMysqlInstanceConfigurationResponse() { return result.hasGetMysqlInstanceConfigurationResponse();  }
      public RestoreProto.GetMySQLInstanceConfigurationResponse getGetMysqlInstanceConfigurationResponse() { return result.getGetMysqlInstanceConfigurationResponse(); }
      public Builder setGetMysqlInstanceConfigurationResponse( RestoreProto.GetMySQLInstanceConfigurationResponse value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasGetMysqlInstanceConfigurationResponse = true;
        result.getMysqlInstanceConfigurationResponse_ = value;
        return this;
      }
      public Builder setGetMysqlInstanceConfigurationResponse( RestoreProto.GetMySQLInstanceConfigurationResponse.Builder builderForValue) {
        result.hasGetMysqlInstanceConfigurationResponse = true;
        result.getMysqlInstanceConfigurationResponse_ = builderForValue.build();
        return this;
      }
      public MasterMessage.Builder mergeGetMysqlInstanceConfigurationResponse( RestoreProto.GetMySQLInstanceConfigurationResponse value) {
    		try
    		{
	        if (result.hasGetMysqlInstanceConfigurationResponse() && result.getMysqlInstanceConfigurationResponse_ != RestoreProto.GetMySQLInstanceConfigurationResponse.getDefaultInstance()) {
	          result.getMysqlInstanceConfigurationResponse_ = RestoreProto.GetMySQLInstanceConfigurationResponse.newBuilder(result.getMysqlInstanceConfigurationResponse_).mergeFrom(value).buildPartial();
	        } else {
	          result.getMysqlInstanceConfigurationResponse_ = value;
	        }
	        result.hasGetMysqlInstanceConfigurationResponse = true;
    		}
    		catch(UninitializedMessageException ex)
    		{
    			throw ex;
    		}
    		return this;
      }

      public MasterMessage.Builder clearGetMysqlInstanceConfigurationResponse() {
        result.hasGetMysqlInstanceConfigurationResponse = false;
        result.getMysqlInstanceConfigurationResponse_ = RestoreProto.GetMySQLInstanceConfigurationResponse.getDefaultInstance();
        return this;
      }

      /**
       * Same presence-flag, set, merge and clear rules as the fields above.
       */
      public boolean hasQuickMysqlRestoreCancel() { return result.hasQuickMysqlRestoreCancel(); }
      public RestoreProto.QuickMySQLRestoreCancel getQuickMysqlRestoreCancel() { return result.getQuickMysqlRestoreCancel(); }
      public Builder setQuickMysqlRestoreCancel( RestoreProto.QuickMySQLRestoreCancel value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasQuickMysqlRestoreCancel = true;
        result.quickMysqlRestoreCancel_ = value;
        return this;
      }
      public Builder setQuickMysqlRestoreCancel( RestoreProto.QuickMySQLRestoreCancel.Builder builderForValue) {
        result.hasQuickMysqlRestoreCancel = true;
        result.quickMysqlRestoreCancel_ = builderForValue.build();
        return this;
      }
      public MasterMessage.Builder mergeQuickMysqlRestoreCancel( RestoreProto.QuickMySQLRestoreCancel value) {
    		try
    		{
	        if (result.hasQuickMysqlRestoreCancel() && result.quickMysqlRestoreCancel_ != RestoreProto.QuickMySQLRestoreCancel.getDefaultInstance()) {
	          result.quickMysqlRestoreCancel_ = RestoreProto.QuickMySQLRestoreCancel.newBuilder(result.quickMysqlRestoreCancel_).mergeFrom(value).buildPartial();
	        } else {
	          result.quickMysqlRestoreCancel_ = value;
	        }
	        result.hasQuickMysqlRestoreCancel = true;
    		}
    		catch(UninitializedMessageException ex)
    		{
    			throw ex;
    		}
    		return this;
      }

      public MasterMessage.Builder clearQuickMysqlRestoreCancel() {
        result.hasQuickMysqlRestoreCancel = false;
        result.quickMysqlRestoreCancel_ = RestoreProto.QuickMySQLRestoreCancel.getDefaultInstance();
        return this;
      }

      /**
       * Same presence-flag, set, merge and clear rules as the fields above.
       */
      public boolean hasMysqlStopInstanceRequest() { return result.hasMysqlStopInstanceRequest();  }
      public RestoreProto.MySQLStopInstanceRequest getMysqlStopInstanceRequest() { return result.getMysqlStopInstanceRequest(); }
      public Builder setMysqlStopInstanceRequest( RestoreProto.MySQLStopInstanceRequest value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasMysqlStopInstanceRequest = true;
        result.mysqlStopInstanceRequest_ = value;
        return this;
      }
      public Builder setMysqlStopInstanceRequest( RestoreProto.MySQLStopInstanceRequest.Builder builderForValue) {
        result.hasMysqlStopInstanceRequest = true;
        result.mysqlStopInstanceRequest_ = builderForValue.build();
        return this;
      }
      public MasterMessage.Builder mergeMysqlStopInstanceRequest( RestoreProto.MySQLStopInstanceRequest value) {
    		try
    		{
	        if (result.hasMysqlStopInstanceRequest() && result.mysqlStopInstanceRequest_ != RestoreProto.MySQLStopInstanceRequest.getDefaultInstance()) {
	          result.mysqlStopInstanceRequest_ = RestoreProto.MySQLStopInstanceRequest.newBuilder(result.mysqlStopInstanceRequest_).mergeFrom(value).buildPartial();
	        } else {
	          result.mysqlStopInstanceRequest_ = value;
	        }
	        result.hasMysqlStopInstanceRequest = true;
    		}
    		catch(UninitializedMessageException ex)
    		{
    			throw ex;
    		}
    		return this;
      }

      public MasterMessage.Builder clearMysqlStopInstanceRequest() {
        result.hasMysqlStopInstanceRequest = false;
        result.mysqlStopInstanceRequest_ = RestoreProto.MySQLStopInstanceRequest.getDefaultInstance();
        return this;
      }

      /**
       * Same presence-flag, set, merge and clear rules as the fields above.
       */
      public boolean hasMysqlUpgradeInstanceRequest() { return result.hasMysqlUpgradeInstanceRequest(); }
      public RestoreProto.MySQLUpgradeInstanceRequest getMysqlUpgradeInstanceRequest() { return result.getMysqlUpgradeInstanceRequest(); }
      public Builder setMysqlUpgradeInstanceRequest( RestoreProto.MySQLUpgradeInstanceRequest value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasMysqlUpgradeInstanceRequest = true;
        result.mysqlUpgradeInstanceRequest_ = value;
        return this;
      }
      public Builder setMysqlUpgradeInstanceRequest( RestoreProto.MySQLUpgradeInstanceRequest.Builder builderForValue) {
        result.hasMysqlUpgradeInstanceRequest = true;
        result.mysqlUpgradeInstanceRequest_ = builderForValue.build();
        return this;
      }
      public MasterMessage.Builder mergeMysqlUpgradeInstanceRequest( RestoreProto.MySQLUpgradeInstanceRequest value) {
    		try
    		{
	        if (result.hasMysqlUpgradeInstanceRequest() && result.mysqlUpgradeInstanceRequest_ != RestoreProto.MySQLUpgradeInstanceRequest.getDefaultInstance()) {
	          result.mysqlUpgradeInstanceRequest_ = RestoreProto.MySQLUpgradeInstanceRequest.newBuilder(result.mysqlUpgradeInstanceRequest_).mergeFrom(value).buildPartial();
	        } else {
	          result.mysqlUpgradeInstanceRequest_ = value;
	        }
	        result.hasMysqlUpgradeInstanceRequest = true;
    		}
    		catch(UninitializedMessageException ex)
    		{
    			throw ex;
    		}
    		return this;
      }

      public MasterMessage.Builder clearMysqlUpgradeInstanceRequest() {
        result.hasMysqlUpgradeInstanceRequest = false;
        result.mysqlUpgradeInstanceRequest_ = RestoreProto.MySQLUpgradeInstanceRequest.getDefaultInstance();
        return this;
      }

      /**
       * Same presence-flag, set, merge and clear rules as the fields above.
       */
      public boolean hasMysqlUpgradeInstanceResponse() { return result.hasMysqlUpgradeInstanceResponse(); }
      public RestoreProto.MySQLUpgradeInstanceResponse getMysqlUpgradeInstanceResponse() { return result.getMysqlUpgradeInstanceResponse(); }
      public Builder setMysqlUpgradeInstanceResponse( RestoreProto.MySQLUpgradeInstanceResponse value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasMysqlUpgradeInstanceResponse = true;
        result.mysqlUpgradeInstanceResponse_ = value;
        return this;
      }

      /**
       * As with the other builder overloads, the message is snapshotted with build(), so later
       * edits to builderForValue are not seen here.
       */
      public Builder setMysqlUpgradeInstanceResponse( RestoreProto.MySQLUpgradeInstanceResponse.Builder builderForValue) {
        result.hasMysqlUpgradeInstanceResponse = true;
        result.mysqlUpgradeInstanceResponse_ = builderForValue.build();
        return this;
      }

      public MasterMessage.Builder mergeMysqlUpgradeInstanceResponse( RestoreProto.MySQLUpgradeInstanceResponse value) {
    		try
    		{
	        // Same reference check against the default instance as in the earlier merge methods.
	        if (result.hasMysqlUpgradeInstanceResponse() && result.mysqlUpgradeInstanceResponse_ != RestoreProto.MySQLUpgradeInstanceResponse.getDefaultInstance()) {
	          result.mysqlUpgradeInstanceResponse_ = RestoreProto.MySQLUpgradeInstanceResponse.newBuilder(result.mysqlUpgradeInstanceResponse_).mergeFrom(value).buildPartial();
	        } else {
	          result.mysqlUpgradeInstanceResponse_ = value;
	        }
	        result.hasMysqlUpgradeInstanceResponse = true;
    		}
    		catch(UninitializedMessageException ex)
    		{
    			throw ex;
    		}
    		return this;
      }

      public MasterMessage.Builder clearMysqlUpgradeInstanceResponse() {
        result.hasMysqlUpgradeInstanceResponse = false;
        result.mysqlUpgradeInstanceResponse_ = RestoreProto.MySQLUpgradeInstanceResponse.getDefaultInstance();
        return this;
      }

      /**
       * Read-only access that delegates to result, matching the has and get pairs of the other
       * fields.
       */
      public boolean hasCpanelMysqlListdbRequest() { return result.hasCpanelMysqlListdbRequest(); }
      public ControlPanelProto.CPanelListMysqlDatabasesRequest getCpanelMysqlListdbRequest() { return result.getCpanelMysqlListdbRequest(); }

      public Builder setCpanelMysqlListdbRequest(com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest value) {
        try {
          // Null is rejected before anything is written, so this setter leaves the flag and the
          // field unchanged on a null argument.
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasCpanelMysqlListdbRequest = true;
          result.cpanelMysqlListdbRequest_ = value;
          return this;
        } finally {
        }
      }
      
      /**
       * This overload stores the message returned by builderForValue.build(), not the builder
       * itself. The protobuf build() throws if required fields of that sub-message are unset.
       */
      public Builder setCpanelMysqlListdbRequest(
          com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest.Builder builderForValue) {
        result.hasCpanelMysqlListdbRequest = true;
        result.cpanelMysqlListdbRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Merging is field-wise only when the field is already present and holds something other
       * than the shared default instance. The check is by reference, so an empty message that is
       * not the default instance still takes the merge path. Otherwise the incoming value replaces
       * the field outright.
       */
      public Builder mergeCpanelMysqlListdbRequest(com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest value) {
        try {
          if (result.hasCpanelMysqlListdbRequest() &&
              result.cpanelMysqlListdbRequest_ != 
                com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest.getDefaultInstance()) {
            // buildPartial() skips the required-field check that build() performs, so a merged
            // value with unset required fields is stored as is.
            result.cpanelMysqlListdbRequest_ =
              com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest.newBuilder(result.cpanelMysqlListdbRequest_).mergeFrom(value).buildPartial();
          } else {
            result.cpanelMysqlListdbRequest_ = value;
          }
          // Presence is set on both branches, so after any merge the has-method reports true, even
          // when the stored value is the default instance.
          result.hasCpanelMysqlListdbRequest = true;
        } finally {
        }
        return this;
      }
      /**
       * Restores the shared default instance rather than null, so the getter keeps returning a
       * usable message. A later merge then takes the plain-replace path because of the reference
       * check.
       */
      public Builder clearCpanelMysqlListdbRequest() {
    	result.hasCpanelMysqlListdbRequest = false;
        result.cpanelMysqlListdbRequest_ = com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesRequest.getDefaultInstance();
        return this;
      }

      /**
       * Reads through to result, so an unset field reports false here and its getter yields the
       * default instance.
       */
      public boolean hasCpanelMysqlListdbResponse() {
        return result.hasCpanelMysqlListdbResponse();
      }
      public com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse getCpanelMysqlListdbResponse() {
        return result.getCpanelMysqlListdbResponse();
      }
      public Builder setCpanelMysqlListdbResponse(com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse value) {
        try {
          if (value == null) {
            throw new NullPointerException();
          }
    	  result.hasCpanelMysqlListdbResponse = true;
          result.cpanelMysqlListdbResponse_ = value;
          return this;
        } finally {
        }
      }
      
      public Builder setCpanelMysqlListdbResponse(
          com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse.Builder builderForValue) {
    	result.hasCpanelMysqlListdbResponse = true;
        result.cpanelMysqlListdbResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as the cPanel request: merge only into a present, non-default value, else
       * replace. Presence is set either way.
       */
      public Builder mergeCpanelMysqlListdbResponse(com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse value) {
        try {
          if (result.hasCpanelMysqlListdbResponse() &&
              result.cpanelMysqlListdbResponse_ != 
                com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse.getDefaultInstance()) {
            result.cpanelMysqlListdbResponse_ =
              com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse.newBuilder(result.cpanelMysqlListdbResponse_).mergeFrom(value).buildPartial();
          } else {
            result.cpanelMysqlListdbResponse_ = value;
          }
          result.hasCpanelMysqlListdbResponse = true;
        } finally {
        }
        return this;
      }
      /**
       * Clearing drops presence and puts back the default instance, so the identity check in the
       * merge method sees the field as empty again.
       */
      public Builder clearCpanelMysqlListdbResponse() {
    	result.hasCpanelMysqlListdbResponse = false;
        result.cpanelMysqlListdbResponse_ = com.dalralin.backup.server.net.ControlPanelProto.CPanelListMysqlDatabasesResponse.getDefaultInstance();
        return this;
      }

      public boolean hasExtentStreamRequest() {
        return result.hasExtentStreamRequest();
      }
      public com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest getExtentStreamRequest() {
        return result.getExtentStreamRequest();
      }
      public Builder setExtentStreamRequest(com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest value) {
        try {
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasExtentStreamRequest = true;
          result.extentStreamRequest_ = value;
          return this;
        } finally {
        }
      }
      public Builder setExtentStreamRequest(
          com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest.Builder builderForValue) {
    	  result.hasExtentStreamRequest = true;  
    	  result.extentStreamRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as the cPanel request. An existing non-default extent stream request has
       * the incoming one merged into it field by field.
       */
      public Builder mergeExtentStreamRequest(com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest value) {
        try {
          if (result.hasExtentStreamRequest() &&
              result.extentStreamRequest_ != 
                com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest.getDefaultInstance()) {
            result.extentStreamRequest_ =
              com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest.newBuilder(result.extentStreamRequest_).mergeFrom(value).buildPartial();
          } else {
            result.extentStreamRequest_ = value;
          }
          result.hasExtentStreamRequest = true;
        } finally {
        }
        return this;
      }
      public Builder clearExtentStreamRequest() {
    	result.hasExtentStreamRequest = false;
        result.extentStreamRequest_ = com.dalralin.backup.server.net.BackupProto.ExtentStreamRequest.getDefaultInstance();
        return this;
      }

      public boolean hasExtentStreamResponse() {
        return result.hasExtentStreamResponse();
      }
      public com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse getExtentStreamResponse() {
        return result.getExtentStreamResponse();
      }
      public Builder setExtentStreamResponse(com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse value) {
        try {
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasExtentStreamResponse = true;
          result.extentStreamResponse_ = value;
          return this;
        } finally {
        }
      }
      public Builder setExtentStreamResponse(
          com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse.Builder builderForValue) {
    	result.hasExtentStreamResponse = true;
        result.extentStreamResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as the cPanel request. The result comes from buildPartial(), so missing
       * required fields are not reported here.
       */
      public Builder mergeExtentStreamResponse(com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse value) {
        try {
          if (result.hasExtentStreamResponse() &&
              result.extentStreamResponse_ != 
                com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse.getDefaultInstance()) {
            result.extentStreamResponse_ =
              com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse.newBuilder(result.extentStreamResponse_).mergeFrom(value).buildPartial();
          } else {
            result.extentStreamResponse_ = value;
          }
          result.hasExtentStreamResponse = true;
        } finally {
        }
        return this;
      }
      public Builder clearExtentStreamResponse() {
    	result.hasExtentStreamResponse = false;
        result.extentStreamResponse_ = com.dalralin.backup.server.net.BackupProto.ExtentStreamResponse.getDefaultInstance();
        return this;
      }

      public boolean hasPleskMysqlListdbRequest() {
        return result.hasPleskMysqlListdbRequest();
      }
      public com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest getPleskMysqlListdbRequest() {
        return result.getPleskMysqlListdbRequest();
      }
      public Builder setPleskMysqlListdbRequest(com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest value) {
        try {
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasPleskMysqlListdbRequest = true;
          result.pleskMysqlListdbRequest_ = value;
          return this;
        } finally {
        }
      }
      public Builder setPleskMysqlListdbRequest(
          com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest.Builder builderForValue) {
    	result.hasPleskMysqlListdbRequest = true;
        result.pleskMysqlListdbRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as the cPanel request, applied to the Plesk listing request.
       */
      public Builder mergePleskMysqlListdbRequest(com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest value) {
        try {
          if (result.hasPleskMysqlListdbRequest() &&
              result.pleskMysqlListdbRequest_ != 
                com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest.getDefaultInstance()) {
            result.pleskMysqlListdbRequest_ =
              com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest.newBuilder(result.pleskMysqlListdbRequest_).mergeFrom(value).buildPartial();
          } else {
            result.pleskMysqlListdbRequest_ = value;
          }
          result.hasPleskMysqlListdbRequest = true;
        } finally {
        }
        return this;
      }
      public Builder clearPleskMysqlListdbRequest() {
        result.hasPleskMysqlListdbRequest = false;
        result.pleskMysqlListdbRequest_ = com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesRequest.getDefaultInstance();
        return this;
      }

      public boolean hasPleskMysqlListdbResponse() {
        return result.hasPleskMysqlListdbResponse();
      }
      public com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse getPleskMysqlListdbResponse() {
        return result.getPleskMysqlListdbResponse();
      }
      public Builder setPleskMysqlListdbResponse(com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse value) {
        try {
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasPleskMysqlListdbResponse = true;
          result.pleskMysqlListdbResponse_ = value;
          return this;
        } finally {
        }
      }
      public Builder setPleskMysqlListdbResponse(
          com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse.Builder builderForValue) {
    	result.hasPleskMysqlListdbResponse = true;
        result.pleskMysqlListdbResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as the cPanel request, applied to the Plesk listing response.
       */
      public Builder mergePleskMysqlListdbResponse(com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse value) {
        try {
          if (result.hasPleskMysqlListdbResponse() &&
              result.pleskMysqlListdbResponse_ != 
                com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse.getDefaultInstance()) {
            result.pleskMysqlListdbResponse_ =
              com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse.newBuilder(result.pleskMysqlListdbResponse_).mergeFrom(value).buildPartial();
          } else {
            result.pleskMysqlListdbResponse_ = value;
          }
          result.hasPleskMysqlListdbResponse = true;
        } finally {
        }
        return this;
      }
      public Builder clearPleskMysqlListdbResponse() {
        result.hasPleskMysqlListdbResponse = false;
        result.pleskMysqlListdbResponse_ = com.dalralin.backup.server.net.ControlPanelProto.PleskListMysqlDatabasesResponse.getDefaultInstance();
        return this;
      }

      public boolean hasDirectadminMysqlListdbRequest() {
        return result.hasDirectadminMysqlListdbRequest();
      }
      public com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest getDirectadminMysqlListdbRequest() {
        return result.getDirectadminMysqlListdbRequest();
      }
      public Builder setDirectadminMysqlListdbRequest(com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest value) {
        try {
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasDirectadminMysqlListdbRequest = true;
          result.directadminMysqlListdbRequest_ = value;
          return this;
        } finally {
        }
      }
      public Builder setDirectadminMysqlListdbRequest(
          com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest.Builder builderForValue) {
    	result.hasDirectadminMysqlListdbRequest = true;
        result.directadminMysqlListdbRequest_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as the cPanel request, applied to the DirectAdmin listing request.
       */
      public Builder mergeDirectadminMysqlListdbRequest(com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest value) {
        try {
          if (result.hasDirectadminMysqlListdbRequest() &&
              result.directadminMysqlListdbRequest_ != 
                com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest.getDefaultInstance()) {
            result.directadminMysqlListdbRequest_ =
              com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest.newBuilder(result.directadminMysqlListdbRequest_).mergeFrom(value).buildPartial();
          } else {
            result.directadminMysqlListdbRequest_ = value;
          }
          result.hasDirectadminMysqlListdbRequest = true;
        } finally {
        }
        return this;
      }
      public Builder clearDirectadminMysqlListdbRequest() {
    	result.hasDirectadminMysqlListdbRequest = false;
        result.directadminMysqlListdbRequest_ = com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesRequest.getDefaultInstance();
        return this;
      }

      public boolean hasDirectadminMysqlListdbResponse() {
        return result.hasDirectadminMysqlListdbResponse();
      }
      public com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse getDirectadminMysqlListdbResponse() {
        return result.getDirectadminMysqlListdbResponse();
      }
      public Builder setDirectadminMysqlListdbResponse(com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse value) {
        try {
          if (value == null) {
            throw new NullPointerException();
          }
          result.hasDirectadminMysqlListdbResponse = true;
          result.directadminMysqlListdbResponse_ = value;
          return this;
        } finally {
        }
      }
      public Builder setDirectadminMysqlListdbResponse(
          com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse.Builder builderForValue) {
    	result.hasDirectadminMysqlListdbResponse = true;
        result.directadminMysqlListdbResponse_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as the cPanel request, applied to the DirectAdmin listing response.
       */
      public Builder mergeDirectadminMysqlListdbResponse(com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse value) {
        try {
          if (result.hasDirectadminMysqlListdbResponse() &&
              result.directadminMysqlListdbResponse_ != 
                com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse.getDefaultInstance()) {
            result.directadminMysqlListdbResponse_ =
              com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse.newBuilder(result.directadminMysqlListdbResponse_).mergeFrom(value).buildPartial();
          } else {
            result.directadminMysqlListdbResponse_ = value;
          }
          result.hasDirectadminMysqlListdbResponse = true;
        } finally {
        }
        return this;
      }
      public Builder clearDirectadminMysqlListdbResponse() {
        result.hasDirectadminMysqlListdbResponse = false;
        result.directadminMysqlListdbResponse_ = com.dalralin.backup.server.net.ControlPanelProto.DirectAdminListMysqlDatabasesResponse.getDefaultInstance();
        return this;
      }
      
    }
    }

  /**
   * Returns the file-level descriptor held in the static field. All message types declared in this
   * file share this one descriptor.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}
