package com.meltevo.elementmobil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import standin.ClinicDb;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's own jTDS connection (NavBarActivity.connectionclass) against the clinic database stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClinicDbConnectionTest {

    private Connection connect() throws Exception {
        ClinicDb db = StandIns.start();
        Degiskenler.setDrInstanceAdi("");
        Connection con = new NavBarActivity().connectionclass("ELEMENT", "127.0.0.1:" + db.port());
        assertNotNull(Degiskenler.getGenelConnHata(), con);
        return con;
    }

    private static int count(Connection con, String sql) throws SQLException {
        ResultSet rs = con.createStatement().executeQuery(sql);
        rs.next();
        return rs.getInt(1);
    }

    @Test
    public void preparedSelectInsertBatchAndProcedure() throws Exception {
        Connection con = connect();
        Statement stmt = con.createStatement();
        stmt.executeUpdate("INSERT INTO S_ICD10 (KODU, ADI) VALUES ('J06', 'AKUT ÜST SOLUNUM YOLU ENFEKSİYONU')");

        PreparedStatement ps = con.prepareStatement("SELECT ADI FROM S_ICD10 WHERE KODU = ?");
        ps.setString(1, "J06");
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals("AKUT ÜST SOLUNUM YOLU ENFEKSİYONU", rs.getString("ADI"));

        // the settings screen's handshake: a DELETE and an INSERT in one batch without a semicolon
        for (String kod : new String[]{"111111", "222222"}) {
            stmt.execute("DELETE FROM S_SABITLER WHERE ANAKOD = 'mobilkod' INSERT INTO S_SABITLER (ANAKOD, ALTKOD, ACIKLAMA, DURUM) VALUES ('mobilkod','1','" + kod + "','0')");
        }
        rs = stmt.executeQuery("SELECT ACIKLAMA FROM S_SABITLER WHERE ANAKOD = 'mobilkod'");
        assertTrue(rs.next());
        assertEquals("222222", rs.getString(1));
        assertFalse(rs.next());

        int before = count(con, "SELECT COUNT(*) FROM H_MUAYENE_KABUL");
        rs = stmt.executeQuery("EXEC MUAYENE_KAYIT @BAKANLIKPROTOKOLNO = '', @ISLEMKODU = 'Muayene', @TCKIMLIKNO = '22222222222', "
                + "@GELISTARIHI = '2026-12-01', @MUAYENEBASLANGICZAMANI = '2026-12-01 09:00:00', @MUAYENEBITISZAMANI = '2026-12-01 09:10:00', "
                + "@SIKAYETI = 'Öksürük', @SONUC = 'İyi', @MOBIL = '1', @TANILAR = 'J06|R05', @ILACLAR = ''");
        assertTrue(rs.next());
        String protokol = rs.getString("BAKANLIKPROTOKOLNO");
        assertEquals(before + 1, count(con, "SELECT COUNT(*) FROM H_MUAYENE_KABUL"));
        ps = con.prepareStatement("SELECT COUNT(*) FROM H_MUAYENE_TANI t JOIN H_MUAYENE_KABUL k ON k.ID = t.MUAYENEID WHERE k.BAKANLIKPROTOKOLNO = ?");
        ps.setString(1, protokol);
        rs = ps.executeQuery();
        rs.next();
        assertEquals(2, rs.getInt(1));
        con.close();
    }

    @Test
    public void errorsComeBackAsSqlExceptions() throws Exception {
        Connection con = connect();
        try {
            con.createStatement().executeQuery("SELECT NOSUCHCOLUMN FROM S_ICD10");
            throw new AssertionError("no error");
        } catch (SQLException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("NOSUCHCOLUMN"));
        }
        con.close();
    }
}
