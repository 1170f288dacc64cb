// Starts, once per JVM, the stand-ins the app reaches on this machine: the clinic's SQL Server (ClinicDb, on the port
// of the system property clinic.port, 1433 unless given, with the optional rows file of clinic.rows) and the web
// services (WebServices). The start command and the tests share it.
package standin;

import java.nio.file.Paths;

public class StandIns {
    private static ClinicDb clinicDb;

    public static synchronized ClinicDb start() throws Exception {
        if (clinicDb == null) {
            String rows = System.getProperty("clinic.rows", "");
            clinicDb = ClinicDb.start(Integer.getInteger("clinic.port", 1433), rows.isEmpty() ? null : Paths.get(rows));
            WebServices.start();
        }
        return clinicDb;
    }
}
