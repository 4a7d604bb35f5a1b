/*
 * Checks function security for responsibility ICX_DEMO in two ways. One is through FNDLogin's page
 * helpers with a session cookie from demoSession. The other is directly on a FunctionManager over
 * a context whose USER_ID, RESP_ID, RESP_APPL_ID and SECURITY_GROUP_ID environment values are set
 * by hand. The tests cover the menu tree listing, refused and allowed functions, URLs, lookups of
 * menus and functions by name and id, per-user trees, maintenance mode and instance grants. The
 * maintenance test changes a site profile and drops the tree for 20873, so its finally block puts
 * both back for the tests that follow.
 */
package oracle.apps.fnd.common;

import static oracle.apps.fnd.common.WebFakes.request;
import static oracle.apps.fnd.common.WebFakes.signOn;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.Cookie;

import oracle.apps.fnd.common.WebFakes.Response;
import org.junit.jupiter.api.Test;

/**
 * Function lists, function tests and function runs through FNDLogin's page
 * helpers, and the function security rules of FunctionManager they rest on.
 * ICX_DEMO (178, 20873) is refused the function ICX_DEMO_ADMIN (10009) and the
 * menu Reports; its menu holds Common twice, once two levels down under Orders.
 */
class FunctionManagerTest
{
  // DEMOUSER signed on, with ICX_DEMO chosen
  private static Cookie[] demoSession() throws IOException
  {
    // Choosing the responsibility stores it with the session, so the returned cookies carry the
    // full context; the assignContext response is discarded.
    Cookie[] cookies = signOn("DEMOUSER", "WELCOME");
    assertTrue(new FNDLogin().assignContext(request(cookies, "appid", "178", "respid", "20873", "secgpid", "0",
                                                    "nextpage", "func.jsp"), new Response().res));
    return cookies;
  }

  private static WebAppsContext context(String user, String resp, String respAppl)
  {
    // Builds the context straight from environment values, with no sign-on; the security group
    // stays 0 unless a test overwrites it.
    WebAppsContext ctx = new WebAppsContext("localhost_fnd.dbc");
    ctx.getEnvStore().setEnv("USER_ID", user);
    ctx.getEnvStore().setEnv("RESP_ID", resp);
    ctx.getEnvStore().setEnv("RESP_APPL_ID", respAppl);
    ctx.getEnvStore().setEnv("SECURITY_GROUP_ID", "0");
    return ctx;
  }

  private static FunctionManager demo()
  {
    return new FunctionManager(context("1000", "20873", "178"));
  }

  @Test
  void listsTheResponsibilitysDisplayableFunctions() throws Exception
  {
    List<String> list = new ArrayList<String>();
    // Each node is flattened to "level prompt type" so the whole tree order can be compared as one
    // list.
    for (FunctionObj f : new FNDLogin().getFunctionList(request(demoSession()), new Response().res))
      list.add(f.getLevel() + " " + f.getPrompt() + " " + f.getType());
    // Level 0 is the responsibility's root. Common appears at level 3 under Orders and again at
    // level 2, each time with Preferences and Help under it.
    assertEquals(Arrays.asList("0 Menu Tree for Responsibility (20873) MENU",
      "1 Self-Service Demo(67900) MENU", "2 Home JSP", "2 Orders MENU", "3 Enter Orders WWW",
      "3 Order Status WWW", "3 Common MENU", "4 Preferences JSP", "4 Help WWW", "2 Session SERVLET",
      "2 Common MENU", "3 Preferences JSP", "3 Help WWW"), list);
  }

  @Test
  void testsWhetherAFunctionIsAllowed() throws Exception
  {
    Cookie[] cookies = demoSession();
    Response res = new Response();
    // With valid=false only the check is made and a link is written, carrying the function URL
    // with an F= parameter.
    assertTrue(new FNDLogin().testFunc(request(cookies, "funcid", "10006", "valid", "false"), res.res));
    assertTrue(res.text().contains("<a href=http://localhost:8080/prefs.jsp?F="), res.text());
    res = new Response();
    assertFalse(new FNDLogin().testFunc(request(cookies, "funcid", "10009", "valid", "false"), res.res));
    assertTrue(res.text().contains("Privilege on function 10009 denied."), res.text());
    // a function already known valid is run, but only when it is allowed
    res = new Response();
    // With valid=true a refused function still gets no redirect, only the denial text.
    assertFalse(new FNDLogin().testFunc(request(cookies, "funcid", "10009", "valid", "true"), res.res));
    assertNull(res.redirect);
    assertTrue(res.text().contains("Privilege on function 10009 denied."), res.text());
    res = new Response();
    // The return value is not checked here, only that the redirect goes to the function's URL.
    new FNDLogin().testFunc(request(cookies, "funcid", "10006", "valid", "true"), res.res);
    assertTrue(res.redirect.startsWith("http://localhost:8080/prefs.jsp?F="), res.redirect);
  }

  @Test
  void runsAFunctionByGoingToItsUrl() throws Exception
  {
    Cookie[] cookies = demoSession();
    Response res = new Response();
    // doGet picks the helper from action=runFunc; an allowed function id redirects to its URL.
    new FNDLogin().doGet(request(cookies, "action", "runFunc", "funcid", "10002"), res.res);
    assertTrue(res.redirect.startsWith("http://localhost:8080/servlet/ShowSession?F="), res.redirect);
    res = new Response();
    // An unknown id such as 99999 gives no redirect and a message about the URL.
    new FNDLogin().doGet(request(cookies, "action", "runFunc", "funcid", "99999"), res.res);
    assertNull(res.redirect);
    assertTrue(res.text().contains("Failed to get url from ICX"), res.text());
  }

  @Test
  void exclusionsAreThoseOfTheResponsibilityAndReachEveryLevel()
  {
    FunctionManager fm = demo();
    // testFunc takes either a function name or a function id.
    assertTrue(fm.testFunc("ICX_PREFERENCES"));
    assertTrue(fm.testFunc(10010));
    assertFalse(fm.testFunc("ICX_ORDER_REPORT"));
    assertFalse(fm.testFunc("ICX_REPORT_ARCHIVE"));
    assertFalse(fm.testFunc("FND_FNDSCAUS"));
    // An unknown name gives false rather than an error.
    assertFalse(fm.testFunc("NO_SUCH_FUNCTION"));
    // the exclusions are the responsibility's own
    assertTrue(fm.testResp(1, 20420, "ICX_DEMO_ADMIN"));
    assertTrue(fm.testResp(1, 20420, 10008));
  }

  @Test
  void urlNeedsACompleteSecurityContext()
  {
    WebAppsContext ctx = context("1000", "20873", "178");
    // A security group that is not a number leaves the context incomplete: getURL returns null and
    // the bad value appears in the error stack.
    ctx.getEnvStore().setEnv("SECURITY_GROUP_ID", "none");
    assertNull(new FunctionManager(ctx).getURL(10001));
    assertTrue(ctx.getErrorStack().getAllMessages().contains("security_group_id=none"));
  }

  @Test
  void aMenuUsedTwiceHoldsItsEntriesInBothPlaces()
  {
    FunctionManager fm = demo();
    // getMenus returns one node for each place the menu sits in the tree, two for Common.
    FunctionObj[] menus = fm.getMenus(fm.getMenuIdFromName("ICX_COMMON_MENU"));
    assertEquals(2, menus.length);
    // getFunctions likewise returns each occurrence of 10006, in the same order as the menus, so
    // prefs[i] hangs under menus[i].
    FunctionObj[] prefs = fm.getFunctions(10006);
    assertEquals(2, prefs.length);
    for (int i = 0; i < 2; i++)
    {
      assertEquals(2, menus[i].getChildCount());
      // assertSame: the parent is the very menu node, not an equal copy.
      assertSame(menus[i], prefs[i].getParent());
    }
  }

  @Test
  void functionAndMenuDetailsAndNames()
  {
    FunctionManager fm = demo();
    FunctionObj f = fm.getFunctionObj("ICX_ORDER_ENTRY");
    // Call, type, parameters and icon are joined to compare them in one assertion.
    assertEquals("icx_order.entry WWW mode=new order.gif",
                 f.getCall() + " " + f.getType() + " " + f.getParameters() + " " + f.getIcon());
    assertNull(fm.getFunctionObj("NO_SUCH_FUNCTION"));
    assertEquals("Orders", fm.getMenuTree("ICX_ORDERS_MENU").getPrompt());
    // The excluded Reports menu has no tree for this responsibility.
    assertNull(fm.getMenuTree("ICX_REPORTS_MENU"));
    assertEquals(67930, fm.getEntryIdFromName("ICX_COMMON_MENU"));
    assertEquals(10007, fm.getEntryIdFromName("FND_HELP"));
    // Unknown names give -1 and unknown ids give null.
    assertEquals(-1, fm.getMenuIdFromName("NO_SUCH_MENU"));
    assertEquals("ICX_ARCHIVE_MENU", fm.getMenuNameFromId(67940));
    assertNull(fm.getMenuNameFromId(1));
  }

  @Test
  void userTreeHoldsEachAssignmentAndLeavesTheCachedTreesAlone()
  {
    FunctionManager fm = demo();
    // User 1000 has two responsibility assignments, and the user tree has one child for each.
    assertEquals(2, fm.getUserTree(1000).getChildCount());
    // The cached responsibility tree's root still has a path of length 1, so building the user
    // tree did not hang it under the user root.
    assertEquals(1, fm.getRespTree(20873, 178).getPath().length);
    assertTrue(fm.testUser(1000, "ICX_PREFERENCES"));
    assertFalse(fm.testUser(1000, "FND_FNDSCAUS"));
    // User 0 has a responsibility that allows FND_FNDSCAUS; user 1000 has none that does.
    assertTrue(fm.testUser(0, "FND_FNDSCAUS"));
  }

  @Test
  void userWhoseTreeCannotBeLoadedIsRefused()
  {
    // With a dbc that cannot be used, the user's tree cannot be loaded and testUser returns false
    // instead of throwing.
    FunctionManager fm = new FunctionManager(new WebAppsContext("no_such.dbc"));
    assertFalse(fm.testUser(1001, 10006));
  }

  @Test
  void maintenanceModeRefusesTheFunctionsThatDoNotSupportIt()
  {
    WebAppsContext ctx = context("1000", "20873", "178");
    // The cast relies on this context's profile store being a NativeProfileStore.
    NativeProfileStore store = (NativeProfileStore)ctx.getProfileStore();
    try
    {
      // Site value MAINT: functions that do not support maintenance mode are refused, so order
      // entry fails while order status passes.
      assertTrue(store.saveSpecificProfile("APPS_MAINTENANCE_MODE", "MAINT", "SITE", "0", null));
      FunctionManager fm = new FunctionManager(ctx);
      // Drops any cached tree for 20873 in application 178 before the checks run under the new
      // profile value.
      fm.removeRespTree(20873, 178);
      assertFalse(fm.testFunc("ICX_ORDER_ENTRY"));
      assertTrue(fm.testFunc("ICX_ORDER_STATUS"));
      assertTrue(store.saveSpecificProfile("APPS_MAINTENANCE_MODE", "DISABLED", "SITE", "0", null));
      // Under DISABLED even ICX_ORDER_STATUS, allowed in MAINT, is refused.
      assertFalse(new FunctionManager(ctx).testFunc("ICX_ORDER_STATUS"));
    }
    finally
    {
      // Restores NORMAL at site level and drops the tree built in maintenance mode, so later tests
      // build theirs afresh.
      store.saveSpecificProfile("APPS_MAINTENANCE_MODE", "NORMAL", "SITE", "0", null);
      demo().removeRespTree(20873, 178);
    }
  }

  @Test
  void instanceTestFollowsTheGrants()
  {
    WebAppsContext ctx = context("1000", "20873", "178");
    FunctionManager fm = new FunctionManager(ctx);
    Connection c = ctx.getJDBCConnection();
    // After the function come user, responsibility, application and security group, then ICX, the
    // instance key and the connection. User 1000 has a grant on 1001.
    assertTrue(fm.testInstance("ICX_ORDER_STATUS", "1000", "20873", "178", "0", "ICX", "1001", c));
    // User 1000 has no grant on 1002.
    assertFalse(fm.testInstance("ICX_ORDER_STATUS", "1000", "20873", "178", "0", "ICX", "1002", c));
    // User 0 under responsibility 20420 of application 1 is granted 1002.
    assertTrue(fm.testInstance("ICX_ORDER_STATUS", "0", "20420", "1", "0", "ICX", "1002", c));
    // User 1001 under ICX_DEMO is not granted 1002.
    assertFalse(fm.testInstance("ICX_ORDER_STATUS", "1001", "20873", "178", "0", "ICX", "1002", c));
    // Without a connection the instance test gives false.
    assertFalse(fm.testInstance("ICX_ORDER_STATUS", "1000", "20873", "178", "0", "ICX", "1001", null));
  }
}
