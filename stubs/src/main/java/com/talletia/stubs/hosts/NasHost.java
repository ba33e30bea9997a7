/*
 * Answers SMB2 2.0.2 requests from loopback clients, one daemon thread per connection, and holds
 * each account's files as byte arrays in memory. A connection must negotiate, set up a session
 * with NTLMv2 checked against the held password, and connect a tree to its own account's share
 * before create hands out the file ids that reads, writes, listings, queries and close use. Each
 * request is handled under the instance lock, which also guards the accounts and shares that put
 * and get change.
 */
package com.talletia.stubs.hosts;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.MD4Digest;

/**
 * Stand-in for a NAS (the disk that a home router shares over SMB), which the app's NAS transfers
 * (SambaManager, through smbj) reach at the address that each transfer names (its nasIp) on SMB's
 * port 445: a small SMB 2.0.2 file server on 127.0.0.1, not the NAS's own software. It holds
 * accounts (name and password) and, for each, a share named after the account with its files and
 * folders. A session signs in with NTLMv2 (the response checked against the password it holds,
 * else STATUS_LOGON_FAILURE) and connects its own account's share (another name:
 * STATUS_BAD_NETWORK_NAME); then it creates, opens, reads, writes, flushes, lists, queries and
 * closes the share's files as the create dispositions ask (a file it doesn't hold is not found).
 * What a client writes, it holds; what it holds, it serves.
 */
public final class NasHost {
    /** SMB's port, at which smbj's SMBClient.connect(host) connects. */
    public static final int PORT = 445;

    static final int SUCCESS = 0;
    static final int NO_MORE_FILES = 0x80000006;
    static final int INVALID_HANDLE = 0xC0000008;
    static final int END_OF_FILE = 0xC0000011;
    static final int MORE_PROCESSING_REQUIRED = 0xC0000016;
    static final int NAME_NOT_FOUND = 0xC0000034;
    static final int NAME_COLLISION = 0xC0000035;
    static final int PATH_NOT_FOUND = 0xC000003A;
    static final int LOGON_FAILURE = 0xC000006D;
    static final int FILE_IS_A_DIRECTORY = 0xC00000BA;
    static final int NOT_SUPPORTED = 0xC00000BB;
    static final int NETWORK_NAME_DELETED = 0xC00000C9;
    static final int BAD_NETWORK_NAME = 0xC00000CC;
    static final int NOT_A_DIRECTORY = 0xC0000103;
    static final int USER_SESSION_DELETED = 0xC0000203;

    private static final int HEADER = 64;
    private static final int MAX_IO = 65536;
    private static final byte[] NTLM_OID = {0x2b, 0x06, 0x01, 0x04, 0x01, (byte) 0x82, 0x37, 0x02, 0x02, 0x0a};
    private static final byte[] NTLMSSP = "NTLMSSP\0".getBytes(StandardCharsets.US_ASCII);

    /** account -> password */
    private final Map<String, String> passwords = new HashMap<>();
    /** account (its share) -> path ('/' between names) -> content; a folder holds null */
    private final Map<String, TreeMap<String, byte[]>> shares = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private ServerSocket server;
    private long lastId;

    /** Adds an account with an empty share of its name. */
    public synchronized void addAccount(String account, String password) {
        passwords.put(account, password);
        shares.computeIfAbsent(account, a -> new TreeMap<>());
    }

    /** Puts a file in an account's share (its folders made as needed), as a file copied onto the disk would be. */
    public synchronized void put(String account, String path, byte[] content) {
        TreeMap<String, byte[]> share = shares.get(account);
        for (String folder = parent(path); !folder.isEmpty(); folder = parent(folder)) {
            share.put(folder, null);
        }
        share.put(path, content.clone());
    }

    /** The content of a file of an account's share, or null where it holds none. */
    public synchronized byte[] get(String account, String path) {
        byte[] content = shares.get(account).get(path);
        return content == null ? null : content.clone();
    }

    /** Starts listening on 127.0.0.1 at PORT. */
    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        server = socket;
        daemon(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    clients.add(client);
                    daemon(() -> serve(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public void stop() {
        ServerSocket running;
        synchronized (this) {
            running = server;
            server = null;
        }
        try {
            if (running != null) {
                running.close();
            }
            for (Socket client : clients) {
                client.close();
            }
        } catch (IOException ignored) {
            // closing what is going anyway
        }
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run, "nas-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /** What one connection has set up: its sessions, trees and open files. */
    private static final class Connection {
        final Map<Long, byte[]> challenges = new HashMap<>();
        final Map<Long, String> sessions = new HashMap<>();
        final Map<Integer, String> trees = new HashMap<>();
        final Map<Long, Open> opens = new HashMap<>();
    }

    private static final class Open {
        final String share;
        final String path;
        boolean listed;

        Open(String share, String path) {
            this.share = share;
            this.path = path;
        }
    }

    /** Reads the direct-TCP frames (a zero byte, then a 3-byte length) of one client and answers each. */
    private void serve(Socket client) {
        Connection connection = new Connection();
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                int length = in.readInt() & 0xFFFFFF;
                byte[] packet = new byte[length];
                in.readFully(packet);
                // Only the command at the frame's start is answered, so a compounded request's
                // later commands (NextCommand) get no reply, where an SMB2 server answers each of
                // them.
                byte[] answer = answer(connection, ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN));
                out.write(ByteBuffer.allocate(4).putInt(answer.length).array());
                out.write(answer);
                out.flush();
            }
        } catch (IOException e) {
            // the client went
        } finally {
            clients.remove(client);
        }
    }

    private byte[] answer(Connection c, ByteBuffer p) {
        int command = p.getShort(12);
        long sessionId = p.getLong(40);
        int treeId = p.getInt(36);
        Reply reply = new Reply(p);
        synchronized (this) {
            if (command == 0) {
                return negotiate(reply);
            }
            if (command == 1) {
                return sessionSetup(c, p, reply);
            }
            if (command == 0x0D) {
                return reply.empty();
            }
            String account = c.sessions.get(sessionId);
            if (account == null) {
                return reply.error(USER_SESSION_DELETED);
            }
            if (command == 2) {
                c.sessions.remove(sessionId);
                return reply.empty();
            }
            if (command == 3) {
                int offset = p.getShort(HEADER + 4) & 0xFFFF;
                String path = utf16(p, offset, p.getShort(HEADER + 6) & 0xFFFF);
                String share = path.substring(path.lastIndexOf('\\') + 1);
                if (!share.equals(account) || !shares.containsKey(share)) {
                    return reply.error(BAD_NETWORK_NAME);
                }
                int tree = (int) ++lastId;
                c.trees.put(tree, share);
                reply.treeId = tree;
                return reply.body(SUCCESS, 16).put((byte) 1).put((byte) 0).putInt(0).putInt(0).putInt(0x001F01FF).done();
            }
            String share = c.trees.get(treeId);
            if (share == null) {
                return reply.error(NETWORK_NAME_DELETED);
            }
            switch (command) {
                case 4:
                    c.trees.remove(treeId);
                    return reply.empty();
                case 5:
                    return create(c, share, p, reply);
                case 6:
                case 7:
                case 8:
                case 9:
                case 0x0E:
                case 0x10:
                    return onFile(c, command, p, reply);
                // Lock, ioctl, cancel, change-notify and set-info requests (renames and deletes
                // among them) all get NOT_SUPPORTED here, where SMB2 servers carry them out.
                default:
                    return reply.error(NOT_SUPPORTED);
            }
        }
    }

    private byte[] negotiate(Reply reply) {
        byte[] guid = new byte[16];
        random.nextBytes(guid);
        long now = fileTime(System.currentTimeMillis());
        // signing enabled, not required; dialect 2.0.2; no security blob (the client offers NTLM)
        return reply.body(SUCCESS, 65).putShort((short) 1).putShort((short) 0x0202).putShort((short) 0).put(guid).putInt(0)
                .putInt(MAX_IO).putInt(MAX_IO).putInt(MAX_IO).putLong(now).putLong(now)
                .putShort((short) (HEADER + 64)).putShort((short) 0).putInt(0).done();
    }

    /** NTLM inside SPNEGO: the negotiate message gets a challenge, the authenticate message is checked against it. */
    private byte[] sessionSetup(Connection c, ByteBuffer p, Reply reply) {
        int offset = p.getShort(HEADER + 12) & 0xFFFF;
        int length = p.getShort(HEADER + 14) & 0xFFFF;
        byte[] token = Arrays.copyOfRange(p.array(), offset, offset + length);
        int start = indexOf(token, NTLMSSP);
        ByteBuffer ntlm = start < 0 ? null
                : ByteBuffer.wrap(Arrays.copyOfRange(token, start, token.length)).order(ByteOrder.LITTLE_ENDIAN);
        if (ntlm != null && ntlm.getInt(8) == 1) {
            long sessionId = ++lastId;
            byte[] challenge = new byte[8];
            random.nextBytes(challenge);
            c.challenges.put(sessionId, challenge);
            reply.sessionId = sessionId;
            byte[] targ = der(0xa1, der(0x30, der(0xa0, new byte[] {0x0a, 0x01, 0x01}), der(0xa1, der(0x06, NTLM_OID)),
                    der(0xa2, der(0x04, challengeMessage(challenge)))));
            return reply.body(MORE_PROCESSING_REQUIRED, 9).putShort((short) 0).putShort((short) (HEADER + 8)).putShort((short) targ.length)
                    .put(targ).done();
        }
        byte[] challenge = c.challenges.remove(reply.sessionId);
        if (ntlm == null || ntlm.getInt(8) != 3 || challenge == null) {
            return reply.error(LOGON_FAILURE);
        }
        byte[] response = field(ntlm, 20);
        String domain = new String(field(ntlm, 28), StandardCharsets.UTF_16LE);
        String user = new String(field(ntlm, 36), StandardCharsets.UTF_16LE);
        String password = passwords.get(user);
        if (password == null || response.length <= 16 || !Arrays.equals(Arrays.copyOf(response, 16),
                ntProof(password, user, domain, challenge, Arrays.copyOfRange(response, 16, response.length)))) {
            return reply.error(LOGON_FAILURE);
        }
        c.sessions.put(reply.sessionId, user);
        return reply.body(SUCCESS, 9).putShort((short) 0).putShort((short) (HEADER + 8)).putShort((short) 0).done();
    }

    private static byte[] challengeMessage(byte[] challenge) {
        byte[] name = "NAS".getBytes(StandardCharsets.UTF_16LE);
        ByteBuffer info = ByteBuffer.allocate(4 * 3 + name.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        info.putShort((short) 2).putShort((short) name.length).put(name); // its domain
        info.putShort((short) 1).putShort((short) name.length).put(name); // its name
        info.putShort((short) 0).putShort((short) 0);
        // unicode, target asked, NTLM, always sign, server, extended security, target info, version, 128, 56
        int flags = 0x1 | 0x4 | 0x200 | 0x8000 | 0x20000 | 0x80000 | 0x800000 | 0x2000000 | 0x20000000 | 0x80000000;
        return ByteBuffer.allocate(56 + name.length + info.capacity()).order(ByteOrder.LITTLE_ENDIAN)
                .put(NTLMSSP).putInt(2).putShort((short) name.length).putShort((short) name.length).putInt(56)
                .putInt(flags).put(challenge).putLong(0)
                .putShort((short) info.capacity()).putShort((short) info.capacity()).putInt(56 + name.length)
                .put(new byte[] {6, 1, (byte) 0xb1, 0x1d, 0, 0, 0, 0x0f}).put(name).put(info.array()).array();
    }

    /** NTLMv2's proof: HMAC-MD5 of the server's challenge and the client's blob, keyed by the password's NTOWFv2. */
    static byte[] ntProof(String password, String user, String domain, byte[] challenge, byte[] blob) {
        MD4Digest md4 = new MD4Digest();
        byte[] secret = password.getBytes(StandardCharsets.UTF_16LE);
        md4.update(secret, 0, secret.length);
        byte[] hash = new byte[16];
        md4.doFinal(hash, 0);
        byte[] ntowf = hmac(hash, (user.toUpperCase() + domain).getBytes(StandardCharsets.UTF_16LE));
        byte[] text = Arrays.copyOf(challenge, challenge.length + blob.length);
        System.arraycopy(blob, 0, text, challenge.length, blob.length);
        return hmac(ntowf, text);
    }

    private static byte[] hmac(byte[] key, byte[] text) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key, "HmacMD5"));
            return mac.doFinal(text);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] create(Connection c, String shareName, ByteBuffer p, Reply reply) {
        // Desired access, share access and oplock requests are ignored, so two opens of one file
        // never conflict, unlike an SMB2 server, which checks share modes.
        int disposition = p.getInt(HEADER + 36);
        int options = p.getInt(HEADER + 40);
        String path = path(utf16(p, p.getShort(HEADER + 44) & 0xFFFF, p.getShort(HEADER + 46) & 0xFFFF));
        TreeMap<String, byte[]> share = shares.get(shareName);
        boolean exists = path.isEmpty() || share.containsKey(path);
        int action;
        if (exists) {
            boolean folder = share.get(path) == null;
            if (disposition == 2) {
                return reply.error(NAME_COLLISION);
            }
            if (folder && (options & 0x40) != 0) {
                return reply.error(FILE_IS_A_DIRECTORY);
            }
            if (!folder && (options & 0x1) != 0) {
                return reply.error(NOT_A_DIRECTORY);
            }
            action = 1;
            if (!folder && (disposition == 0 || disposition >= 4)) {
                share.put(path, new byte[0]);
                action = disposition == 0 ? 0 : 3;
            }
        } else if (disposition == 1 || disposition == 4) {
            return reply.error(folderIn(share, parent(path)) ? NAME_NOT_FOUND : PATH_NOT_FOUND);
        } else if (!folderIn(share, parent(path))) {
            return reply.error(PATH_NOT_FOUND);
        } else {
            share.put(path, (options & 0x1) != 0 ? null : new byte[0]);
            action = 2;
        }
        long id = ++lastId;
        c.opens.put(id, new Open(shareName, path));
        byte[] content = share.get(path);
        return times(reply.body(SUCCESS, 89).put((byte) 0).put((byte) 0).putInt(action), content).putInt(0).putLong(id).putLong(id)
                .putInt(0).putInt(0).done();
    }

    private byte[] onFile(Connection c, int command, ByteBuffer p, Reply reply) {
        int idAt = command == 8 || command == 9 ? 16 : command == 0x10 ? 24 : 8;
        long id = p.getLong(HEADER + idAt);
        Open open = c.opens.get(id);
        TreeMap<String, byte[]> share = open == null ? null : shares.get(open.share);
        if (open == null || !(open.path.isEmpty() || share.containsKey(open.path))) {
            return reply.error(INVALID_HANDLE);
        }
        byte[] content = open.path.isEmpty() ? null : share.get(open.path);
        switch (command) {
            case 6:
                c.opens.remove(id);
                return times(reply.body(SUCCESS, 60).putShort((short) 0).putInt(0), content).done();
            case 7:
                // Flush does nothing; every write is already held by the time it answers.
                return reply.empty();
            case 8: {
                int length = Math.min(p.getInt(HEADER + 4), MAX_IO);
                long offset = p.getLong(HEADER + 8);
                if (content == null || offset >= content.length) {
                    return reply.error(END_OF_FILE);
                }
                int n = (int) Math.min(length, content.length - offset);
                return reply.body(SUCCESS, 17).put((byte) (HEADER + 16)).put((byte) 0).putInt(n).putInt(0).putInt(0)
                        .put(content, (int) offset, n).done();
            }
            case 9: {
                int dataAt = p.getShort(HEADER + 2) & 0xFFFF;
                int length = p.getInt(HEADER + 4);
                long offset = p.getLong(HEADER + 8);
                byte[] grown = Arrays.copyOf(content, (int) Math.max(content.length, offset + length));
                System.arraycopy(p.array(), dataAt, grown, (int) offset, length);
                share.put(open.path, grown);
                return reply.body(SUCCESS, 17).putShort((short) 0).putInt(length).putInt(0).putInt(0).done();
            }
            case 0x0E:
                return list(open, share, p, reply);
            default:
                return query(open, content, p, reply);
        }
    }

    /** FileIdBothDirectoryInformation of the folder's direct entries, once (until a restart). */
    private static byte[] list(Open open, TreeMap<String, byte[]> share, ByteBuffer p, Reply reply) {
        // Only FileIdBothDirectoryInformation is served; the other directory classes that SMB2
        // servers offer get NOT_SUPPORTED.
        if (p.get(HEADER + 2) != 0x25) {
            return reply.error(NOT_SUPPORTED);
        }
        if ((p.get(HEADER + 3) & 0x11) != 0) {
            open.listed = false;
        }
        List<byte[]> entries = new ArrayList<>();
        String prefix = open.path.isEmpty() ? "" : open.path + "/";
        // The search pattern and the output buffer length are ignored: every direct entry comes in
        // one answer, without the "." and ".." entries that Windows servers list.
        for (Map.Entry<String, byte[]> e : share.entrySet()) {
            String name = e.getKey();
            if (!open.listed && name.startsWith(prefix) && name.indexOf('/', prefix.length()) < 0) {
                byte[] utf16 = name.substring(prefix.length()).getBytes(StandardCharsets.UTF_16LE);
                ByteBuffer entry = ByteBuffer.allocate((104 + utf16.length + 7) & ~7).order(ByteOrder.LITTLE_ENDIAN);
                entry.putInt(0).putInt(0);
                long now = fileTime(System.currentTimeMillis());
                entry.putLong(now).putLong(now).putLong(now).putLong(now);
                long size = e.getValue() == null ? 0 : e.getValue().length;
                entry.putLong(size).putLong(size).putInt(e.getValue() == null ? 0x10 : 0x80).putInt(utf16.length)
                        .putInt(0).put(new byte[28]).putLong(name.hashCode()).put(utf16);
                entries.add(entry.array());
            }
        }
        if (entries.isEmpty()) {
            return reply.error(NO_MORE_FILES);
        }
        open.listed = true;
        ByteBuffer out = ByteBuffer.allocate(entries.stream().mapToInt(e -> e.length).sum()).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < entries.size(); i++) {
            int at = out.position();
            out.put(entries.get(i));
            if (i < entries.size() - 1) {
                out.putInt(at, entries.get(i).length);
            }
        }
        return reply.body(SUCCESS, 9).putShort((short) (HEADER + 8)).putInt(out.capacity()).put(out.array()).done();
    }

    /** The file information classes that the client asks: basic (4), standard (5) and all (18). */
    private static byte[] query(Open open, byte[] content, ByteBuffer p, Reply reply) {
        int type = p.get(HEADER + 2);
        int infoClass = p.get(HEADER + 3);
        long size = content == null ? 0 : content.length;
        long now = fileTime(System.currentTimeMillis());
        ByteBuffer basic = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN).putLong(now).putLong(now).putLong(now)
                .putLong(now).putInt(content == null ? 0x10 : 0x80).putInt(0);
        ByteBuffer standard = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).putLong(size).putLong(size)
                .putInt(1).put((byte) 0).put((byte) (content == null ? 1 : 0)).putShort((short) 0);
        byte[] info;
        // Only file information (type 1) is served; filesystem and security queries, which SMB2
        // servers answer, get NOT_SUPPORTED.
        if (type == 1 && infoClass == 4) {
            info = basic.array();
        } else if (type == 1 && infoClass == 5) {
            info = standard.array();
        } else if (type == 1 && infoClass == 18) {
            byte[] name = ("\\" + open.path.replace('/', '\\')).getBytes(StandardCharsets.UTF_16LE);
            info = ByteBuffer.allocate(40 + 24 + 8 + 4 + 4 + 8 + 4 + 4 + 4 + name.length).order(ByteOrder.LITTLE_ENDIAN)
                    .put(basic.array()).put(standard.array()).putLong(open.path.hashCode()).putInt(0).putInt(0x001F01FF)
                    .putLong(0).putInt(0).putInt(0).putInt(name.length).put(name).array();
        } else {
            return reply.error(NOT_SUPPORTED);
        }
        return reply.body(SUCCESS, 9).putShort((short) (HEADER + 8)).putInt(info.length).put(info).done();
    }

    private static Body times(Body body, byte[] content) {
        // Every file time that create, close, list and query report is the moment of the request,
        // not a time held per file as a file server keeps it.
        long now = fileTime(System.currentTimeMillis());
        long size = content == null ? 0 : content.length;
        return body.putLong(now).putLong(now).putLong(now).putLong(now).putLong(size).putLong(size)
                .putInt(content == null ? 0x10 : 0x80);
    }

    /** A response to one request: its header (credits as asked, at least one) and then a body. */
    private static final class Reply {
        final ByteBuffer request;
        long sessionId;
        int treeId;

        Reply(ByteBuffer request) {
            this.request = request;
            sessionId = request.getLong(40);
            treeId = request.getInt(36);
        }

        /** A body that begins with its structure size. */
        Body body(int status, int structureSize) {
            return new Body(this, status).putShort((short) structureSize);
        }

        /** The four-byte body of the commands that answer nothing. */
        byte[] empty() {
            return body(SUCCESS, 4).putShort((short) 0).done();
        }

        byte[] error(int status) {
            return new Body(this, status).putShort((short) 9).put(new byte[7]).done();
        }
    }

    /** The bytes of a response being written: the header, then what the body puts. */
    private static final class Body {
        private final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        private final ByteBuffer scratch = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);

        Body(Reply reply, int status) {
            ByteBuffer q = reply.request;
            int credits = Math.max(1, q.getShort(14) & 0xFFFF);
            ByteBuffer header = ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN);
            // The signature stays all zero even where the client signed its request, unlike an
            // SMB2 server, which then signs its response.
            header.put(new byte[] {(byte) 0xFE, 'S', 'M', 'B'}).putShort((short) HEADER).putShort(q.getShort(6))
                    .putInt(status).putShort(q.getShort(12)).putShort((short) credits).putInt(1).putInt(0)
                    .putLong(q.getLong(24)).putInt(q.getInt(32)).putInt(reply.treeId).putLong(reply.sessionId);
            out.write(header.array(), 0, HEADER);
        }

        Body put(byte b) {
            out.write(b);
            return this;
        }

        Body put(byte[] bytes) {
            return put(bytes, 0, bytes.length);
        }

        Body put(byte[] bytes, int offset, int length) {
            out.write(bytes, offset, length);
            return this;
        }

        Body putShort(short v) {
            return put(scratch.clear().putShort(v).array(), 0, 2);
        }

        Body putInt(int v) {
            return put(scratch.clear().putInt(v).array(), 0, 4);
        }

        Body putLong(long v) {
            return put(scratch.clear().putLong(v).array(), 0, 8);
        }

        byte[] done() {
            return out.toByteArray();
        }
    }

    private static String utf16(ByteBuffer p, int offset, int length) {
        return new String(p.array(), offset, length, StandardCharsets.UTF_16LE);
    }

    /** A client's path as the share holds it: '/' between names, none in front. */
    private static String path(String name) {
        String path = name.replace('\\', '/');
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private static String parent(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash);
    }

    private static boolean folderIn(TreeMap<String, byte[]> share, String folder) {
        return folder.isEmpty() || share.containsKey(folder) && share.get(folder) == null;
    }

    /** An NTLM message's field (length, room, offset from the message's start). */
    private static byte[] field(ByteBuffer ntlm, int at) {
        int length = ntlm.getShort(at) & 0xFFFF;
        int offset = ntlm.getInt(at + 4);
        return Arrays.copyOfRange(ntlm.array(), offset, offset + length);
    }

    private static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) {
                return i;
            }
        }
        return -1;
    }

    /** A DER element: its tag, its length and the parts. */
    private static byte[] der(int tag, byte[]... parts) {
        java.io.ByteArrayOutputStream content = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts) {
            content.write(part, 0, part.length);
        }
        int n = content.size();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(tag);
        if (n < 0x80) {
            out.write(n);
        } else {
            out.write(0x82);
            out.write(n >> 8);
            out.write(n);
        }
        out.write(content.toByteArray(), 0, n);
        return out.toByteArray();
    }

    /** Windows' time: 100 ns steps since 1601. */
    private static long fileTime(long millis) {
        return (millis + 11644473600000L) * 10000L;
    }
}
