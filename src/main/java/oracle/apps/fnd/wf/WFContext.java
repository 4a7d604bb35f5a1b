package oracle.apps.fnd.wf;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.Hashtable;

import oracle.apps.fnd.common.Context;
import oracle.apps.fnd.common.ErrorStack;
import oracle.apps.fnd.common.VersionInfo;

/**
 * The context of a workflow session: in JDBC mode a WFDB, in web mode the
 * URL of the PL/SQL web agent; the charset of the server's text, the error
 * stack and the translated texts (wResStore, which is also the resource
 * store of the context).
 */
public class WFContext extends Context
{
  public static final String RCS_ID =
    "$Header: WFContext.java 26.0 2026/12/11 10:00:00 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.wf");

  // Oracle character set names -> Java charset names
  private static final Hashtable sCharsets = new Hashtable();
  static
  {
    sCharsets.put("AL32UTF8", "UTF-8");
    sCharsets.put("UTF8", "UTF-8");
    sCharsets.put("US7ASCII", "US-ASCII");
    sCharsets.put("WE8ISO8859P1", "ISO-8859-1");
    sCharsets.put("WE8ISO8859P15", "ISO-8859-15");
    sCharsets.put("WE8MSWIN1252", "windows-1252");
    sCharsets.put("EE8ISO8859P2", "ISO-8859-2");
    sCharsets.put("CL8ISO8859P5", "ISO-8859-5");
    sCharsets.put("JA16SJIS", "Shift_JIS");
    sCharsets.put("JA16EUC", "EUC-JP");
    sCharsets.put("ZHS16GBK", "GBK");
    sCharsets.put("ZHT16BIG5", "Big5");
    sCharsets.put("KO16KSC5601", "EUC-KR");
  }

  /** The translated texts of the workflow resources (WF_RESOURCES). */
  public WFResourceManager wResStore;

  private WFDB mDB;
  private String mWebAgent;
  private String mLangCode;

  /**
   * JDBC mode: the database calls and resource lookups go through db.
   * @param langCodeset the charset of the server's text, a Java or an
   * Oracle name
   */
  public WFContext(WFDB db, String langCodeset)
  {
    mDB = db;
    init(langCodeset);
  }

  /**
   * Web mode: resource lookups and engine calls go to the PL/SQL web agent.
   * @param webAgent the web agent URL, ending in "/"
   * @param langCodeset the charset of the server's text, a Java or an
   * Oracle name
   * @param flag passed as false by LovApplet; nothing reads it
   */
  public WFContext(String webAgent, String langCodeset, boolean flag)
  {
    mWebAgent = webAgent;
    init(langCodeset);
  }

  private void init(String langCodeset)
  {
    mLangCode = javaCharset(langCodeset);
    wResStore = new WFResourceManager(this);
    setResourceStore(wResStore);
  }

  /**
   * Returns the Java charset of a Java or Oracle character set name; UTF-8
   * when it is missing or unknown.
   */
  static String javaCharset(String codeset)
  {
    if (codeset == null || codeset.equals(""))
      return "UTF-8";
    String name = (String)sCharsets.get(codeset.toUpperCase());
    if (name != null)
      return name;
    try
    {
      if (Charset.isSupported(codeset))
        return codeset;
    }
    catch (IllegalCharsetNameException e)
    {
    }
    return "UTF-8";
  }

  /** Returns the database of JDBC mode; null in web mode. */
  public WFDB getDB()
  {
    return mDB;
  }

  /** Returns the web agent URL; null in JDBC mode. */
  public String getWebAgent()
  {
    return mWebAgent;
  }

  /** Returns the Java charset name of the server's text. */
  public String getCurrLangCode()
  {
    return mLangCode;
  }

  /** Returns the error stack of this context, the same one every time. */
  public ErrorStack getWFErrorStack()
  {
    return mErrorStack;
  }
}
