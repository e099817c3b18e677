package com.dalralin.backup.server.fs.header;

import com.dalralin.backup.server.fs.BlockList;
import com.dalralin.backup.server.fs.FileNode;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.block.ChunkReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A class to suck file into memory...
 */
public class StreamContent implements FileNode {
    private String content;
    /**
     * Our blocklist source
     */
    private BlockList source;
    /**
     * Charset name used to decode the content
     */
    private static final String charset;

    static {
        // The charset name is stored XOR-encoded and decoded once when the class loads
        final char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            final int key;
            switch (pos % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        charset = new String(chars).intern();
    }

    /**
     * Create a new stream content string helper
     *
     * @param source current block list
     * @throws IOException   IO error
     * @throws FsException   File system error
     */
    public StreamContent(final BlockListStream source) throws IOException, FsException {
        final ByteArrayOutputStream bout = new ByteArrayOutputStream();
        this.source = source;
        copyStream(source.openStream(), bout);
        try {
            content = new String(bout.toByteArray(), charset);
            // Truncate at any nulls
            final int idx = content.indexOf(0);
            if (idx > 0) {
                content = content.substring(0, idx);
            }
        } catch (Exception e) {
            final FsException fe = new FsException(e.getMessage());
            fe.initCause(e);
            throw fe;
        }
    }

    /**
     * Our content
     *
     * @return content as string
     */
    @Override
    public String getContent() {
        return content;
    }

    private void copyStream(final InputStream in, final OutputStream os) throws IOException {
        final int debug = DebugFlags.level;
        // Let's suck it all in...
        final byte[] data = new byte[8192];
        int read;
        do {
            read = in.read(data, 0, data.length);
            if (read == -1) {
                if (debug == 0) {
                    break;
                }
            }
            os.write(data, 0, read);
            os.flush();
        } while (debug == 0);
        in.close();
        os.close();
    }


    /**
     * This node's type.
     *
     * @return node type
     */
    public int getType() {
        return 1;
    }

    /**
     * Label of this node; always empty
     *
     * @return empty label
     */
    public String getLabel() {
        return "";
    }

    /**
     * Return primary chunk info reader
     *
     * @return primary chunk info
     */
    public ChunkReader getPrimaryInfo() {
        return source.getPrimary();
    }

    /**
     * Return secondary chunk info reader
     *
     * @return secondary chunk info
     */
    public ChunkReader getSecondaryInfo() {
        return source.getSecondary();
    }
}
