// Stands in for the clinic program's Microsoft SQL Server that the app reaches with jTDS
// (NavBarActivity/CameraActivity.connectionclass, OzellikliizlemListesiFragment): an embedded H2 database in
// MSSQLServer mode holding stubs/data/clinic-schema.sql (plus an optional SQL file of rows), served over TDS by
// TdsServer on 127.0.0.1. The T-SQL that H2 does not run as it is (EXEC with @name = value arguments,
// DECLARE/SET of variables, statements without a semicolon between them, CONVERT(VARBINARY(MAX), 'text'),
// dates as 'MM.dd.yyyy' text) is mapped here, and the procedures the app calls (MUAYENE_KAYIT,
// OZELLIKLI_IZLEM_KAYIT, SYSGONDERIMANALIZI) run here as SQL on H2.
package standin;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.RunScript;

public class ClinicDb {

    static final Path SCHEMA = Paths.get("stubs/data/clinic-schema.sql");
    // the SQL login the app sends (user=element;password=... in its jTDS URL)
    static final String USER = "element";
    static final String PASSWORD = "YOUR_DB_PASSWORD";

    // parameters of the procedures, in their declared order (positional arguments follow it)
    static final Map<String, String[]> PROCEDURES = Map.of(
            "MUAYENE_KAYIT", new String[]{"BAKANLIKPROTOKOLNO", "ISLEMKODU", "TCKIMLIKNO", "GELISTARIHI",
                    "MUAYENEBASLANGICZAMANI", "MUAYENEBITISZAMANI", "SIKAYETI", "SONUC", "MOBIL", "TANILAR", "ILACLAR"},
            "OZELLIKLI_IZLEM_KAYIT", new String[]{"KAYITTARIHI", "TCKIMLIKNO", "IZLEMYAPILMAMANEDENI", "IZLEMNOTU",
                    "SEMPTOMACIKLAMASI", "IZLEMYAPILMADURUMU", "IZLEMTARIHI", "SEMPTOMGELISMEDURUMU", "IZLEMISLEMTURU",
                    "KACINCIOZELLIKLIIZLEM", "LISTEYEDAHILMI", "SYSGUID", "SYSCEVAPKODU", "SYSCEVAP", "SYSGONDERIMZAMANI",
                    "SYSGONDERENTCNO", "SYSGONDERIM", "TELEFONNUMARASI", "DOKTORTCKIMLIKNO", "ATES_38_6_USTU",
                    "OKSURUKVARMI", "NEFESDARLIGIVARMI", "VUCUTISISI", "NUMUNEALINMAMANEDENI", "NUMUNEALINDIMI",
                    "IZLEMYAPILMAMANEDENIKODU"},
            "SYSGONDERIMANALIZI", new String[]{"TAR1", "TAR2"});

    // SYSGONDERIMANALIZI: per group the table, its date column and its filter; SYSGONDERIM = 1 counts as sent
    static final String[][] SYS_GROUPS = {
            {"MUAYENE", "H_MUAYENE_KABUL", "GELISTARIHI", "1 = 1"},
            {"ASI", "H_ASILAR", "YAPILANTARIH", "TURU = 1"},
            {"BEBEKIZLEM", "H_BC_IZLEM", "IZLEMTARIHI", "TURU = 0"},
            {"COCUKIZLEM", "H_BC_IZLEM", "IZLEMTARIHI", "TURU = 1"},
            {"GEBEIZLEM", "H_GEBE_IZLEM", "IZLEMTARIHI", "1 = 1"},
            {"GEBEBILDIRIM", "H_GEBE_BILDIRIM", "GEBELIKTESPITTARIHI", "1 = 1"},
            {"GEBELIKSONLANDIRMA", "H_GEBE_BILDIRIM", "GSISLEMZAMANI", "1 = 1"},
            {"LOHUSAIZLEM", "H_LOHUSA_IZLEM", "IZLEMTARIHI", "1 = 1"},
            {"OBEZITEIZLEM", "H_OBEZITE_IZLEM", "IZLEMTARIHI", "1 = 1"},
            {"KADINIZLEM", "H_KADIN_IZLEM", "IZLEMTARIHI", "1 = 1"},
            {"DIGERASI", "H_ASILAR", "YAPILANTARIH", "TURU > 1"},
            {"KANSERTARAMA", "H_KANSER_TARAMA", "TARAMATARIHI", "1 = 1"},
            {"OLUMBILDIRIM", "H_OLUM_BILDIRIM", "OLUMTARIHI", "1 = 1"},
            {"DIGER", "H_PROTOKOLLER", "ISLEMTARIHI", "ISLEMTURU <> 8"}};

    static final Pattern LITERAL = Pattern.compile("'[^']*+(?:''[^']*+)*+'");
    static final Pattern MASKED = Pattern.compile("\uE000(\\d+)\uE001");
    static final Pattern TOKEN = Pattern.compile("\uE000\\d+\uE001|\\[[^\\]]*]|@@?\\w+|\\w+|\\S");
    static final Pattern MDY = Pattern.compile("(\\d{2})\\.(\\d{2})\\.(\\d{4})((?: \\d{2}:\\d{2}(?::\\d{2}(?:\\.\\d+)?)?)?)");
    static final Pattern VARIABLE_OR_LITERAL = Pattern.compile("@@?\\w+|" + MASKED.pattern());
    static final Pattern DECLARE = Pattern.compile("(?s)\\s*@(\\w+)\\s+(?:AS\\s+)?([^=]+?)\\s*(?:=\\s*(.*))?");
    static final Pattern SET = Pattern.compile("(?is)SET\\s+@(\\w+)\\s*=\\s*(.*)");
    static final Pattern EXEC = Pattern.compile("(?is)EXEC(?:UTE)?\\s+(?:[\\w\\[\\]]+\\.)*\\[?(\\w+)]?(.*)");
    static final Pattern ARG = Pattern.compile("(?is)\\s*(?:@(\\w+)\\s*=)?\\s*(.*?)(?:\\s+OUT(?:PUT)?)?\\s*");
    static final Pattern VARBINARY = Pattern.compile("(?i)CONVERT\\s*\\(\\s*VARBINARY\\s*(?:\\(\\s*MAX\\s*\\))?\\s*,");
    static final Pattern MAX = Pattern.compile("(?i)\\(\\s*MAX\\s*\\)");

    static int databases;

    final String url;
    final Connection keep;
    final TdsServer tds;

    ClinicDb(int port, Path rows) throws SQLException, IOException {
        url = "jdbc:h2:mem:clinic" + (++databases) + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1";
        keep = DriverManager.getConnection(url);
        script(SCHEMA);
        if (rows != null) script(rows);
        tds = new TdsServer(this, port);
    }

    void script(Path file) throws SQLException, IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            RunScript.execute(keep, r);
        }
    }

    public static synchronized ClinicDb start(int port, Path rowsSqlOrNull) {
        try {
            return new ClinicDb(port, rowsSqlOrNull);
        } catch (SQLException | IOException e) {
            throw new IllegalStateException("clinic database stand-in did not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return tds.server.getLocalPort();
    }

    public Connection h2() throws SQLException {
        return DriverManager.getConnection(url);
    }

    /** The open sessions: tests check that a job lets its connections go. */
    public int sessions() {
        try (Connection c = h2(); ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS")) {
            rs.next();
            return rs.getInt(1);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    Session login(String user, String password, String database) {
        // The database argument is ignored, and every accepted login opens the same in-memory H2
        // database; in SQL Server, the database a login names must exist and becomes the session's
        // current database.
        if (!USER.equals(user) || !PASSWORD.equals(password)) return null;
        try {
            return new Session(DriverManager.getConnection(url));
        } catch (SQLException e) {
            return null;
        }
    }

    // 'MM.dd.yyyy[ HH:mm[:ss]]' text is read month first, as the clinic's server does
    static Object date(Object v) {
        // run drops every SET that is not a variable assignment, so SET DATEFORMAT never changes
        // this month-first reading; in SQL Server, the order follows DATEFORMAT and the session
        // language.
        if (!(v instanceof String)) return v;
        Matcher d = MDY.matcher((String) v);
        if (!d.matches() || Integer.parseInt(d.group(1)) > 12) return v;
        return d.group(3) + "-" + d.group(1) + "-" + d.group(2) + d.group(4);
    }

    // one TDS connection: its own H2 connection, T-SQL variables and prepared statements
    class Session {
        final Connection c;
        /**
         * Declared variables last as long as the session, so a later batch still sees them; in SQL
         * Server, a variable ends with the batch that declared it. Only execute restores this map,
         * around a prepared or sp_executesql run.
         */
        final Map<String, Object> vars = new HashMap<>();
        final Map<String, String> types = new HashMap<>();
        final Map<Integer, String[]> prepared = new HashMap<>();
        int handles;

        Session(Connection c) {
            this.c = c;
        }

        void close() {
            try {
                c.close();
            } catch (SQLException e) {
                // already gone
            }
        }

        // a batch: string literals are masked, then it is cut into statements at ';' and at the keywords that
        // begin a statement, and each runs on its own
        void batch(String sql, TdsServer.Reply r) throws SQLException {
            List<String> lits = new ArrayList<>();
            Matcher m = LITERAL.matcher(sql);
            StringBuilder masked = new StringBuilder();
            while (m.find()) {
                lits.add(m.group());
                m.appendReplacement(masked, "\uE000" + (lits.size() - 1) + "\uE001");
            }
            m.appendTail(masked);
            for (String st : split(masked.toString())) run(st.trim(), lits, r);
        }

        List<String> split(String s) {
            List<String> out = new ArrayList<>();
            int depth = 0, start = 0;
            String first = null, prev = "";
            boolean values = false, set = false;
            Matcher t = TOKEN.matcher(s);
            while (t.find()) {
                String w = t.group().toUpperCase();
                boolean begins = first != null && depth == 0 && (Arrays.asList("INSERT", "DELETE", "UPDATE", "DECLARE",
                        "EXEC", "EXECUTE", "CREATE", "DROP", "ALTER", "TRUNCATE").contains(w)
                        || w.equals("SELECT") && !Arrays.asList("UNION", "ALL", "EXCEPT", "INTERSECT").contains(prev)
                        && !(first.equals("INSERT") && !values)
                        || w.equals("SET") && !(first.equals("UPDATE") && !set));
                if (w.equals(";") && depth == 0 || begins) {
                    out.add(s.substring(start, t.start()));
                    start = begins ? t.start() : t.end();
                    first = begins ? w : null;
                    values = set = false;
                } else if (first == null) {
                    first = w;
                }
                if (w.equals("(")) depth++;
                if (w.equals(")")) depth--;
                if (w.equals("VALUES")) values = true;
                if (w.equals("SET") && first.equals("UPDATE")) set = true;
                prev = w;
            }
            out.add(s.substring(start));
            out.removeIf(x -> x.trim().isEmpty());
            return out;
        }

        void run(String st, List<String> lits, TdsServer.Reply r) throws SQLException {
            String verb = st.split("\\s+", 2)[0].toUpperCase();
            if (verb.equals("DECLARE")) {
                // DECLARE @A INT, @B DATETIME = expr
                for (String d : commas(st.substring(7))) {
                    Matcher v = DECLARE.matcher(d);
                    if (!v.matches()) throw new SQLException("Incorrect syntax near '" + d.trim() + "'.", "42000", 102);
                    String name = v.group(1).toUpperCase();
                    types.put(name, MAX.matcher(v.group(2)).replaceAll(""));
                    vars.put(name, v.group(3) == null ? null : eval(v.group(3), name, lits));
                }
            } else if (verb.equals("SET")) {
                // SET @A = expr; other SETs (NOCOUNT, DATEFORMAT, TEXTSIZE ...) are session options H2 has no use for
                Matcher v = SET.matcher(st);
                if (v.matches()) vars.put(v.group(1).toUpperCase(), eval(v.group(2), v.group(1).toUpperCase(), lits));
            } else if (verb.equals("EXEC") || verb.equals("EXECUTE")) {
                Matcher e = EXEC.matcher(st);
                if (!e.matches()) throw new SQLException("Incorrect syntax near '" + st + "'.", "42000", 102);
                List<String> names = new ArrayList<>();
                List<Object> values = new ArrayList<>();
                if (!e.group(2).trim().isEmpty()) {
                    for (String a : commas(e.group(2))) {
                        // OUTPUT is stripped and the argument is passed by value, so no variable
                        // named as an OUTPUT argument is ever set by the procedure, as SQL Server
                        // would set it.
                        Matcher p = ARG.matcher(a);
                        p.matches();
                        names.add(p.group(1));
                        values.add(eval(p.group(2), null, lits));
                    }
                }
                call(e.group(1), names, values, r);
            } else {
                try (PreparedStatement ps = prepare(st, lits)) {
                    if (ps.execute()) {
                        try (ResultSet rs = ps.getResultSet()) {
                            r.rows(rs);
                        }
                    } else {
                        r.count(ps.getUpdateCount());
                    }
                }
            }
        }

        // the statement in H2's terms: T-SQL forms mapped, @variables bound as parameters, literals put back
        PreparedStatement prepare(String st, List<String> lits) throws SQLException {
            st = VARBINARY.matcher(st).replaceAll("STRINGTOUTF8(");
            st = MAX.matcher(st).replaceAll("");
            List<Object> params = new ArrayList<>();
            StringBuilder sql = new StringBuilder();
            Matcher t = VARIABLE_OR_LITERAL.matcher(st);
            while (t.find()) {
                String tok = t.group(), to;
                if (tok.startsWith("\uE000")) {
                    String lit = lits.get(Integer.parseInt(t.group(1)));
                    Object d = date(lit.substring(1, lit.length() - 1));
                    to = d.equals(lit.substring(1, lit.length() - 1)) ? lit : "'" + d + "'";
                } else if (tok.equalsIgnoreCase("@@MAX_PRECISION")) {
                    to = "38";
                } else {
                    // Any other @@ name reaches variable with one @ removed and fails as
                    // undeclared; in SQL Server, names such as @@ROWCOUNT and @@IDENTITY are
                    // built-in functions.
                    to = "?";
                    params.add(variable(tok.substring(1)));
                }
                t.appendReplacement(sql, Matcher.quoteReplacement(to));
            }
            t.appendTail(sql);
            PreparedStatement ps = c.prepareStatement(sql.toString());
            for (int i = 0; i < params.size(); i++) ps.setObject(i + 1, date(params.get(i)));
            return ps;
        }

        Object variable(String name) throws SQLException {
            if (!vars.containsKey(name.toUpperCase()))
                throw new SQLException("Must declare the scalar variable \"@" + name + "\".", "42000", 137);
            return vars.get(name.toUpperCase());
        }

        // the value of an expression (a literal, a variable or anything H2 can select), cast to the variable's type
        Object eval(String expr, String var, List<String> lits) throws SQLException {
            expr = expr.trim();
            Matcher lit = MASKED.matcher(expr);
            if (var == null && lit.matches()) {
                String s = lits.get(Integer.parseInt(lit.group(1)));
                return s.substring(1, s.length() - 1).replace("''", "'");
            }
            if (var == null && expr.matches("@\\w+")) return variable(expr.substring(1));
            String type = var == null ? null : types.get(var);
            try (PreparedStatement ps = prepare("SELECT " + (type == null ? expr : "CAST((" + expr + ") AS " + type + ")"), lits);
                 ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getObject(1);
            }
        }

        // arguments at depth 0 of the parentheses, cut at commas
        List<String> commas(String s) {
            List<String> out = new ArrayList<>();
            int depth = 0, start = 0;
            for (int i = 0; i < s.length(); i++) {
                char ch = s.charAt(i);
                if (ch == '(') depth++;
                if (ch == ')') depth--;
                if (ch == ',' && depth == 0) {
                    out.add(s.substring(start, i));
                    start = i + 1;
                }
            }
            out.add(s.substring(start));
            return out;
        }

        // an RPC request: the system procedures jTDS uses for prepared statements, or a procedure by name
        void rpc(String name, List<String> names, List<Object> values, TdsServer.Reply r) throws SQLException {
            switch (name.toLowerCase()) {
                case "sp_prepare": { // @handle OUTPUT, @params, @stmt, @options
                    int h = ++handles;
                    prepared.put(h, new String[]{(String) values.get(1), (String) values.get(2)});
                    r.output(nameOr(names, 0, "@handle"), h);
                    return;
                }
                case "sp_prepexec": { // @handle OUTPUT, @params, @stmt, values...
                    int h = ++handles;
                    prepared.put(h, new String[]{(String) values.get(1), (String) values.get(2)});
                    r.output(nameOr(names, 0, "@handle"), h);
                    execute(prepared.get(h), names.subList(3, names.size()), values.subList(3, values.size()), r);
                    return;
                }
                case "sp_execute": { // @handle, values...
                    String[] p = prepared.get((Integer) values.get(0));
                    if (p == null) throw new SQLException("Could not find prepared statement with handle " + values.get(0) + ".", "S1000", 8179);
                    execute(p, names.subList(1, names.size()), values.subList(1, values.size()), r);
                    return;
                }
                case "sp_executesql": // @stmt, @params, values...
                    execute(new String[]{values.size() > 1 ? (String) values.get(1) : "", (String) values.get(0)},
                            names.subList(Math.min(2, names.size()), names.size()), values.subList(Math.min(2, values.size()), values.size()), r);
                    return;
                case "sp_unprepare":
                    prepared.remove((Integer) values.get(0));
                    return;
                default:
                    call(name, names, values, r);
            }
        }

        String nameOr(List<String> names, int i, String or) {
            return names.get(i) != null ? names.get(i) : or;
        }

        // a prepared statement {declarations, text}: its @P0.. values bound as variables of this run
        void execute(String[] p, List<String> names, List<Object> values, TdsServer.Reply r) throws SQLException {
            Matcher d = Pattern.compile("@(\\w+)").matcher(p[0] == null ? "" : p[0]);
            Map<String, Object> saved = new HashMap<>(vars);
            for (int i = 0; i < values.size() && d.find(); i++) {
                vars.put((names.get(i) != null ? names.get(i).substring(1) : d.group(1)).toUpperCase(), values.get(i));
            }
            try {
                batch(p[1], r);
            } finally {
                vars.clear();
                vars.putAll(saved);
            }
        }

        // a stored procedure with named and/or positional arguments
        void call(String name, List<String> names, List<Object> values, TdsServer.Reply r) throws SQLException {
            String proc = name.toUpperCase();
            String[] params = PROCEDURES.get(proc);
            if (params == null) throw new SQLException("Could not find stored procedure '" + name + "'.", "42000", 2812);
            Map<String, Object> a = new HashMap<>();
            for (int i = 0; i < values.size(); i++) {
                String n = names.get(i) == null ? (i < params.length ? params[i] : "?") : names.get(i).replace("@", "").toUpperCase();
                // A surplus positional argument, given the name "?", gets error 8144 as in SQL
                // Server. A named argument the procedure does not declare also gets 8144 here,
                // where SQL Server reports error 8145, that the name is not a parameter of the
                // procedure.
                if (!Arrays.asList(params).contains(n))
                    throw new SQLException("Procedure or function " + proc + " has too many arguments specified.", "42000", 8144);
                a.put(n, date(values.get(i)));
            }
            if (proc.equals("MUAYENE_KAYIT")) muayeneKayit(a, r);
            if (proc.equals("OZELLIKLI_IZLEM_KAYIT")) ozellikliIzlemKayit(params, a, r);
            if (proc.equals("SYSGONDERIMANALIZI")) sysGonderimAnalizi(a, r);
        }

        // an exam: the visit in H_MUAYENE_KABUL (guest when the patient is not registered here), one H_MUAYENE_TANI
        // row per ICD-10 code of "K1|K2", one H_MUAYENE_ILAC row per "barkod;kullanim;periyotbirim;periyot;doz;kutu;
        // aciklama;|" drug; an empty protocol number gets one made from the visit's id. Returns BAKANLIKPROTOKOLNO.
        void muayeneKayit(Map<String, Object> a, TdsServer.Reply r) throws SQLException {
            long id = update("INSERT INTO H_MUAYENE_KABUL (BAKANLIKPROTOKOLNO, ISLEMKODU, TCKIMLIKNO, GELISTARIHI,"
                            + " MUAYENEBASLANGICZAMANI, MUAYENEBITISZAMANI, SIKAYETI, SONUC, MOBIL, ISLEMTURU) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,"
                            + " CASE WHEN EXISTS (SELECT 1 FROM H_KSF_ADRES WHERE TCKIMLIKNO = ? AND DURUM = 1 AND KSFDURUM = 0) THEN 0 ELSE 1 END)",
                    a.get("BAKANLIKPROTOKOLNO"), a.get("ISLEMKODU"), a.get("TCKIMLIKNO"), a.get("GELISTARIHI"),
                    a.get("MUAYENEBASLANGICZAMANI"), a.get("MUAYENEBITISZAMANI"), a.get("SIKAYETI"), a.get("SONUC"),
                    a.get("MOBIL"), a.get("TCKIMLIKNO"));
            update("UPDATE H_MUAYENE_KABUL SET BAKANLIKPROTOKOLNO = ? WHERE ID = ? AND COALESCE(BAKANLIKPROTOKOLNO, '') = ''",
                    String.format("M%08d", id), id);
            for (String kod : String.valueOf(a.get("TANILAR")).split("\\|")) {
                if (a.get("TANILAR") != null && !kod.trim().isEmpty())
                    update("INSERT INTO H_MUAYENE_TANI (MUAYENEID, TANIKODU) VALUES (?, ?)", id, kod.trim());
            }
            for (String ilac : String.valueOf(a.get("ILACLAR")).split("\\|")) {
                if (a.get("ILACLAR") == null || ilac.trim().isEmpty()) continue;
                Object[] f = Arrays.copyOf(new Object[]{id}, 8);
                String[] parts = ilac.split(";", -1);
                for (int i = 0; i < 7 && i < parts.length; i++) f[i + 1] = parts[i];
                update("INSERT INTO H_MUAYENE_ILAC (MUAYENEID, BARKOD, KULLANIMSEKLI, PERIYOTBIRIM, PERIYOT, DOZ, KUTU, ACIKLAMA)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", f);
            }
            select(r, "SELECT BAKANLIKPROTOKOLNO FROM H_MUAYENE_KABUL WHERE ID = ?", id);
        }

        // a special follow-up: one H_OZELLIKLI_IZLEM row of the 26 arguments; returns RECORDCOUNT, the rows written
        void ozellikliIzlemKayit(String[] params, Map<String, Object> a, TdsServer.Reply r) throws SQLException {
            Object[] v = new Object[params.length];
            for (int i = 0; i < params.length; i++) v[i] = a.get(params[i]);
            try (PreparedStatement ps = c.prepareStatement("INSERT INTO H_OZELLIKLI_IZLEM (" + String.join(", ", params)
                    + ") VALUES (" + String.join(", ", java.util.Collections.nCopies(params.length, "?")) + ")")) {
                for (int i = 0; i < v.length; i++) ps.setObject(i + 1, v[i]);
                select(r, "SELECT CAST(? AS INT) AS RECORDCOUNT", ps.executeUpdate());
            }
        }

        // records dated from @TAR1 to the end of the day @TAR2, per group: SYS<group>GIDEN (sent), GITMEYEN (not sent),
        // TOPLAM
        void sysGonderimAnalizi(Map<String, Object> a, TdsServer.Reply r) throws SQLException {
            StringBuilder sql = new StringBuilder("SELECT ");
            for (String[] g : SYS_GROUPS) {
                String from = "(SELECT COUNT(*) FROM " + g[1] + " WHERE " + g[2] + " >= P.TAR1 AND " + g[2] + " < DATEADD(DAY, 1, P.TAR2) AND " + g[3];
                sql.append(from).append(" AND SYSGONDERIM = 1) AS SYS").append(g[0]).append("GIDEN, ")
                        .append(from).append(" AND COALESCE(SYSGONDERIM, 0) <> 1) AS SYS").append(g[0]).append("GITMEYEN, ")
                        .append(from).append(") AS SYS").append(g[0]).append("TOPLAM, ");
            }
            sql.setLength(sql.length() - 2);
            sql.append(" FROM (SELECT CAST(? AS DATETIME) AS TAR1, CAST(? AS DATETIME) AS TAR2) P");
            select(r, sql.toString(), a.get("TAR1"), a.get("TAR2"));
        }

        // an INSERT's generated id, or the rows an UPDATE changed
        long update(String sql, Object... args) throws SQLException {
            try (PreparedStatement ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
                for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
                int n = ps.executeUpdate();
                try (ResultSet k = ps.getGeneratedKeys()) {
                    return sql.startsWith("INSERT") && k.next() ? k.getLong(1) : n;
                }
            }
        }

        void select(TdsServer.Reply r, String sql, Object... args) throws SQLException {
            try (PreparedStatement ps = c.prepareStatement(sql)) {
                for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
                try (ResultSet rs = ps.executeQuery()) {
                    r.rows(rs);
                }
            }
        }
    }
}
