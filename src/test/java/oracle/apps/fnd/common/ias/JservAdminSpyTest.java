package oracle.apps.fnd.common.ias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import stub.web.WebAgent;

/**
 * JservAdmin in the JVM of the web agent stand-in's server, started before
 * JservAdmin is loaded, finds that server's Jserv through its Spy page.
 */
class JservAdminSpyTest
{
  @Test
  void myJservIsTheWebAgentsServer() throws Exception
  {
    // Port 0 lets the agent take a free port. The Jserv found must report that same port, and the
    // agent is stopped even when an assert fails.
    WebAgent agent = WebAgent.start(0);
    try
    {
      JservDescriptor mine = JservAdmin.getMyJserv();
      assertEquals(String.valueOf(agent.getPort()), mine.getJservPort());
      assertTrue(mine.getPage("servlet/Spy").toString().contains("id='1'"));
    }
    finally
    {
      agent.stop();
    }
  }
}
