/*
 * Drives FNDLogin's login, getResponsibilities and assignContext with fake servlet requests and
 * responses from WebFakes. Each test then checks the redirect, the cookies set and the page text
 * left in the Response. A sign-on, by login or by signOn, yields a cookie that later calls pass
 * back through request(cookies, ...), so the session stored behind that cookie is the state the
 * other steps build on. The responsibility chosen is checked by rebuilding the context from the
 * same cookie.
 */
package oracle.apps.fnd.common;

import static oracle.apps.fnd.common.WebFakes.DBC;
import static oracle.apps.fnd.common.WebFakes.request;
import static oracle.apps.fnd.common.WebFakes.signOn;
import static org.junit.jupiter.api.Assertions.*;

import javax.servlet.http.Cookie;

import oracle.apps.fnd.common.WebFakes.Response;
import org.junit.jupiter.api.Test;

/** Sign on, list the responsibilities and choose one, through FNDLogin's page helpers. */
class FNDLoginTest
{
  @Test
  void signOnSetsTheSessionCookieAndGoesToTheNextPage() throws Exception
  {
    // Response records what a page helper does: the redirect target, the cookies added and the
    // text written.
    Response res = new Response();
    // request(null, ...) means no cookies, followed by name/value pairs; the user name is given in
    // lower case here and still signs on.
    assertTrue(new FNDLogin().login(request(null, "username", "demouser", "password", "WELCOME",
                                            "nextpage", "resp.jsp"), res.res));
    assertEquals("resp.jsp", res.redirect);
    Cookie cookie = res.cookies.get(0);
    assertEquals("FND", cookie.getName());
    WebAppsContext ctx = new WebAppsContext(DBC);
    // The cookie value alone lets a fresh context find the session and its user 1000.
    assertTrue(ctx.validateSession(cookie.getValue()));
    assertEquals(1000, ctx.getUserId());
    // The cookie value does not contain the numeric session id as text.
    assertFalse(cookie.getValue().contains(String.valueOf(ctx.getCurrentSessionId())));
  }

  @Test
  void wrongPasswordGivesNoCookieAndTheMessageOfTheErrorStack() throws Exception
  {
    Response res = new Response();
    // With the password in lower case the same user is refused, so password case matters where
    // user name case did not.
    assertFalse(new FNDLogin().login(request(null, "username", "DEMOUSER", "password", "welcome",
                                             "nextpage", "resp.jsp"), res.res));
    assertNull(res.redirect);
    assertTrue(res.cookies.isEmpty());
    // The response text is passed as the assertion message so the page shows when the check fails.
    assertTrue(res.text().contains("Login failed. Please verify your login information."), res.text());
  }

  @Test
  void signedOnUserChoosesOneOfHisResponsibilities() throws Exception
  {
    Cookie[] cookies = signOn("DEMOUSER", "WELCOME");
    // The session is found from the cookies alone; this call's own Response is discarded.
    RespInfo[] resps = new FNDLogin().getResponsibilities(request(cookies), new Response().res);
    assertEquals(2, resps.length);
    assertEquals(20873, resps[0].getRespId());
    // The two security group ids add up to 1, for example groups 0 and 1, and the check passes in
    // either list order.
    assertEquals(1, resps[0].getSecgpId() + resps[1].getSecgpId());

    Response res = new Response();
    assertTrue(new FNDLogin().assignContext(request(cookies, "appid", "178", "respid", "20873", "secgpid", "1",
                                                    "nextpage", "func.jsp"), res.res));
    assertEquals("func.jsp", res.redirect);
    // The context is rebuilt from the cookie, so the choice made by assignContext is kept with the
    // session, not in the FNDLogin instance.
    WebAppsContext ctx = WebRequestUtil.validateContext(request(cookies), res.res);
    assertEquals(20873, ctx.getRespId());
    assertEquals(1, ctx.getSecurityGroupID());
    assertEquals("204", ctx.getEnvStore().getEnv("ORG_ID"));

    // System Administrator is not his
    res = new Response();
    assertFalse(new FNDLogin().assignContext(request(cookies, "appid", "1", "respid", "20420", "secgpid", "0",
                                                     "nextpage", "func.jsp"), res.res));
    assertTrue(res.text().contains("UpdateSessionContext failed"), res.text());
  }

  @Test
  void nextPageOutsideTheSiteIsNotFollowed() throws Exception
  {
    Response res = new Response();
    assertTrue(new FNDLogin().login(request(null, "username", "DEMOUSER", "password", "WELCOME",
                                            "nextpage", "http://example.com/"), res.res));
    // An absolute URL as nextpage still lets the login succeed, but no redirect is made; the
    // cookie set is reused below.
    assertNull(res.redirect);
    Cookie[] cookies = res.cookies.toArray(new Cookie[0]);
    res = new Response();
    assertTrue(new FNDLogin().assignContext(request(cookies, "appid", "178", "respid", "20873", "secgpid", "0",
                                                    "nextpage", "//example.com/func.jsp"), res.res));
    // A nextpage starting with // is likewise not followed.
    assertNull(res.redirect);
  }

  @Test
  void cookieOfADisabledSessionIsRefused() throws Exception
  {
    Cookie[] cookies = signOn("DEMOUSER", "WELCOME");
    // disableUserSession takes the cookie value and ends that session.
    assertTrue(new WebAppsContext(DBC).disableUserSession(cookies[0].getValue()));
    Response res = new Response();
    // A refused session gives null and a message in the page rather than an exception.
    assertNull(new FNDLogin().getResponsibilities(request(cookies), res.res));
    assertTrue(res.text().contains("session is not valid"), res.text());
  }
}
