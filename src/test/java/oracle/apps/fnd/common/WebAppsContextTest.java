package oracle.apps.fnd.common;

import static oracle.apps.fnd.common.WebFakes.DBC;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.Statement;

import oracle.apps.fnd.security.DBConnObjPool;
import org.junit.jupiter.api.Test;
import stub.db.pkg.IcxSec;

/** Web contexts: sessions from their cookies, attributes, ids, transactions, NLS, responsibility and URLs. */
class WebAppsContextTest
{
  @Test
  void sessionIsFoundFromItsCookieWithItsAttributesAndTransactions()
  {
    WebAppsContext ctx = new WebAppsContext(DBC);
    assertTrue(ctx.createSession("TESTUSER"));
    // The session cookie is named "FND" and has no domain.
    assertEquals("FND", ctx.getSessionCookieName());
    assertNull(ctx.getSessionCookieDomain());
    String cookie = ctx.getSessionCookieValue();
    int session = ctx.getSessionIdAsInt();

    // A fresh context validates from the cookie alone and gets the user and NLS values of the
    // session.
    WebAppsContext web = new WebAppsContext(DBC);
    assertTrue(web.validateSession(cookie));
    assertEquals(session, web.getCurrentSessionId());
    assertEquals(1001, web.getUserId());
    assertEquals("DD.MM.RRRR", web.getEnvStore().getEnv("NLS_DATE_FORMAT"));
    assertEquals("VALID", web.checkSession());
    assertEquals("TESTUSER", web.getID(IcxSec.PV_USERNAME));
    web.setSessionAttribute("COLOUR", "blue");
    assertEquals("blue", new WebAppsContext(DBC).getSessionAttribute("COLOUR", session));
    assertEquals("SHAPE", web.getSessionAttribute("SHAPE"));

    // The transaction id kept in the environment belongs to its session: another session's cookie
    // with it is refused.
    assertTrue(web.createTransaction(session) > 0);
    String tx = web.getEnvStore().getEnv("ICX_ENC_TRANSACTION_ID");
    assertTrue(new WebAppsContext(DBC).validateSession(cookie, tx));
    assertTrue(ctx.createSession("DEMOUSER"));
    assertFalse(new WebAppsContext(DBC).validateSession(ctx.getSessionCookieValue(), tx));
  }

  @Test
  void responsibilityNlsAndUrlsOfASession()
  {
    WebAppsContext ctx = new WebAppsContext(DBC);
    assertTrue(ctx.createSession("DEMOUSER"));
    assertTrue(ctx.validateSession(ctx.getSessionCookieValue()));
    assertTrue(ctx.updateSessionContext(178, 20873, 0));
    assertEquals(20873, ctx.getRespId());
    assertEquals("20873", ctx.getID(IcxSec.PV_RESPONSIBILITY_ID));

    // Language code "D" sets the GERMAN language; an unknown code fails.
    assertTrue(ctx.setNLSContext("D", null, null, null, null, null, null));
    assertEquals("GERMAN", ctx.getEnvStore().getEnv("NLS_LANGUAGE"));
    assertEquals("D", ctx.getID(IcxSec.PV_LANGUAGE_CODE));
    assertFalse(ctx.setNLSContext("XX", null, null, null, null, null, null));

    // No function 12345: no URL
    assertNull(ctx.getURL(12345, 178, 20873, 0));
    // A failed URL leaves the PL/SQL routine's name on the error stack.
    assertTrue(ctx.getErrorStack().getAllMessages().contains("ICX_SEC.createRFURL"));
  }

  @Test
  void recreateUrlSignsTheSessionsUserOnAgainAndGivesBackItsConnection()
  {
    WebAppsContext ctx = new WebAppsContext(DBC);
    assertTrue(ctx.createSession("DEMOUSER"));
    String cookie = ctx.getSessionCookieValue();
    WebAppsContext other = new WebAppsContext(DBC);
    int locked = DBConnObjPool.getInstance().numberOfLockedObjects();
    // The locked count before and after shows the connection is given back.
    assertEquals("http://localhost:8080/login.jsp?username=DEMOUSER", other.getRecreateURL(cookie));
    assertEquals(locked, DBConnObjPool.getInstance().numberOfLockedObjects());
    assertFalse(other.isSSOSession(cookie));
    assertEquals(locked, DBConnObjPool.getInstance().numberOfLockedObjects());
  }

  @Test
  void endedUserGetsNoSessionAndDisabledOrExpiredSessionsAreRefused() throws Exception
  {
    WebAppsContext ctx = new WebAppsContext(DBC);
    // A user whose account has ended gets no session and an error message instead.
    assertFalse(ctx.createSession("OLDUSER"));
    assertTrue(ctx.getErrorStack().getAllMessages().contains("user id is not valid"));

    assertTrue(ctx.createSession("DEMOUSER"));
    String cookie = ctx.getSessionCookieValue();
    Connection conn = ctx.getJDBCConnection();
    Statement s = conn.createStatement();
    // Moving LAST_CONNECT back 0.05 days (72 minutes) makes the session EXPIRED.
    s.executeUpdate("update ICX_SESSIONS set LAST_CONNECT = SYSDATE - 0.05 where SESSION_ID = "
                    + ctx.getSessionIdAsInt());
    s.close();
    ctx.releaseJDBCConnection();
    assertEquals("EXPIRED", ctx.checkSession(cookie));
    assertFalse(new WebAppsContext(DBC).validateSession(cookie));
    // The form with false accepts an expired session, but not a disabled one.
    assertTrue(new WebAppsContext(DBC).validateSession(cookie, false));

    assertTrue(ctx.disableUserSession(cookie));
    assertEquals("INVALID", ctx.checkSession(cookie));
    assertFalse(new WebAppsContext(DBC).validateSession(cookie, false));
    // Disabling an already disabled session fails.
    assertFalse(ctx.disableUserSession(cookie));
    int locked = DBConnObjPool.getInstance().numberOfLockedObjects();
    // A disabled session gets -1 for a transaction, and no connection is kept.
    assertEquals(-1, ctx.createTransaction(ctx.getSessionIdAsInt()));
    assertEquals(locked, DBConnObjPool.getInstance().numberOfLockedObjects());
  }
}
