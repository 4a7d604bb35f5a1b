/*
 * Stand-in for Oracle EWT (oracle.ewt.event.ListenerManager): keeps a list
 * of listeners.
 */
package oracle.ewt.event;

import java.util.Enumeration;
import java.util.Vector;

public class ListenerManager
{
  private Vector _listeners = new Vector();

  public ListenerManager()
  {
  }

  public void addListener(Object listener)
  {
    _listeners.addElement(listener);
  }

  public void removeListener(Object listener)
  {
    _listeners.removeElement(listener);
  }

  /** Enumerates a copy of the listeners, so a listener may remove itself. */
  public Enumeration getListeners()
  {
    return ((Vector)_listeners.clone()).elements();
  }
}
