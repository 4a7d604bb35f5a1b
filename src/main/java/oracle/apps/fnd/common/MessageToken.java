package oracle.apps.fnd.common;

import java.io.Serializable;

/**
<B>A token used for substitution in a message defined in a message dictionary</B>
<P>
 MessageToken object is stored and referenced by the Message object.
 It is useful for holding a token to be substituted to a message.
<BR>
@see Message
@see ErrorStack
*/
public class MessageToken implements Serializable
{
    public static final String RCS_ID = "$Header: MessageToken.java 115.4 2000/02/23 18:37:56 relmgr ship  $";
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");


  /**
   * Message reads these fields directly as well as through the getters. mTranslated marks the
   * value as a message name to resolve, not literal text.
   */
  String mTokenName;
  String mTokenValue;
  boolean mTranslated;

  public MessageToken(String name, String value, boolean translated)
  {
    this.mTokenName = name;
    this.mTokenValue = value;
    this.mTranslated = translated;
  }

  /**
   * The value is not translated and is substituted exactly as given.
   */
  public MessageToken(String name, String value)
  {
    this.mTokenName = name;
    this.mTokenValue = value;
    this.mTranslated = false;
  }

  public String getTokenValue() {
      return mTokenValue;
    }

  public String getTokenName() {
      return mTokenName;
    }

  public boolean isTranslated() {
      return mTranslated;
    }

}
