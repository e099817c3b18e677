// Stand-in for the svcctl DCE/RPC stub (the Service Control Manager Remote protocol, MS-SCMR) that
// jcifs-ng does not ship: the requests the agent deployment sends over \pipe\svcctl, encoded in
// NDR after the protocol's published IDL, on top of jcifs-ng's DcerpcMessage and NdrBuffer.
package jcifs.dcerpc.msrpc;

import jcifs.dcerpc.DcerpcMessage;
import jcifs.dcerpc.ndr.NdrBuffer;
import jcifs.dcerpc.ndr.NdrException;
import jcifs.dcerpc.ndr.NdrObject;
import jcifs.dcerpc.rpc;

/**
 * Defines only these eight requests (opnums 0, 1, 2, 6, 12, 15, 16 and 19) and the SERVICE_STATUS
 * they carry; MS-SCMR has many more, such as the configuration queries and the ANSI forms.
 */
public class svcctl {

	/**
	 * The interface id and version of MS-SCMR.
	 */
	public static String getSyntax() {
		return "367abb81-9844-35f1-ad32-98f038001003:2.0";
	}

	/**
	 * SERVICE_STATUS: seven 32-bit values.
	 */
	public static class service_status extends NdrObject {
		public int service_type;
		public int current_state;
		public int controls_accepted;
		public int win32_exit_code;
		public int service_specific_exit_code;
		public int check_point;
		public int wait_hint;

		@Override
		public void encode(NdrBuffer dst) throws NdrException {
			dst.align(4);
			dst.enc_ndr_long(service_type);
			dst.enc_ndr_long(current_state);
			dst.enc_ndr_long(controls_accepted);
			dst.enc_ndr_long(win32_exit_code);
			dst.enc_ndr_long(service_specific_exit_code);
			dst.enc_ndr_long(check_point);
			dst.enc_ndr_long(wait_hint);
		}

		@Override
		public void decode(NdrBuffer src) throws NdrException {
			src.align(4);
			service_type = src.dec_ndr_long();
			current_state = src.dec_ndr_long();
			controls_accepted = src.dec_ndr_long();
			win32_exit_code = src.dec_ndr_long();
			service_specific_exit_code = src.dec_ndr_long();
			check_point = src.dec_ndr_long();
			wait_hint = src.dec_ndr_long();
		}
	}

	/**
	 * A [string, unique] wide string: a referent, then the string when there is one.
	 */
	static void encodeUniqueString(NdrBuffer dst, String s) {
		dst.enc_ndr_referent(s, 1);
		if (s != null) {
			dst.enc_ndr_string(s);
		}
	}

	/**
	 * A [unique, size_is(n)] byte array: a referent, then the conformant array when there is one.
	 */
	static void encodeUniqueBytes(NdrBuffer dst, byte[] bytes, int size) {
		dst.enc_ndr_referent(bytes, 1);
		if (bytes != null) {
			dst.enc_ndr_long(size);
			dst.writeOctetArray(bytes, 0, size);
		}
	}

	/**
	 * RCloseServiceHandle (opnum 0).
	 */
	public static class CloseServiceHandle extends DcerpcMessage {
		public int retval;
		public rpc.policy_handle handle;

		public CloseServiceHandle(rpc.policy_handle handle) {
			this.handle = handle;
		}

		@Override
		public int getOpnum() {
			return 0;
		}

		@Override
		public void encode_in(NdrBuffer dst) throws NdrException {
			handle.encode(dst);
		}

		@Override
		public void decode_out(NdrBuffer src) throws NdrException {
			handle.decode(src);
			retval = src.dec_ndr_long();
		}
	}

	/**
	 * RControlService (opnum 1).
	 */
	public static class ControlService extends DcerpcMessage {
		public int retval;
		public rpc.policy_handle service;
		public int control;
		public service_status status;

		public ControlService(rpc.policy_handle service, int control, service_status status) {
			this.service = service;
			this.control = control;
			this.status = status;
		}

		@Override
		public int getOpnum() {
			return 1;
		}

		@Override
		public void encode_in(NdrBuffer dst) throws NdrException {
			service.encode(dst);
			dst.enc_ndr_long(control);
		}

		@Override
		public void decode_out(NdrBuffer src) throws NdrException {
			status.decode(src);
			retval = src.dec_ndr_long();
		}
	}

	/**
	 * RDeleteService (opnum 2).
	 */
	public static class DeleteService extends DcerpcMessage {
		public int retval;
		public rpc.policy_handle service;

		public DeleteService(rpc.policy_handle service) {
			this.service = service;
		}

		@Override
		public int getOpnum() {
			return 2;
		}

		@Override
		public void encode_in(NdrBuffer dst) throws NdrException {
			service.encode(dst);
		}

		@Override
		public void decode_out(NdrBuffer src) throws NdrException {
			retval = src.dec_ndr_long();
		}
	}

	/**
	 * RQueryServiceStatus (opnum 6).
	 */
	public static class QueryServiceStatus extends DcerpcMessage {
		public int retval;
		public rpc.policy_handle service;
		public service_status status;

		public QueryServiceStatus(rpc.policy_handle service, service_status status) {
			this.service = service;
			this.status = status;
		}

		@Override
		public int getOpnum() {
			return 6;
		}

		@Override
		public void encode_in(NdrBuffer dst) throws NdrException {
			service.encode(dst);
		}

		@Override
		public void decode_out(NdrBuffer src) throws NdrException {
			status.decode(src);
			retval = src.dec_ndr_long();
		}
	}

	/**
	 * RCreateServiceW (opnum 12).
	 */
	public static class CreateServiceW extends DcerpcMessage {
		public int retval;
		public rpc.policy_handle manager;
		public String service_name;
		public String display_name;
		public int access_mask;
		public int service_type;
		public int start_type;
		public int error_control;
		public String binary_path;
		public String load_order_group;
		public Integer tag_id;
		public byte[] dependencies;
		public int dependencies_size;
		public String service_start_name;
		public byte[] password;
		public int password_size;
		public rpc.policy_handle handle;

		public CreateServiceW(rpc.policy_handle manager, String service_name, String display_name,
				int access_mask, int service_type, int start_type, int error_control, String binary_path,
				String load_order_group, Integer tag_id, byte[] dependencies, int dependencies_size,
				String service_start_name, byte[] password, int password_size, rpc.policy_handle handle) {
			this.manager = manager;
			this.service_name = service_name;
			this.display_name = display_name;
			this.access_mask = access_mask;
			this.service_type = service_type;
			this.start_type = start_type;
			this.error_control = error_control;
			this.binary_path = binary_path;
			this.load_order_group = load_order_group;
			this.tag_id = tag_id;
			this.dependencies = dependencies;
			this.dependencies_size = dependencies_size;
			this.service_start_name = service_start_name;
			this.password = password;
			this.password_size = password_size;
			this.handle = handle;
		}

		@Override
		public int getOpnum() {
			return 12;
		}

		@Override
		public void encode_in(NdrBuffer dst) throws NdrException {
			manager.encode(dst);
			dst.enc_ndr_string(service_name);
			encodeUniqueString(dst, display_name);
			dst.enc_ndr_long(access_mask);
			dst.enc_ndr_long(service_type);
			dst.enc_ndr_long(start_type);
			dst.enc_ndr_long(error_control);
			dst.enc_ndr_string(binary_path);
			encodeUniqueString(dst, load_order_group);
			dst.enc_ndr_referent(tag_id, 1);
			if (tag_id != null) {
				dst.enc_ndr_long(tag_id.intValue());
			}
			encodeUniqueBytes(dst, dependencies, dependencies_size);
			dst.enc_ndr_long(dependencies_size);
			encodeUniqueString(dst, service_start_name);
			encodeUniqueBytes(dst, password, password_size);
			dst.enc_ndr_long(password_size);
		}

		@Override
		public void decode_out(NdrBuffer src) throws NdrException {
			if (src.dec_ndr_long() != 0) {
				tag_id = Integer.valueOf(src.dec_ndr_long());
			}
			handle.decode(src);
			retval = src.dec_ndr_long();
		}
	}

	/**
	 * ROpenSCManagerW (opnum 15).
	 */
	public static class OpenSCManager extends DcerpcMessage {
		public int retval;
		public String machine_name;
		public String database_name;
		public int access_mask;
		public rpc.policy_handle handle;

		public OpenSCManager(String machine_name, String database_name, int access_mask, rpc.policy_handle handle) {
			this.machine_name = machine_name;
			this.database_name = database_name;
			this.access_mask = access_mask;
			this.handle = handle;
		}

		@Override
		public int getOpnum() {
			return 15;
		}

		@Override
		public void encode_in(NdrBuffer dst) throws NdrException {
			encodeUniqueString(dst, machine_name);
			encodeUniqueString(dst, database_name);
			dst.enc_ndr_long(access_mask);
		}

		@Override
		public void decode_out(NdrBuffer src) throws NdrException {
			handle.decode(src);
			retval = src.dec_ndr_long();
		}
	}

	/**
	 * ROpenServiceW (opnum 16).
	 */
	public static class OpenService extends DcerpcMessage {
		public int retval;
		public rpc.policy_handle manager;
		public String service_name;
		public int access_mask;
		public rpc.policy_handle handle;

		public OpenService(rpc.policy_handle manager, String service_name, int access_mask, rpc.policy_handle handle) {
			this.manager = manager;
			this.service_name = service_name;
			this.access_mask = access_mask;
			this.handle = handle;
		}

		@Override
		public int getOpnum() {
			return 16;
		}

		@Override
		public void encode_in(NdrBuffer dst) throws NdrException {
			manager.encode(dst);
			dst.enc_ndr_string(service_name);
			dst.enc_ndr_long(access_mask);
		}

		@Override
		public void decode_out(NdrBuffer src) throws NdrException {
			handle.decode(src);
			retval = src.dec_ndr_long();
		}
	}

	/**
	 * RStartServiceW (opnum 19).
	 */
	public static class StartService extends DcerpcMessage {
		public int retval;
		public rpc.policy_handle service;
		public int argc;
		public String[] argv;

		public StartService(rpc.policy_handle service, int argc, String[] argv) {
			this.service = service;
			this.argc = argc;
			this.argv = argv;
		}

		@Override
		public int getOpnum() {
			return 19;
		}

		/**
		 * Without arguments argv goes as a null pointer; else as a conformant array of string
		 * pointers, the strings following the array.
		 */
		@Override
		public void encode_in(NdrBuffer dst) throws NdrException {
			service.encode(dst);
			dst.enc_ndr_long(argc);
			if (argc == 0 || argv == null) {
				dst.enc_ndr_long(0);
				return;
			}
			dst.enc_ndr_referent(argv, 1);
			dst.enc_ndr_long(argc);
			for (int i = 0; i < argc; i++) {
				dst.enc_ndr_referent(argv[i], 1);
			}
			for (int i = 0; i < argc; i++) {
				if (argv[i] != null) {
					dst.enc_ndr_string(argv[i]);
				}
			}
		}

		@Override
		public void decode_out(NdrBuffer src) throws NdrException {
			retval = src.dec_ndr_long();
		}
	}
}
