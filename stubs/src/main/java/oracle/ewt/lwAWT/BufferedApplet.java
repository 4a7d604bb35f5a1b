/*
 * Stand-in for Oracle EWT (oracle.ewt.lwAWT.BufferedApplet): the applet base
 * of EWT, which double-buffers its lightweight children; here a plain
 * java.applet.Applet.
 */
package oracle.ewt.lwAWT;

import java.applet.Applet;

public class BufferedApplet extends Applet
{
}
