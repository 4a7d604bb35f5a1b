package oracle.apps.fnd.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Stack;

/**
<B> Compiled message used to report errors, warnings and other informations </B>
<P>
This class contains the structure of the messages.  It also contains the
methods to set and retrieve the contents of these messages. Some of the
methods are listed below.

<TABLE align="center" border="1">

<TR><TD> setName </TD><TD> To set the application and message name</TD></TR>
<TR><TD> setToken </TD><TD> To set the token</TD></TR>
<TR><TD> setException </TD><TD> To set the exception</TD></TR>
<TR><TD> getName </TD><TD> To get the name</TD></TR>
<TR><TD> getTokenStack </TD><TD> To retrieve the token stack</TD></TR>
<TR><TD> getMessageText </TD>
   <TD> To retrieve the message text</TD></TR>
<TR><TD> getException </TD><TD> To retrieve the exception</TD></TR>
<TR><TD> getStackTrace </TD><TD> To retrieve the exception's stack trace</TD></TR>
<TR><TD> getEncodedText </TD><TD> To retrieve the encoded text</TD></TR>
</TABLE>

@see ErrorStack

*/

public class Message
{
    public static final String RCS_ID = "$Header: Message.java 115.14 2002/03/08 19:33:33 devuser ship $";
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");


    String mAppName;
    String mName;
    Stack  mToken;
    Throwable mException;
    String mStackTrace;

    public Message()
    {
  mToken = new Stack();
    }

    public Message(String appName, String name)
    {
  mAppName = appName;
  mName = name;
  mToken = new Stack();
    }

    public void setName(String appName, String name)
    {
  this.mAppName = appName;
  this.mName = name;
    }

    public void setToken(String name, String value, boolean translated)
    {
  MessageToken token = new MessageToken(name, value, translated);
  mToken.push(token);
    }

    public void setException(Throwable e)
    {
  mException = e;
    }

    public String getAppName()
    {
        return mAppName;
    }

    public String getName()
    {
        return mName;
    }

    public Stack getTokenStack()
    {
        return mToken;
    }

    public Throwable getException()
    {
        return mException;
    }

    public String getStackTrace()
    {
        if (mException != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);

            mException.printStackTrace(printWriter);
            try {
                printWriter.close();
                stringWriter.close();
            } catch (Exception e) {} //ignore

            mStackTrace = stringWriter.toString();

            printWriter.flush();
            stringWriter.flush();
        }

        return mStackTrace;

    }

    public String getEncodedText()
    {
  String ENC = "\u0000";
  MessageToken token;
  Stack s;

  String message = mAppName + ENC + mName + ENC;
  s = (Stack) mToken.clone();
  while (!s.empty()) {
      token = (MessageToken) s.pop();
      String encodedToken;
      if (token.mTranslated)
    encodedToken = "Y";
      else
    encodedToken = "N";
      encodedToken = encodedToken + ENC + token.mTokenName + ENC + token.mTokenValue + ENC;
      message += encodedToken;
  }
  return message;
    }

    public String getMessageText(ResourceStore store)
    {
        if (store == null)
            return getEncodedText();

        String rawMessage;
        MessageToken token;
        Stack s;

        Resource[] resArray = new Resource[mToken.size()+1];
        resArray[0] = new Resource(mAppName, mName);
        s = (Stack) mToken.clone();
        int i = 1;
        while (!s.empty())
        {
            token = (MessageToken)s.pop();
            if (token.mTranslated)
            {
                try
                {
                    resArray[i++] = new Resource(mAppName, token.mTokenValue);
                }
                catch (java.lang.ArrayIndexOutOfBoundsException e) {};
            }
        }

        store.loadResources(resArray);
        rawMessage = store.getResourceText(mAppName, mName);

        String ri = "";    // rest of information about the message

        if (rawMessage.equals(mName))
        {
            s = (Stack) mToken.clone();
            while (!s.empty())
            {
                token = (MessageToken)s.pop();
                ri = " (" + token.mTokenName + "=" + token.mTokenValue + ")" + ri;
            }

            rawMessage = mName+ri;
            return rawMessage;
        }

        String resToken;
        int idx;
        int eidx;
        s = (Stack) mToken.clone();

        int nTokenNotFound = 0;
        int nTokenToBeFound = 0;


        while (!s.empty())
        {
            token = (MessageToken)s.pop();

            if (token.mTranslated)
                resToken = store.getResourceText(mAppName, token.mTokenValue);
            else
                resToken = token.mTokenValue;

            if (!token.mTranslated || resToken != token.mTokenValue) {
                int from = 0;
                while ((idx = rawMessage.indexOf("&"+token.mTokenName, from)) != -1)
                {
                    eidx = idx+1+token.mTokenName.length();
                    rawMessage = rawMessage.substring(0, idx) +
                                 resToken +
                                 rawMessage.substring(eidx);
                    from = idx + String.valueOf(resToken).length();
                }
            } else
                ri = " (" + token.mTokenName + "=" + token.mTokenValue + ")" + ri;
        }

        return rawMessage+ri;
    }

}
