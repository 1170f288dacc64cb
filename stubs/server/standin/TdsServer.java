// Stands in for the wire side of the clinic's Microsoft SQL Server: the TDS 7.1 protocol that the jTDS 1.3.1
// driver speaks (login7, SQL batches, RPC requests, result sets, update counts, errors), on 127.0.0.1.
// What the SQL means is ClinicDb's business; this file only reads requests and writes tokens.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

class TdsServer {

    static final int PACKET = 4096;
    // Turkish_CI_AS: LCID 0x041F, case/kana/width insensitive; jTDS reads non-Unicode text as windows-1254
    static final byte[] COLLATION = {0x1F, 0x04, (byte) 0xD0, 0x00, 0x00};

    final ClinicDb db;
    final ServerSocket server;

    TdsServer(ClinicDb db, int port) throws IOException {
        this.db = db;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "tds-accept");
        t.setDaemon(true);
        t.start();
    }

    void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "tds-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // a failed accept: wait for the next
            }
        }
    }

    // one connection: read whole messages (packets up to the end-of-message bit) and answer each
    void serve(Socket s) {
        ClinicDb.Session session = null;
        try (Socket sock = s) {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            while (true) {
                ByteArrayOutputStream msg = new ByteArrayOutputStream();
                int type, status;
                do {
                    byte[] h = new byte[8];
                    in.readFully(h);
                    type = h[0];
                    status = h[1];
                    byte[] body = new byte[(((h[2] & 0xFF) << 8) | (h[3] & 0xFF)) - 8];
                    in.readFully(body);
                    msg.write(body);
                } while ((status & 1) == 0);
                ByteBuffer m = ByteBuffer.wrap(msg.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
                Reply r = new Reply();
                switch (type) {
                    case 0x10:
                        session = login(m, r);
                        break;
                    case 0x01:
                        try {
                            session.batch(text(m, m.remaining() / 2), r);
                        } catch (SQLException e) {
                            r.error(e);
                        }
                        r.end(false);
                        break;
                    case 0x03:
                        rpc(session, m, r);
                        break;
                    // SQL Server answers an attention packet (type 6) with a DONE token carrying
                    // the attention bit. Here, attention, pre-login and any other packet type not
                    // handled above get an error token and a final DONE instead.
                    default:
                        r.error(new SQLException("unsupported TDS packet type " + type));
                        r.end(false);
                }
                send(out, 4, r.b.toByteArray());
            }
        } catch (IOException e) {
            // client gone
        } finally {
            if (session != null) session.close();
        }
    }

    static void send(OutputStream out, int type, byte[] data) throws IOException {
        int off = 0, id = 1;
        do {
            int n = Math.min(PACKET - 8, data.length - off);
            boolean last = off + n == data.length;
            // Bytes 4 and 5 of every header, the SPID, are always zero here. SQL Server puts the
            // connection's server process id there.
            out.write(new byte[]{(byte) type, (byte) (last ? 1 : 0), (byte) ((n + 8) >> 8), (byte) (n + 8), 0, 0, (byte) id++, 0});
            out.write(data, off, n);
            off += n;
        } while (off < data.length);
        out.flush();
    }

    static String text(ByteBuffer m, int chars) {
        byte[] b = new byte[chars * 2];
        m.get(b);
        return new String(b, StandardCharsets.UTF_16LE);
    }

    // a LOGIN7 field: offset and length (in characters) at 'at'
    static byte[] field(ByteBuffer m, int at) {
        byte[] b = new byte[(m.getShort(at + 2) & 0xFFFF) * 2];
        m.get(m.getShort(at) & 0xFFFF, b);
        return b;
    }

    // LOGIN7: user, password (each byte nibble-swapped and xor-ed with 0xA5) and database
    ClinicDb.Session login(ByteBuffer m, Reply r) {
        byte[] pw = field(m, 44);
        for (int i = 0; i < pw.length; i++) {
            int b = (pw[i] ^ 0xA5) & 0xFF;
            pw[i] = (byte) ((b >> 4) | (b << 4));
        }
        String user = new String(field(m, 40), StandardCharsets.UTF_16LE);
        String database = new String(field(m, 68), StandardCharsets.UTF_16LE);
        ClinicDb.Session s = db.login(user, new String(pw, StandardCharsets.UTF_16LE), database);
        if (s == null) {
            r.error(18456, 14, "Login failed for user '" + user + "'.");
            r.end(false);
            return null;
        }
        // The packet size, language and other LOGIN7 fields are not read. The answer always
        // reports packet size 4096 and us_english, and leaves each ENVCHANGE's old value empty.
        // SQL Server answers with the packet size the client asked for, within its limits, and
        // sends the previous database and language as old values.
        r.envchange(1, database);
        r.envchange(2, "us_english");
        r.envchange(4, String.valueOf(PACKET));
        r.b.write(0xE3);
        r.short2(3 + COLLATION.length);
        r.b.write(7);
        r.b.write(COLLATION.length);
        r.b.writeBytes(COLLATION);
        r.b.write(0);
        byte[] name = "Microsoft SQL Server".getBytes(StandardCharsets.UTF_16LE);
        r.b.write(0xAD);
        r.short2(10 + name.length);
        // LOGINACK carries a fixed product name and version here, whatever the client asked for.
        // SQL Server reports its own build.
        r.b.writeBytes(new byte[]{1, 0x71, 0, 0, 1, (byte) (name.length / 2)});
        r.b.writeBytes(name);
        r.b.writeBytes(new byte[]{8, 0, 0, (byte) 0xC2});
        r.done(0xFD, 0, 0, 0);
        return s;
    }

    // RPC: procedure name (or the id of a system procedure), option flags, then the parameters
    void rpc(ClinicDb.Session session, ByteBuffer m, Reply r) {
        r.inProc = true;
        try {
            int len = m.getShort() & 0xFFFF;
            String name;
            if (len == 0xFFFF) {
                int id = m.getShort();
                name = id == 10 ? "sp_executesql" : id == 11 ? "sp_prepare" : id == 12 ? "sp_execute"
                        : id == 13 ? "sp_prepexec" : id == 15 ? "sp_unprepare" : "proc#" + id;
            } else {
                name = text(m, len);
            }
            m.getShort();
            List<String> names = new ArrayList<>();
            List<Object> values = new ArrayList<>();
            while (m.hasRemaining() && (m.get(m.position()) & 0xFF) < 0x80) {
                String p = text(m, m.get() & 0xFF);
                m.get(); // status flags (output or not): the procedures here know their outputs
                names.add(p.isEmpty() ? null : p);
                values.add(value(m));
            }
            session.rpc(name, names, values, r);
            r.returnStatus(0);
            r.end(true);
        } catch (SQLException e) {
            r.error(e);
            r.end(true);
        }
    }

    // one parameter value, by its TYPE_INFO: INTN (setInt), NVARCHAR (setString, setNull) and NTEXT (setString of
    // more than 4000 characters)
    static Object value(ByteBuffer m) throws SQLException {
        int type = m.get() & 0xFF;
        switch (type) {
            case 0x26: {
                m.get();
                int n = m.get() & 0xFF;
                return n == 0 ? null : n == 1 ? m.get() & 0xFF : n == 2 ? (int) m.getShort() : n == 4 ? (Object) m.getInt() : (Object) m.getLong();
            }
            case 0xE7: {
                m.getShort();
                m.position(m.position() + 5);
                int n = m.getShort() & 0xFFFF;
                return n == 0xFFFF ? null : new String(bytes(m, n), StandardCharsets.UTF_16LE);
            }
            case 0x63: {
                m.getInt();
                m.position(m.position() + 5);
                int n = m.getInt();
                return n == -1 ? null : new String(bytes(m, n), StandardCharsets.UTF_16LE);
            }
            default:
                // Only INTN, NVARCHAR and NTEXT parameters are decoded. Any other type, such as
                // DATETIMN, BIT or FLTN, ends the RPC with this error, where SQL Server would
                // accept it.
                throw new SQLException("unsupported parameter type 0x" + Integer.toHexString(type));
        }
    }

    static byte[] bytes(ByteBuffer m, int n) {
        byte[] b = new byte[n];
        m.get(b);
        return b;
    }

    static byte[] reverse(byte[] b) {
        byte[] r = new byte[b.length];
        for (int i = 0; i < b.length; i++) r[i] = b[b.length - 1 - i];
        return r;
    }

    // the tokens of one answer, sent when the request is done
    static class Reply {
        final ByteArrayOutputStream b = new ByteArrayOutputStream();
        boolean inProc;
        int lastDone = -1;
        List<byte[]> outputs = new ArrayList<>();

        void short2(int v) {
            b.write(v);
            b.write(v >> 8);
        }

        void int4(long v) {
            short2((int) v);
            short2((int) (v >> 16));
        }

        void bvarchar(String s) {
            b.write(s.length());
            b.writeBytes(s.getBytes(StandardCharsets.UTF_16LE));
        }

        void envchange(int type, String value) {
            b.write(0xE3);
            short2(3 + 2 * value.length());
            b.write(type);
            bvarchar(value);
            b.write(0);
        }

        // cmd: 0xC1 after a result set (jTDS then takes the count as rows read), else 0xC5 for an update count
        void done(int token, int status, int cmd, long count) {
            lastDone = b.size();
            b.write(token);
            short2(status);
            short2(cmd);
            int4(count);
        }

        // an update count of one statement
        void count(long n) {
            done(inProc ? 0xFF : 0xFD, 0x11, 0xC5, n);
        }

        void error(SQLException e) {
            error(e.getErrorCode() > 0 ? e.getErrorCode() : 50000, 16, String.valueOf(e.getMessage()));
        }

        void error(int number, int severity, String message) {
            byte[] msg = message.getBytes(StandardCharsets.UTF_16LE);
            b.write(0xAA);
            short2(4 + 1 + 1 + 2 + msg.length + 1 + 1 + 2);
            int4(number);
            b.write(1);
            b.write(severity);
            short2(message.length());
            b.writeBytes(msg);
            // The server name and procedure name are always empty, and the line number is always
            // 1. SQL Server fills in its instance name, the failing procedure and the actual line
            // of the statement.
            b.write(0);
            b.write(0);
            short2(1);
            done(inProc ? 0xFF : 0xFD, 0x03, 0, 0);
        }

        // an output parameter (RETURNVALUE) of the running RPC, sent after its results
        void output(String name, Integer value) {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            o.write(0xAC);
            o.writeBytes(new byte[]{(byte) outputs.size(), 0});
            o.write(name.length());
            o.writeBytes(name.getBytes(StandardCharsets.UTF_16LE));
            o.writeBytes(new byte[]{1, 0, 0, 0, 0, 0x26, 4});
            if (value == null) o.write(0);
            else o.writeBytes(new byte[]{4, (byte) (int) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)});
            outputs.add(o.toByteArray());
        }

        void returnStatus(int v) {
            b.write(0x79);
            int4(v);
            for (byte[] o : outputs) b.writeBytes(o);
        }

        // the final DONE/DONEPROC: the last statement's DONE loses its "more" bit
        void end(boolean proc) {
            if (proc) {
                int status = 0;
                if (lastDone >= 0 && (b.toByteArray()[lastDone + 1] & 2) != 0) status = 2;
                done(0xFE, status, 0, 0);
            } else if (lastDone >= 0) {
                byte[] a = b.toByteArray();
                a[lastDone + 1] &= ~1;
                b.reset();
                b.writeBytes(a);
            } else {
                done(0xFD, 0, 0, 0);
            }
        }

        // a result set: COLMETADATA, one ROW per row, then DONE with the row count
        void rows(ResultSet rs) throws SQLException {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            int[] kind = new int[n + 1], size = new int[n + 1];
            b.write(0x81);
            short2(n);
            for (int i = 1; i <= n; i++) {
                int type = md.getColumnType(i), prec = md.getPrecision(i);
                kind[i] = type == Types.TINYINT || type == Types.SMALLINT || type == Types.INTEGER || type == Types.BIGINT ? 0x26
                        : type == Types.BOOLEAN || type == Types.BIT ? 0x68
                        : type == Types.DECIMAL || type == Types.NUMERIC ? 0x6A
                        : type == Types.REAL || type == Types.FLOAT || type == Types.DOUBLE ? 0x6D
                        : type == Types.DATE || type == Types.TIMESTAMP || type == Types.TIMESTAMP_WITH_TIMEZONE ? 0x6F
                        : type == Types.BINARY || type == Types.VARBINARY || type == Types.LONGVARBINARY || type == Types.BLOB
                        ? (prec <= 8000 ? 0xA5 : 0x22) // VARBINARY, IMAGE
                        : prec <= 4000 ? 0xE7 : 0x63; // NVARCHAR, NTEXT
                size[i] = type == Types.BIGINT ? 8 : type == Types.INTEGER ? 4 : type == Types.SMALLINT ? 2 : 1;
                short2(0);
                short2(md.isNullable(i) == ResultSetMetaData.columnNoNulls ? 0x08 : 0x09);
                b.write(kind[i]);
                switch (kind[i]) {
                    case 0x26: b.write(size[i]); break;
                    case 0x68: b.write(1); break;
                    case 0x6A: b.writeBytes(new byte[]{17, (byte) Math.min(38, Math.max(1, prec)), (byte) md.getScale(i)}); break;
                    case 0x6D: case 0x6F: b.write(8); break;
                    case 0xA5: short2(Math.max(1, prec)); break;
                    case 0xE7: short2(Math.max(1, prec) * 2); b.writeBytes(COLLATION); break;
                    case 0x22: int4(Integer.MAX_VALUE); short2(0); break;
                    default: int4(Integer.MAX_VALUE - 1); b.writeBytes(COLLATION); short2(0);
                }
                bvarchar(md.getColumnLabel(i));
            }
            long count = 0;
            while (rs.next()) {
                count++;
                b.write(0xD1);
                for (int i = 1; i <= n; i++) cell(kind[i], size[i], md.getScale(i), rs, i);
            }
            done(inProc ? 0xFF : 0xFD, 0x11, 0xC1, count);
        }

        void cell(int kind, int size, int scale, ResultSet rs, int i) throws SQLException {
            switch (kind) {
                case 0x26: {
                    long v = rs.getLong(i);
                    if (rs.wasNull()) { b.write(0); return; }
                    b.write(size);
                    for (int k = 0; k < size; k++) b.write((int) (v >> (8 * k)));
                    return;
                }
                case 0x68: {
                    boolean v = rs.getBoolean(i);
                    if (rs.wasNull()) { b.write(0); return; }
                    b.write(1);
                    b.write(v ? 1 : 0);
                    return;
                }
                case 0x6A: {
                    BigDecimal v = rs.getBigDecimal(i);
                    if (v == null) { b.write(0); return; }
                    byte[] mag = v.setScale(scale, java.math.RoundingMode.HALF_UP).unscaledValue().abs().toByteArray();
                    b.write(17);
                    b.write(v.signum() < 0 ? 0 : 1);
                    byte[] le = reverse(mag);
                    for (int k = 0; k < 16; k++) b.write(k < le.length ? le[k] : 0);
                    return;
                }
                case 0x6D: {
                    double v = rs.getDouble(i);
                    if (rs.wasNull()) { b.write(0); return; }
                    b.write(8);
                    long bits = Double.doubleToLongBits(v);
                    for (int k = 0; k < 8; k++) b.write((int) (bits >> (8 * k)));
                    return;
                }
                case 0x6F: {
                    Timestamp t = rs.getTimestamp(i);
                    if (t == null) { b.write(0); return; }
                    LocalDateTime d = t.toLocalDateTime();
                    b.write(8);
                    int4(ChronoUnit.DAYS.between(LocalDate.of(1900, 1, 1), d.toLocalDate()));
                    int4(Math.round(d.toLocalTime().toNanoOfDay() * 300 / 1e9));
                    return;
                }
                case 0xA5: {
                    byte[] v = rs.getBytes(i);
                    if (v == null) { short2(0xFFFF); return; }
                    short2(v.length);
                    b.writeBytes(v);
                    return;
                }
                default: { // 0xE7 NVARCHAR, 0x63 NTEXT, 0x22 IMAGE
                    byte[] v = kind == 0x22 ? rs.getBytes(i) : null;
                    if (kind != 0x22) {
                        String s = rs.getString(i);
                        v = s == null ? null : s.getBytes(StandardCharsets.UTF_16LE);
                    }
                    if (kind == 0xE7) {
                        if (v == null) { short2(0xFFFF); return; }
                        short2(v.length);
                    } else {
                        if (v == null) { b.write(0); return; }
                        b.write(16);
                        b.writeBytes(new byte[16 + 8]);
                        int4(v.length);
                    }
                    b.writeBytes(v);
                }
            }
        }
    }
}
