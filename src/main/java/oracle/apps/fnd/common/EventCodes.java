/*
 * Interface whose implementations report a maximum through getMaximum; loading it records its
 * version header.
 */
package oracle.apps.fnd.common;

public interface EventCodes {
    public static final String RCS_ID="$Header: EventCodes.java 115.0 2001/02/20 10:45:48 jdoe ship      $";
    public static final boolean RCS_ID_RECORDED =
         VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

    abstract int getMaximum();
}
