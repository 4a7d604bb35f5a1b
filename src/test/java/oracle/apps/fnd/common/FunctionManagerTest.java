package oracle.apps.fnd.common;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * J4, J5, J6: the menu tree of a responsibility, its displayable functions,
 * function tests and URLs. ICX_DEMO (178, 20873) is refused the function
 * ICX_DEMO_ADMIN and the menu Reports; its menu holds Common twice, once two
 * levels down under Orders.
 */
class FunctionManagerTest
{
  private static WebAppsContext context(String user, String resp, String respAppl)
  {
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
  void listsTheResponsibilitysDisplayableFunctions()
  {
    List<String> list = new ArrayList<String>();
    for (FunctionObj f : demo().getDisplayableFunctionList())
      list.add(f.getLevel() + " " + f.getPrompt() + " " + f.getType());
    assertEquals(Arrays.asList("0 Menu Tree for Responsibility (20873) MENU",
      "1 Self-Service Demo(67900) MENU", "2 Home JSP", "2 Orders MENU", "3 Enter Orders WWW",
      "3 Order Status WWW", "3 Common MENU", "4 Preferences JSP", "4 Help WWW", "2 Session SERVLET",
      "2 Common MENU", "3 Preferences JSP", "3 Help WWW"), list);
  }

  @Test
  void testsWhetherAFunctionIsAllowed()
  {
    FunctionManager fm = demo();
    assertTrue(fm.testFunc("ICX_PREFERENCES"));
    assertTrue(fm.testFunc(10010));
    assertFalse(fm.testFunc("ICX_DEMO_ADMIN"));
    assertFalse(fm.testFunc("ICX_ORDER_REPORT"));
    assertFalse(fm.testFunc("ICX_REPORT_ARCHIVE"));
    assertFalse(fm.testFunc("FND_FNDSCAUS"));
    assertFalse(fm.testFunc("NO_SUCH_FUNCTION"));
    // the exclusions are the responsibility's own
    assertTrue(fm.testResp(1, 20420, "ICX_DEMO_ADMIN"));
    assertTrue(fm.testResp(1, 20420, 10008));
  }

  @Test
  void urlNeedsACompleteSecurityContext()
  {
    WebAppsContext ctx = context("1000", "20873", "178");
    ctx.getEnvStore().setEnv("SECURITY_GROUP_ID", "none");
    assertNull(new FunctionManager(ctx).getURL(10001));
    assertTrue(ctx.getErrorStack().getAllMessages().contains("security_group_id=none"));
  }

  @Test
  void aMenuUsedTwiceHoldsItsEntriesInBothPlaces()
  {
    FunctionManager fm = demo();
    FunctionObj[] menus = fm.getMenus(fm.getMenuIdFromName("ICX_COMMON_MENU"));
    assertEquals(2, menus.length);
    FunctionObj[] prefs = fm.getFunctions(10006);
    assertEquals(2, prefs.length);
    for (int i = 0; i < 2; i++)
    {
      assertEquals(2, menus[i].getChildCount());
      assertSame(menus[i], prefs[i].getParent());
    }
  }

  @Test
  void functionAndMenuDetailsAndNames()
  {
    FunctionManager fm = demo();
    FunctionObj f = fm.getFunctionObj("ICX_ORDER_ENTRY");
    assertEquals("icx_order.entry WWW mode=new order.gif",
                 f.getCall() + " " + f.getType() + " " + f.getParameters() + " " + f.getIcon());
    assertNull(fm.getFunctionObj("NO_SUCH_FUNCTION"));
    assertEquals("Orders", fm.getMenuTree("ICX_ORDERS_MENU").getPrompt());
    assertNull(fm.getMenuTree("ICX_REPORTS_MENU"));
    assertEquals(67930, fm.getEntryIdFromName("ICX_COMMON_MENU"));
    assertEquals(10007, fm.getEntryIdFromName("FND_HELP"));
    assertEquals(-1, fm.getMenuIdFromName("NO_SUCH_MENU"));
    assertEquals("ICX_ARCHIVE_MENU", fm.getMenuNameFromId(67940));
    assertNull(fm.getMenuNameFromId(1));
  }

  @Test
  void userTreeHoldsEachAssignmentAndLeavesTheCachedTreesAlone()
  {
    FunctionManager fm = demo();
    assertEquals(2, fm.getUserTree(1000).getChildCount());
    assertEquals(1, fm.getRespTree(20873, 178).getPath().length);
    assertTrue(fm.testUser(1000, "ICX_PREFERENCES"));
    assertFalse(fm.testUser(1000, "FND_FNDSCAUS"));
    assertTrue(fm.testUser(0, "FND_FNDSCAUS"));
  }

  @Test
  void maintenanceModeRefusesTheFunctionsThatDoNotSupportIt()
  {
    WebAppsContext ctx = context("1000", "20873", "178");
    NativeProfileStore store = (NativeProfileStore)ctx.getProfileStore();
    try
    {
      assertTrue(store.saveSpecificProfile("APPS_MAINTENANCE_MODE", "MAINT", "SITE", "0", null));
      FunctionManager fm = new FunctionManager(ctx);
      fm.removeRespTree(20873, 178);
      assertFalse(fm.testFunc("ICX_ORDER_ENTRY"));
      assertTrue(fm.testFunc("ICX_ORDER_STATUS"));
      assertTrue(store.saveSpecificProfile("APPS_MAINTENANCE_MODE", "DISABLED", "SITE", "0", null));
      assertFalse(new FunctionManager(ctx).testFunc("ICX_ORDER_STATUS"));
    }
    finally
    {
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
    assertTrue(fm.testInstance("ICX_ORDER_STATUS", "1000", "20873", "178", "0", "ICX", "1001", c));
    assertFalse(fm.testInstance("ICX_ORDER_STATUS", "1000", "20873", "178", "0", "ICX", "1002", c));
    assertTrue(fm.testInstance("ICX_ORDER_STATUS", "0", "20420", "1", "0", "ICX", "1002", c));
    assertFalse(fm.testInstance("ICX_ORDER_STATUS", "1001", "20873", "178", "0", "ICX", "1002", c));
    assertFalse(fm.testInstance("ICX_ORDER_STATUS", "1000", "20873", "178", "0", "ICX", "1001", null));
  }
}
