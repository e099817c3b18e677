package com.dalralin.backup.server.net;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

/*
 * Static setup that builds the protobuf file descriptor and wires the descriptors
 * and accessor tables of its messages.
 */
public final class MasterProto {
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
                    "asesResponseB-\n\u001ccom.dalralin.backup.server.netB\u000bMaste" +
                    "rProtoH\u0001"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                internal_static_net_EncryptedMessage_descriptor = ((Descriptors.Descriptor) getDescriptor()
                        .getMessageTypes().get(0));
                internal_static_net_EncryptedMessage_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                        internal_static_net_EncryptedMessage_descriptor, new String[]{"Data",},
                        EncryptedMessage.class, EncryptedMessage.Builder.class);

                internal_static_net_MasterMessage_descriptor = ((Descriptors.Descriptor) getDescriptor()
                        .getMessageTypes().get(1));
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
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{
                CommonProto.getDescriptor(), BackupProto.getDescriptor(), DeviceProto.getDescriptor(),
                    AuthProto.getDescriptor(), RestoreProto.getDescriptor(), SectorProto.getDescriptor(),
                    RaidProto.getDescriptor(), ControlPanelProto.getDescriptor(),
                    AgentProxyProto.getDescriptor(), RunCmdProto.getDescriptor(),
                    VssComponentProto.getDescriptor(), AgentOptionsProto.getDescriptor(),
                    ReplicationProto.getDescriptor(),}, assigner);
    }
}
