/*
 * Exercises AppsContext against the database named by localhost_fnd.dbc, with each test building
 * its own context from that file. The tests check four things: the main connection is reused and
 * extra connections go back to the shared DBConnObjPool; a harvest reaches a connection's listener
 * unless the connection is locked; NLS, user and security-group settings reach the database
 * session, and a context over a given connection reads the ids of that session; a DBC file with a
 * bad password gives no connection.
 */
package oracle.apps.fnd.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;

import oracle.apps.fnd.common.pool.event.PoolHarvestEvent;
import oracle.apps.fnd.common.pool.event.PoolHarvestListener;
import oracle.apps.fnd.security.DBConnObjPool;
import oracle.apps.fnd.security.DBConnectionObj;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A context from a DBC file, pooled connections, ids, NLS and security group. */
class AppsContextTest
{
  @Test
  void contextFromDbcFileKeepsOneConnectionAndLendsExtraOnes()
  {
    AppsContext ctx = new AppsContext("localhost_fnd.dbc");
    // The database id is expected to be the DBC file name without its .dbc suffix.
    assertEquals("localhost_fnd", ctx.getDatabaseId());
    Connection conn = ctx.getJDBCConnection();
    assertNotNull(conn);
    // A second call must return the very same Connection object, not another one from the pool.
    assertSame(conn, ctx.getJDBCConnection());

    DBConnObjPool pool = DBConnObjPool.getInstance();
    // The extra connection is lent apart from the main one, with this test as requester and a null
    // session id.
    Connection extra = ctx.getExtraJDBCConnection(this, null);
    assertNotSame(conn, extra);
    // The count is taken while both the main and the extra connection are held, so releasing both
    // must lower it by exactly two; for example, 5 locked before gives 3 after.
    int locked = pool.numberOfLockedObjects();
    ctx.releaseExtraJDBCConnection(extra);
    ctx.releaseJDBCConnection();
    assertEquals(locked - 2, pool.numberOfLockedObjects());
    // getAllMessages is the failure message, so any error left on the stack shows its text.
    assertTrue(ctx.getErrorStack().getMessageCount() == 0, ctx.getErrorStack().getAllMessages());
  }

  @Test
  void harvestListenerOfAnExtraConnectionIsAskedToReleaseIt()
  {
    AppsContext ctx = new AppsContext("localhost_fnd.dbc");
    // A one-element array lets the anonymous listener record which context the harvest event
    // carried.
    final AppsContext[] released = new AppsContext[1];
    PoolHarvestListener listener = new PoolHarvestListener()
    {
      public void releaseConnection(PoolHarvestEvent e)
      {
        released[0] = e.getAppsContext();
        // The listener gives the connection back itself, and that is what lowers the lock count
        // checked below.
        e.getAppsContext().releaseExtraJDBCConnection(e.getConnection());
      }
    };
    DBConnectionObj obj = ctx.getSessionManager().borrowConnection(listener, ctx.getSessionId(), false);
    ctx.addPoolListener(listener, obj.getConnection());
    int locked = DBConnObjPool.getInstance().numberOfLockedObjects();
    // Expected to report one notified listener, the one just added for this connection.
    assertEquals(1, obj.notifyListeners());
    assertSame(ctx, released[0]);
    assertEquals(locked - 1, DBConnObjPool.getInstance().numberOfLockedObjects());
    // A locked connection is not harvested
    obj = ctx.getSessionManager().borrowConnection(listener, ctx.getSessionId(), false);
    ctx.addPoolListener(listener, obj.getConnection());
    // With the release level raised to locked, the harvest is expected to skip the listener, so it
    // returns 0 and the connection stays lent.
    ctx.setReleaseLevel(obj.getConnection(), PoolHarvestListener.RELEASE_PRIORITY_LOCKED);
    assertEquals(0, obj.notifyListeners());
  }

  @Test
  void userSessionCarriesItsNlsToTheDatabaseAndSwitchesSecurityGroup() throws Exception
  {
    AppsContext ctx = new AppsContext("localhost_fnd.dbc");
    // The ",." numeric characters are checked below in the session's NLS_NUMERIC_CHARACTERS, and
    // GERMAN must map to language code D.
    ctx.setNLSContext("GERMAN", "DD.MM.RR", null, ",.", null, null);
    // The user and responsibility ids go into the environment store before the connection is first
    // taken.
    ctx.getEnvStore().setEnv("USER_ID", "1001");
    ctx.getEnvStore().setEnv("RESP_ID", "20873");
    ctx.getEnvStore().setEnv("RESP_APPL_ID", "178");
    Connection session = ctx.getJDBCConnection();
    assertEquals("D", ctx.getCurrLangCode());
    ResultSet rs = session.createStatement().executeQuery(
      "select value from v$nls_parameters where parameter = 'NLS_NUMERIC_CHARACTERS'");
    assertTrue(rs.next());
    assertEquals(",.", rs.getString(1));
    // The login-failed text comes back in German, so the language also reached the message lookup.
    assertEquals("Die Anmeldung ist fehlgeschlagen.",
                 ctx.getResourceStore().getResourceText("FND", "FND_APPL_LOGIN_FAILED"));

    assertTrue(ctx.setSecurityGroup("DEMO"));
    // DEMO is expected to have id 1, and an unknown group name returns false instead of throwing.
    assertEquals(1, ctx.getSecurityGroupID());
    assertFalse(ctx.setSecurityGroup("NO_SUCH_GROUP"));
    // Set after the first connection, each group reaches the database with the next one
    for (String group : new String[] { "DEMO", "STANDARD" })
    {
      assertTrue(ctx.setSecurityGroup(group));
      // Each pass takes getJDBCConnection again, and the session's fnd_global value must equal the
      // id the context now holds.
      rs = ctx.getJDBCConnection().createStatement().executeQuery("select fnd_global.security_group_id from dual");
      assertTrue(rs.next());
      assertEquals(ctx.getSecurityGroupID(), rs.getInt(1));
    }

    // A context over a caller's connection reads the ids of its session
    Connection conn = ctx.getJDBCConnection();
    // Sets user 1000, responsibility 20873 and application 178 on the raw connection, so the
    // wrapping context has ids to read back.
    CallableStatement cs = conn.prepareCall("begin fnd_global.apps_initialize(1000, 20873, 178, 0); end;");
    cs.execute();
    cs.close();
    AppsContext wrapped = new AppsContext(conn);
    assertEquals(1000, wrapped.getUserId());
    assertEquals(20873, wrapped.getRespId());
  }

  @Test
  void wrongPasswordInTheDbcFileGivesNoConnection(@TempDir File dir) throws Exception
  {
    File dbc = new File(dir, "wrong.dbc");
    FileWriter w = new FileWriter(dbc);
    // A minimal DBC file whose APPS_PASSWORD is wrong, so the login is refused.
    w.write("DB_HOST=localhost\nDB_PORT=1521\nTWO_TASK=FND\nFNDNAM=APPS\nAPPS_PASSWORD=WRONG\nGWYUID=APPLSYSPUB/PUB\n");
    w.close();
    AppsContext ctx = new AppsContext(dbc.getPath());
    // A refused login gives null instead of an exception, and the reason is kept on the error
    // stack.
    assertNull(ctx.getJDBCConnection());
    assertTrue(ctx.getErrorStack().getAllMessages().contains("ORA-01017"));
    // loadDbcFile reports a file that does not exist by returning false.
    assertFalse(new AppsEnvironmentStore(ctx).loadDbcFile(new File(dir, "missing.dbc").getPath()));
  }
}
