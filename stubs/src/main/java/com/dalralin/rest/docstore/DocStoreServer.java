// Stand-in for the outside document store server that DocStoreClient talks to (a separate process of
// the backup server's host, not part of this project). It answers only the calls the client makes and
// keeps each disk safe's documents as JSON files in the disk safe's metadata2 folder (the JSON
// metadata folder MetadataConverter looks for), one file a class. Run it with the port as argument
// (java com.dalralin.rest.docstore.DocStoreServer 4460) and point the backup server's setting
// docstore-url at it (http://localhost:4460).
package com.dalralin.rest.docstore;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DocStoreServer implements HttpHandler {

	private static final String PATH_HEADER = "DiskSafePath";
	private static final String OWNER_HEADER = "TransactionOwner";
	private static final String FOLDER = "metadata2";
	private static final String ID_FILE = "id";
	private static final String VERSION_FILE = "version";

	private final ObjectMapper mapper = new ObjectMapper();
	private final HttpServer server;
	/** Disk safe id to disk safe path, for the calls that name a disk safe by its id. */
	private final Map<String, String> paths = new HashMap<String, String>();
	/** Open transactions by disk safe path and class. */
	private final Map<String, Txn> transactions = new HashMap<String, Txn>();

	private static class Txn {
		final String owner;
		final File file;
		final byte[] before;

		Txn(String owner, File file, byte[] before) {
			this.owner = owner;
			this.file = file;
			this.before = before;
		}
	}

	private static class Answer extends Exception {
		private static final long serialVersionUID = 1L;
		final int status;

		Answer(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	public DocStoreServer(int port) throws IOException {
		// answers go out at once rather than waiting on the client's acknowledgement
		System.setProperty("sun.net.httpserver.nodelay", "true");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		new DocStoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 446).start();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		byte[] reply = new byte[0];
		try {
			byte[] body = read(exchange.getRequestBody());
			synchronized (this) {
				reply = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
						exchange.getRequestHeaders().getFirst(PATH_HEADER),
						exchange.getRequestHeaders().getFirst(OWNER_HEADER), body);
			}
		} catch (Answer a) {
			status = a.status;
			reply = a.getMessage().getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			status = 500;
			reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private byte[] answer(String method, String url, String path, String owner, byte[] body) throws Exception {
		String[] parts = url.replaceAll("^/+|/+$", "").split("/");
		boolean get = "GET".equals(method);
		if (parts.length == 1 && ID_FILE.equals(parts[0]) && !get) {
			String id = mapper.readValue(body, String.class);
			write(new File(folder(path), ID_FILE), id.getBytes(StandardCharsets.UTF_8));
			paths.put(id, path);
			return new byte[0];
		}
		if (parts.length == 1 && VERSION_FILE.equals(parts[0])) {
			File file = new File(folder(path), VERSION_FILE);
			if (get) {
				return document(file);
			}
			write(file, body);
			return new byte[0];
		}
		if (parts.length == 2 && "directories".equals(parts[0]) && !get) {
			String dir = mapper.readTree(body).path("Path").asText();
			if ("add".equals(parts[1])) {
				File id = new File(new File(dir, FOLDER), ID_FILE);
				if (id.isFile()) {
					paths.put(new String(Files.readAllBytes(id.toPath()), StandardCharsets.UTF_8), dir);
				}
				return new byte[0];
			}
			if ("delete".equals(parts[1])) {
				paths.values().removeIf(dir::equals);
				return new byte[0];
			}
		}
		if (parts.length == 2 && "transaction".equals(parts[0]) && "clear".equals(parts[1]) && !get) {
			for (Iterator<Txn> it = transactions.values().iterator(); it.hasNext();) {
				Txn txn = it.next();
				if (txn.owner.equals(owner)) {
					restore(txn);
					it.remove();
				}
			}
			return new byte[0];
		}
		if (parts.length == 2 && "init".equals(parts[1]) && !get) {
			File folder = folder(path);
			if (!folder.isDirectory() && !folder.mkdirs()) {
				throw new Answer(500, "cannot create " + folder);
			}
			write(new File(folder, ID_FILE), parts[0].getBytes(StandardCharsets.UTF_8));
			paths.put(parts[0], path);
			return new byte[0];
		}
		if (parts.length == 3 && "transaction".equals(parts[1]) && !get) {
			String key = path + "\n" + parts[0];
			Txn txn = transactions.get(key);
			if ("start".equals(parts[2])) {
				if (txn != null) {
					throw new Answer(409, "transaction on " + parts[0] + " already open");
				}
				File file = file(path, parts[0]);
				transactions.put(key, new Txn(owner, file, file.isFile() ? Files.readAllBytes(file.toPath()) : null));
				return new byte[0];
			}
			if (txn == null || !txn.owner.equals(owner)) {
				throw new Answer(409, "no transaction on " + parts[0]);
			}
			if ("rollback".equals(parts[2])) {
				restore(txn);
			}
			transactions.remove(key);
			return new byte[0];
		}
		if (parts.length == 1 || parts.length == 2) {
			String dsPath = path;
			if (parts.length == 2) {
				dsPath = paths.get(parts[0]);
				if (dsPath == null) {
					throw new Answer(404, "unknown disk safe " + parts[0]);
				}
			}
			File file = file(dsPath, parts[parts.length - 1]);
			if (get) {
				return document(file);
			}
			if (body.length == 0) {
				Files.deleteIfExists(file.toPath());
			} else {
				JsonNode check = mapper.readTree(body);
				write(file, mapper.writeValueAsBytes(check));
			}
			return new byte[0];
		}
		throw new Answer(404, "no such call " + method + " " + url);
	}

	private static File folder(String path) throws Answer {
		if (path == null || path.isEmpty()) {
			throw new Answer(400, "no disk safe path");
		}
		return new File(path, FOLDER);
	}

	private static File file(String path, String name) throws Answer {
		if (!name.matches("[A-Za-z0-9_$]+")) {
			throw new Answer(400, "bad document name " + name);
		}
		File folder = folder(path);
		if (!folder.isDirectory()) {
			throw new Answer(404, "no disk safe at " + path);
		}
		return new File(folder, name + ".json");
	}

	private static byte[] document(File file) throws Exception {
		if (!file.isFile()) {
			throw new Answer(404, "no " + file.getName());
		}
		return Files.readAllBytes(file.toPath());
	}

	private static void write(File file, byte[] data) throws IOException {
		File tmp = new File(file.getPath() + ".tmp");
		Files.write(tmp.toPath(), data);
		Files.move(tmp.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}

	private static void restore(Txn txn) throws IOException {
		if (txn.before == null) {
			Files.deleteIfExists(txn.file.toPath());
		} else {
			write(txn.file, txn.before);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
