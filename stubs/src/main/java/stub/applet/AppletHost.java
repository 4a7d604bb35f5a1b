/*
 * Example applet host, standing in for the browser's Java plug-in (no applet
 * host is served for this JDK).  It does the host's part and no more: it
 * loads the applet class, gives the applet its parameters, document base and
 * code base, puts it in a Frame of the given size, shows the frame, then
 * calls init() and start().  Closing the frame stops and destroys the applet.
 *
 *   java stub.applet.AppletHost <applet class> <document base URL>
 *        [width=W] [height=H] [NAME=value ...]
 *
 * e.g. oracle.apps.fnd.wf.LovApplet http://localhost:8000/wf/lov.html
 *      QUERY_URL=http://localhost:8000/wf/lov LONGLIST=Y LANGCODESET=UTF8
 */
package stub.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class AppletHost implements AppletStub, AppletContext
{
  private Hashtable params = new Hashtable();
  private URL documentBase;
  private URL codeBase;
  private Applet applet;
  private boolean active;

  public static void main(String[] args) throws Exception
  {
    if (args.length < 2)
    {
      System.err.println("usage: AppletHost <applet class> <document base URL> [width=W] [height=H] [NAME=value ...]");
      System.exit(2);
    }
    AppletHost host = new AppletHost();
    host.documentBase = new URL(args[1]);
    host.codeBase = new URL(host.documentBase, ".");
    for (int i = 2; i < args.length; i++)
    {
      int n = args[i].indexOf('=');
      if (n > 0)
        host.params.put(args[i].substring(0, n).toUpperCase(), args[i].substring(n + 1));
    }
    int width = Integer.parseInt(host.getParameter("WIDTH") == null ? "400" : host.getParameter("WIDTH"));
    int height = Integer.parseInt(host.getParameter("HEIGHT") == null ? "300" : host.getParameter("HEIGHT"));

    final Applet applet = (Applet)Class.forName(args[0]).getDeclaredConstructor().newInstance();
    host.applet = applet;
    applet.setStub(host);

    final Frame frame = new Frame(args[0]);
    frame.setLayout(new BorderLayout());
    frame.add("Center", applet);
    frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        applet.stop();
        applet.destroy();
        frame.dispose();
        System.exit(0);
      }
    });
    frame.addNotify();
    frame.setSize(width + frame.getInsets().left + frame.getInsets().right,
                  height + frame.getInsets().top + frame.getInsets().bottom);
    frame.setVisible(true);

    applet.init();
    applet.validate();
    host.active = true;
    applet.start();
  }

  // AppletStub

  public boolean isActive()
  {
    return active;
  }

  public URL getDocumentBase()
  {
    return documentBase;
  }

  public URL getCodeBase()
  {
    return codeBase;
  }

  /** Parameter names are not case sensitive, as in an applet tag. */
  public String getParameter(String name)
  {
    return (String)params.get(name.toUpperCase());
  }

  public AppletContext getAppletContext()
  {
    return this;
  }

  public void appletResize(int width, int height)
  {
    applet.setSize(width, height);
  }

  // AppletContext: the one applet, its images, and the status line on stdout

  public AudioClip getAudioClip(URL url)
  {
    return null;
  }

  public Image getImage(URL url)
  {
    return Toolkit.getDefaultToolkit().getImage(url);
  }

  public Applet getApplet(String name)
  {
    return null;
  }

  public Enumeration getApplets()
  {
    Vector v = new Vector();
    v.addElement(applet);
    return v.elements();
  }

  public void showDocument(URL url)
  {
    System.out.println("showDocument " + url);
  }

  public void showDocument(URL url, String target)
  {
    System.out.println("showDocument " + url + " " + target);
  }

  public void showStatus(String status)
  {
    System.out.println(status);
  }

  public void setStream(String key, InputStream stream)
  {
  }

  public InputStream getStream(String key)
  {
    return null;
  }

  public Iterator getStreamKeys()
  {
    return new Vector().iterator();
  }
}
