/*
 * Tests two pages. ShowSession, requested with the cookies of a TESTUSER sign-on, prints the
 * session's ids, its context values and agent profiles; without cookies it reports an invalid
 * session. Ping.jspPing returns an HTML table of database values for the dbc named by host, port
 * and third argument.
 */
package oracle.apps.fnd.common;

import static oracle.apps.fnd.common.WebFakes.request;
import static oracle.apps.fnd.common.WebFakes.signOn;
import static org.junit.jupiter.api.Assertions.*;

import oracle.apps.fnd.common.WebFakes.Response;
import org.junit.jupiter.api.Test;

/** The session, its context and the agent profiles, and the database status page. */
class ShowSessionTest
{
  @Test
  void showsTheSessionOfTheCookieWithItsContextAndProfiles() throws Exception
  {
    Response res = new Response();
    // The pname parameter makes the page print that one profile's value as well.
    new ShowSession().doGet(request(signOn("TESTUSER", "WELCOME"), "pname", "ICX_DATE_FORMAT_MASK"), res.res);
    String page = res.text();
    assertTrue(page.contains("userID =       1001<BR>"), page);
    assertTrue(page.contains("dateFormat =   DD.MM.RRRR<BR>"), page);
    assertTrue(page.contains("USER_ID = 1001<BR>"), page);
    assertTrue(page.contains("APPS_SERVLET_AGENT = http://localhost:8080/servlet<BR>"), page);
    assertTrue(page.contains("ICX_DATE_FORMAT_MASK = DD.MM.RRRR"), page);

    res = new Response();
    // With no cookies the page reports the session as not valid.
    new ShowSession().doGet(request(null), res.res);
    assertTrue(res.text().contains("session is not valid"), res.text());
  }

  @Test
  void pingReportsTheDatabaseOfTheDbcNamedInTheSidSlot()
  {
    // The third argument names the dbc file. An unknown name yields the failure text instead of
    // the table.
    String page = Ping.jspPing("localhost", 1521, "fnd");
    assertTrue(page.contains("AOL_VERSION</td><td headers=\"value\" align=left>11.5.0<"), page);
    assertTrue(page.contains("SCHEMA_NAME</td><td headers=\"value\" align=left>APPS<"), page);
    assertTrue(page.contains("APPS_WEB_AGENT</td><td headers=\"value\" align=left>http://localhost:8070/pls/fnd<"), page);
    assertTrue(Ping.jspPing("localhost", 1521, "nosuch").contains("JSP ping failed"));
  }
}
