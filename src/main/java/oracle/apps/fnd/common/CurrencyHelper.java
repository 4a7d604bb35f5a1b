package oracle.apps.fnd.common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;

import oracle.apps.fnd.framework.OAFwkUtils;
import oracle.apps.fnd.framework.OANLSServices;
import oracle.jbo.common.Diagnostic;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;

/**
 * This class is a helper class for currency related operations.
 */

public class CurrencyHelper
{

  //
  //  RCS Version Info
  //
  public static final String RCS_ID =
    "$Header: CurrencyHelper.java 115.20 2003/02/26 04:33:31 jdoe ship $";

  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  /**
   * Keyed by currency code. Each value is the five-element array from getCurrencyInfoFromDB.
   * Entries are added only after a successful database read and are never removed here.
   */
  static Hashtable mStCache = new Hashtable();

  /**
   * Keyed by currency code plus the two profile values the mask depends on, so changing a profile
   * produces a new entry.
   */
  static Hashtable mJavaFormatCache = new Hashtable();

  /**
   * Keyed by the Oracle mask as passed in. From getFormattedNumericValue this is the mask after
   * any trailing sign element is cut off.
   */
  static Hashtable mOracle2JavaFormatCache = new Hashtable();

  private boolean mDebug = false;

  /**
   * Returns the currency format mask string used for the passed-in currency
   * code.
   * @param context  the application context
   * @param sCurrencyCode   the currency code
   * @return the currency format mask
   */
  public static String getCurrencyFormatMask (AppsContext context,
    String sCurrencyCode)
  {
    String[] st = null;
    String   sFMask = null;


    // A failed database read caches nothing, so an unknown currency is queried again on each call
    // and yields null.
    st = (String[])mStCache.get(sCurrencyCode);
    if (st != null)
    {
      sFMask = st[0];
    }
    else
    {
      st = getCurrencyInfoFromDB(context, sCurrencyCode);
      if (st != null)
      {
        sFMask = st[0];
      }
    }

    return sFMask;
  }

  /**
   * Generates a localized currency string value by the given currency code
   * using the application's default currency format.
   * @param context  the application context
   * @param sCurrencyCode  the currency code
   * @param dCurrencyVal   the currency value passed in as a double precision
   * number
   * @return a localized currency string generated from the specified amount
   * of currency
   */
  public static String getFormattedNumericValue (AppsContext context,
    String sCurrencyCode,
    double dCurrencyVal) throws SQLException
  {
    String sMask = null;


    sMask = getCurrencyFormatMask(context, sCurrencyCode);

    return getFormattedNumericValue(context, dCurrencyVal, sMask);
  }

  /**
   * Generates a localized currency string value from a numeric string that
   * uses the separators of the ICX_NUMERIC_CHARACTERS profile.
   * @param context  the application context
   * @param sCurrencyVal  the currency value as a string
   * @param sFormatMask   the format mask to use for the currency
   * @return a localized currency string, or null if the value is null or
   * empty
   */
  public static String getFormattedNumericValue (AppsContext context,
    String sCurrencyVal,
    String sFormatMask) throws SQLException
  {
    String sResult = null;

    if (sCurrencyVal != null && !"".equals(sCurrencyVal))
    {
      String sNumChars =
        context.getProfileStore().getProfile("ICX_NUMERIC_CHARACTERS");
      String sDecimalSeparator = null;
      String sGroupingSeparator = null;

      // The profile holds the decimal separator first and the grouping separator after it, e.g.
      // ".," gives "." and ",". When the profile is unset, no character is translated and the
      // value must already parse as a Java double.
      if (sNumChars != null)
      {
        sDecimalSeparator = sNumChars.substring(0, 1);
        sGroupingSeparator = sNumChars.substring(1);
      }

      // new Double throws NumberFormatException if the canonical string is not numeric.
      sResult = getFormattedNumericValue(context,
        new Double(toCononicalStringNumber(sCurrencyVal, sDecimalSeparator,
          sGroupingSeparator)).doubleValue(), sFormatMask);
    }

    return sResult;
  }

  /**
   * <p>Generates a loczlized currency string value by the given currency
   * mask.</p>
   * @param context  the application context
   * @param dCurrencyVal  the currency value passed in as a double precision
   * number
   * @param sFormatMask   the format mask to use for the currency
   * @return a localized currency string generated from the specified amount
   * of currency and specified mask string
   */
  public static String getFormattedNumericValue (AppsContext context,
    double dCurrencyVal,
    String sFormatMask) throws SQLException
  {
    String sResult = null;
    String sCurrencySymbol = null;
    String sCurrencySignFmt = null;
    // sFormatMask must be non-null and at least three characters long, since its first two and
    // first three characters are read below.
    int    iLength = sFormatMask.length( );
    boolean fMFormat = false;


    /* see if we have an 'FM' format
     */
    if ("FM".equals(sFormatMask.substring(0, 2)))
    {
      fMFormat = true;
    }

    /* see if we have currency format
     */
    int    iNineLoc  = sFormatMask.indexOf("9");
    // The character just before the first "9" marks a local currency symbol, e.g. "FML999D99". A
    // "9" at index 0 has no prefix to test.
    String sCurLoc   = (iNineLoc > 0) ? sFormatMask.substring(iNineLoc - 1, iNineLoc) : "";
    if (sCurLoc.equals("L"))     // currency symbol
      sCurrencySymbol = "L";

    // A "$" within the first three characters, e.g. "FM$999", wins over "L" because it is tested
    // second.
    if (sFormatMask.substring(0, 3).indexOf("$") != -1)   // currency symbol
      sCurrencySymbol = "$";

    /* see if we have a negative sign
     */
    if (sFormatMask.substring(iLength - 2).equals("MI"))      // trailing minus
    {
      sCurrencySignFmt = "XXX-";
      sFormatMask = sFormatMask.substring(0, iLength - 2);
    }
    else if (sFormatMask.substring(iLength - 2).equals("PR")) // debit angle
    {
      sCurrencySignFmt = "<XXX>";
      sFormatMask = sFormatMask.substring(0, iLength - 2);
    }
    else if (sFormatMask.substring(iLength - 1).equals("S"))  // traling neg
    {
      sCurrencySignFmt = "XXX+";
      sFormatMask = sFormatMask.substring(0, iLength - 1);
    }
    else if (sFormatMask.substring(0, 1).equals("S"))         // leading neg
    {
      // A leading "S" is left in place, since convertOracle2JavaFormat drops everything before the
      // first digit placeholder.
      sCurrencySignFmt = "+XXX";
    }

    /* convert the passed-in format string (with Oracle format) into a Java
     * format mask
     */
    sFormatMask = convertOracle2JavaFormat(context, sFormatMask);


    Double          dCurrency = new Double(dCurrencyVal);
    OANLSServices   NLS       = new OANLSServices(context);

    sResult = NLS.NumberToString(dCurrency, sFormatMask);

    /* look for a negative number
     */
    boolean fIsNegative = false;
    // A negative value is recognised only by a leading "-" in the NumberToString result.
    if (sResult.substring(0, 1).equals("-"))
      fIsNegative = true;

    /* format the sign if necessary
     */
    if (fIsNegative)
    {
      // With "PR", -1234.5 formatted as "-1,234.50" becomes "<1,234.50>". A positive value gets a
      // space on each side instead, so both line up.
      if ("<XXX>".equals(sCurrencySignFmt))       // accountant-style debit
      {
        sResult = "<" + sResult.substring(1) + ">";
      }
      else if ("XXX-".equals(sCurrencySignFmt)    // trailing neg
         || "XXX+".equals(sCurrencySignFmt))      // same as trailing with "+"
      {
        // A trailing "S" shows negatives like "MI", with a trailing "-", but marks positives with
        // a trailing "+".
        sResult = sResult.substring(1) + "-";
      }
    }
    else                      // is not negative (positive)
    {
      if ("<XXX>".equals(sCurrencySignFmt))       // accountant-style debit
      {
        sResult = " " + sResult + " ";
      }
      else if ("XXX-".equals(sCurrencySignFmt))   // trailing neg
      {
        sResult = sResult + " ";
      }
      else if ("XXX+".equals(sCurrencySignFmt))   // two positive trailing signs
      {
        sResult = sResult + "+";
      }
      else if ("+XXX".equals(sCurrencySignFmt))   // two positive leading signs
      {
        // With a leading "S" only positives change. Negatives keep the "-" from NumberToString.
        sResult = "+" + sResult;
      }
    }

    /* If we have an "FM" format, then we must trim away some of the white
     * space padding
     */
    if (fMFormat)
      sResult = sResult.trim();

    /* append any currency symbol
     */
    if ("$".equals(sCurrencySymbol))   // American-style currency symbol
    {
      // The symbol goes outside the sign, e.g. "$<1,234.50>".
      sResult = "$" + sResult;
    }
    else if ("L".equals(sCurrencySymbol))    // Oracle currency
    {
      sResult = NLS.getOracleCurrencySymbol() + sResult;
    }

    return sResult;
  }

  /**
   * Returns a currency value from a String. The string must be numeric and it
   * should be a valid currency string for the passed-in currency code, and be
   * formatted accordingly. The passed-in currency code will be checked
   * against the format mask for the currency and against the NLS.
   * @param context  the application context
   * @param sCurrencyValue  the localized currency string
   * @param sCurrencyCode   the currency code for the currency string
   *
   * @return dinero
   * @exception Exception thrown if the currency value has an
   * invalid format
   */
  public static double getNumericValue(AppsContext context,
    String sCurrencyValue,
    String sCurrencyCode) throws Exception
  {
    // Zero is also returned when either argument is null, so callers cannot tell a null value from
    // zero.
    double dinero = 0;

    if ((sCurrencyValue != null) && (sCurrencyCode != null)) {
        String sMask  = getCurrencyFormatMask(context,sCurrencyCode);
        dinero = getNumericValue(context, sCurrencyValue,sMask,sCurrencyCode);
    }

    return dinero;
  }

  /**
   * Returns a currency value from a String. The string must be numeric and it
   * should be a valid currency string for the passed-in currency code, and be
   * formatted accodingly. The passed-in currency code will be checked
   * against the format mask for the currency and against the NLS.
   * @param context  the application context
   * @param sCurrencyValue  the localized currency string
   * @param sCurrencyCode   the currency code for the currency string
   *
   * @return dinero  the currency value
   * @exception Exception thrown if the currency value has an
   * invalid format
   */
  public static double getNumericValue(AppsContext context,
    String sCurrencyValue,
    String sFormatMask,
    String sCurrencyCode) throws Exception
  {
    String[] st = null;
    String sMask = null;
    String sDecimalSeparator = null;
    String sTemp = null;
    double dinero = 0;

    context.getUserId();
    st = (String[])mStCache.get(sCurrencyCode);
    if ( st == null )    // get data if no cache exists
    {
       st = getCurrencyInfoFromDB(context, sCurrencyCode);
    }

    // get the numeric character from the NLS
    OANLSServices nlsServices = new OANLSServices(context);
    // The first character is the decimal separator and the rest is the grouping separator.
    sTemp = nlsServices.getUserOracleNumericCharacters();
    if (sTemp != null)
      sDecimalSeparator = sTemp.substring(0,1);

    /* if the entered value has ".", but the precision is 0, return with
     * error
     */
    String sValue = sCurrencyValue;

    // st[1] is read as the currency's count of decimal places. When it is zero, any decimal
    // separator in the raw input is rejected.
    int iNoDecCheck = new Integer(st[1]).intValue();
    if ((iNoDecCheck == 0) &&
        (sValue.indexOf(sDecimalSeparator) != -1))
    {
      sMask = context.getResourceStore().getResourceText("FND",
        "NO DECIMAL CURRENCY");

      throw new Exception(sMask + ": " + sValue);
    }

    /* We must account for the leading "+" sign, the trailing "-" sign
     * and the "-" sign within brackets
     */
     sCurrencyValue = sCurrencyValue.trim( );

     // trimString removes only the first "+", so "++5" keeps one.
     if (sCurrencyValue.indexOf("+") == 0)
     {
       sCurrencyValue = trimString(sCurrencyValue, "+");
     }

     String sTempCh = null;

     /* if the "-" sign is somewhere else than the first or last character
      * then it is not a valid currency value
      */
     if (sCurrencyValue.indexOf("-") != -1)
     {
       if (sCurrencyValue.indexOf("-") ==
         sCurrencyValue.length() - 1)
       {
         sCurrencyValue = "-" +
           trimString(sCurrencyValue, "-");
       }
       else if (sCurrencyValue.indexOf("-") > 0)
       {
         sTempCh = "-";
       }
     }
     /* if there is a leading parenthesis, then we assume that we
      * have a negative value
      */
     else if (sCurrencyValue.indexOf("(") != -1)
     {
       // "(1,234)" becomes "-1,234". The ")" removed is its first occurrence, and it is not
       // checked to be last.
       if (sCurrencyValue.indexOf("(") == 0)
       {
         // assume that it will have a trailing ")"
         String sStripped = trimString(sCurrencyValue, "(");
         sCurrencyValue = "-" + trimString(sStripped, ")");
       }
       else
         sTempCh = "(";
     }
     /* if there is a leading bracket, then we assume that we
      * have a negative value
      */
     else if (sCurrencyValue.indexOf("[") != -1)
     {
       if (sCurrencyValue.indexOf("[") == 0)
       {
         // assume that it will have a trailing "]"
         String sStripped = trimString(sCurrencyValue, "[");
         sCurrencyValue = "-" + trimString(sStripped, "]");
       }
       else
         sTempCh = "[";
     }
     /* if there is a leading angle bracket, then we assume that we
      * have a negative value
      */
     else if (sCurrencyValue.indexOf("<") != -1)
     {
       if (sCurrencyValue.indexOf("<") == 0)
       {
         // assume that it will have a trailing ">"
         String sStripped = trimString(sCurrencyValue, "<");
         sCurrencyValue = "-" + trimString(sStripped, ">");
       }
       else
         sTempCh = "<";
     }

     // The message text must contain "&CURR_VAL" and "&NEG_SIGN". The 9 is the length of each
     // token, and a missing token makes substring throw.
     if (sTempCh != null)
     {
       sMask = context.getResourceStore().getResourceText("FND",
         "CURR_CONVERT_NEG_FAIL");

       int iCurIndex = sMask.indexOf("&CURR_VAL");
       String sTemp2 = sMask.substring(0, iCurIndex);
       sTemp2 = sTemp2 + sCurrencyValue +
         sMask.substring(iCurIndex + 9);

       iCurIndex = sTemp2.indexOf("&NEG_SIGN");
       sTemp2 = sTemp2.substring(0, iCurIndex) + sTempCh +
         sTemp2.substring(iCurIndex + 9);

       throw new Exception(sTemp2);
     }

    // E.g. a remainder ", " trims to ",".
    String sDigGroupingSeparator = sTemp.substring(1);
    if (sDigGroupingSeparator.trim().length() > 0)    // a space separator stays
      sDigGroupingSeparator = sDigGroupingSeparator.trim();
    // This message is built before any check so the grouping checks below can throw it. "&AMOUNT"
    // is 7 characters long, and "&POS_VAL" and "&NEG_VAL" are 8.
    sMask = context.getResourceStore().getResourceText("FND",
      "DYN_CURR_FAIL");

    int iCurIndex = sMask.indexOf("&AMOUNT");
    String sTemp2 = sMask.substring(0, iCurIndex);
    sTemp2 = sTemp2 + sValue +
      sMask.substring(iCurIndex + 7);

    // Sample pattern for the message. Scale 2 with "." and "," gives "9,999.99", scale 3 gives
    // "9,999.999", and any other scale gives "9999".
    sTemp = "9999";
    int iNoDec = new Integer(st[1]).intValue();
    if (iNoDec == 2)
    {
      // we will assume the default
      sTemp = "9" + sDigGroupingSeparator + "999" +
        sDecimalSeparator + "99";
    }
    else if (iNoDec == 3)
    {
      // we will assume the default
      sTemp = "9" + sDigGroupingSeparator + "999" +
        sDecimalSeparator + "999";
    }

    iCurIndex = sTemp2.indexOf("&POS_VAL");
    String sTemp3 = sTemp2.substring(0, iCurIndex);
    sTemp3 = sTemp3 + sTemp +
      sTemp2.substring(iCurIndex + 8);

    iCurIndex = sTemp3.indexOf("&NEG_VAL");
    sTemp2 = sTemp3.substring(0, iCurIndex);
    sTemp2 = sTemp2 + "-" + sTemp +
      sTemp3.substring(iCurIndex + 8);

    // if there is already a digit grouping separator,
    // then we must validate the position
    if (sCurrencyValue.indexOf(sDigGroupingSeparator) != -1)
    {
      String sUnknownStr = null;
      int iTempPos = 0, iTempPos2 = 0;

      // Everything up to and including the first "-" is dropped. Without a "-", indexOf gives -1
      // and the whole value is kept.
      sUnknownStr = sCurrencyValue.substring(sCurrencyValue.indexOf("-") + 1);

      // get rid of the leading 0's
      while (sUnknownStr.startsWith("0"))
      {
        sUnknownStr = sUnknownStr.substring(1);
      }

      iTempPos = sUnknownStr.indexOf(sDecimalSeparator);
      iTempPos2 = sUnknownStr.indexOf(sDigGroupingSeparator);

      if ((iTempPos != -1) && (iTempPos2 != -1))
      {
        // if the digit grouping separator is to the right (after) the
        // decimal separator then it is an invalid number
        if (iTempPos2 > iTempPos)
          throw new Exception(sTemp2);
      }

      iTempPos = sUnknownStr.indexOf(sDecimalSeparator);
      if (iTempPos == -1)
        iTempPos = sUnknownStr.length();

      String sTempStr = sUnknownStr.substring(0, iTempPos);
      int iTempLen = sTempStr.length();
      // Walks the integer part right to left, where iTempLen - iTempPos is 4 at each separator
      // slot. E.g. "1,234" passes, and "12,34" fails with distance 3. A digit at a slot adds one
      // to iTempLen, so omitted separators are accepted, e.g. "12345,678".
      while (iTempPos > 0)
      {
        --iTempPos;

        if (sTempStr.substring(iTempPos, iTempPos+1).equals(
          sDigGroupingSeparator))
        {
          if ((iTempLen - iTempPos) % 4 != 0)
            throw new Exception(sTemp2);
        }
        else if ((iTempLen - iTempPos) % 4 == 0)
        {
          ++iTempLen;
        }
      }

      /* we are done with the digit grouping separator, get rid of it
       */
      sCurrencyValue = trimString(sCurrencyValue, sDigGroupingSeparator);
    }

    /* we must now covert the numeric character so that it can be processed
     * by the following code: the decimal separator becomes "." and
     * grouping separators are dropped
     */
    sCurrencyValue = toCononicalStringNumber(sCurrencyValue, sDecimalSeparator,
      sDigGroupingSeparator);

    // E.g. "-1,234.50" with "." and "," arrives here as "-1234.50" and parses to -1234.5. Leftover
    // characters such as a currency symbol make new Double throw NumberFormatException.
    dinero = new Double(sCurrencyValue).doubleValue();

    return dinero;
  }

  /**
   * Removes one character at the first occurrence of sToken, so only the first character of a
   * longer token goes and later occurrences stay. E.g. "1,234,567" with "," gives "1234,567".
   */
  private static String trimString(String sStr, String sToken)
  {
    String s = sStr;

    if (s.indexOf(sToken) != -1)
    {
      s = s.substring(0, s.indexOf(sToken)) +
          s.substring(s.indexOf(sToken) + 1);

      s.indexOf(sToken);
    }
    return s;
  }  // trimString()

  /**
   * Returns {format mask, GET_INFO's three outputs as strings, NLS_NUMERIC_CHARACTERS}. Returns
   * null when no connection is available or a SQL call fails, and only the SQL failure is reported
   * on the context error stack.
   */
  private static String[] getCurrencyInfoFromDB (AppsContext context,
    String sCurrencyCode)
  {
    Connection con            = null;
    OracleCallableStatement cstmt = null;
    PreparedStatement pStmt   = null;
    ResultSet rs              = null;
    String[] st = null;


    con = context.getLocalJDBCConnection();

    if (con == null)
    {
      Diagnostic.println("CurrencyHelper: getCurrencyFormatMask: " +
        "getLocalJDBCConnection returned null");

      return null;
    }

    try
    {
      cstmt = (OracleCallableStatement)con.prepareCall
        (" begin " +

         " :1 := FND_CURRENCY.GET_FORMAT_MASK(:2, 64); " +

         " FND_CURRENCY.GET_INFO(:3, :4, :5, :6); " +

         " end; ");

         cstmt.registerOutParameter(1, Types.VARCHAR, 0, 100);
         cstmt.setString(2, sCurrencyCode);
         // GET_INFO receives the currency code again through its own bind.
         cstmt.setString(3, sCurrencyCode);
         cstmt.registerOutParameter(4, Types.NUMERIC);
         cstmt.registerOutParameter(5, Types.NUMERIC);
         cstmt.registerOutParameter(6, Types.NUMERIC);
         cstmt.execute();

         st = new String[5];
         st[0] = cstmt.getString(1);
         st[1] = Integer.toString(cstmt.getInt(4));
         st[2] = Integer.toString(cstmt.getInt(5));
         // st[3] is kept as a double string, and buildJavaFormatMask parses it back with new
         // Double.
         st[3] = Double.toString(cstmt.getDouble(6));

        String getProfSQL =
         "select value from v$nls_parameters " +
         " where parameter = 'NLS_NUMERIC_CHARACTERS' ";

        pStmt = con.prepareStatement(getProfSQL);

        // defineColumnType() limits the fetched column size to 64
        ((OraclePreparedStatement)pStmt).defineColumnType(1,Types.VARCHAR,64);

        rs = pStmt.executeQuery();
        if (rs.next())
        {
          // st[4] stays null when the view returns no row.
          st[4] = rs.getString(1);
        }

        // Reached only when both statements succeeded, so failures are never cached.
        mStCache.put(sCurrencyCode, st);
    }
    catch (SQLException ex)
    {
      st = null;
      context.getErrorStack().addMessage("FND", "SQL_PLSQL_ERROR");
      context.getErrorStack().addToken("ERRNO", ex.getErrorCode());
      context.getErrorStack().addToken("REASON", ex.toString());
      context.getErrorStack().addToken("ROUTINE", "CurrencyHelper.getCurrencyInfoFromDB");
    }
    finally
    {
      try
      {
        if (cstmt != null)
          cstmt.close();
        if (pStmt != null)
          pStmt.close();
        if (rs != null)
          rs.close();

        context.releaseLocalJDBCConnection(con);
      }
      catch (Exception e0) { }
    }

    return st;
  }

  /**
   * Fills indexes 1 to 3 with the same GET_INFO outputs as getCurrencyInfoFromDB and leaves index
   * 0 null. Nothing is cached, and a SQL failure returns null without an error stack message.
   */
  private static String[] getPrecisionInfoFromDB (AppsContext context,
    String sCurrencyCode)
  {
    Connection con            = null;
    OracleCallableStatement cstmt = null;
    ResultSet rs              = null;
    String[] st = null;

    con = context.getLocalJDBCConnection();

    if (con == null)
    {
      Diagnostic.println("CurrencyHelper: getCurrencyFormatMask: " +
        "getLocalJDBCConnection returned null");

      return null;
    }

    try
    {
      cstmt = (OracleCallableStatement)con.prepareCall
        (" begin " +

         " FND_CURRENCY.GET_INFO(:1, :2, :3, :4); " +

         " end; ");

         cstmt.setString(1, sCurrencyCode);
         cstmt.registerOutParameter(2, Types.NUMERIC);
         cstmt.registerOutParameter(3, Types.NUMERIC);
         cstmt.registerOutParameter(4, Types.NUMERIC);
         cstmt.execute();

         st = new String[4];
         st[1] = Integer.toString(cstmt.getInt(2));
         st[2] = Integer.toString(cstmt.getInt(3));
         st[3] = Double.toString(cstmt.getDouble(4));

    }
    catch (SQLException ex)
    {
      st = null;
    }
    finally
    {
      try
      {
        if (cstmt != null)
          cstmt.close();
        if (rs != null)
          rs.close();

         context.releaseLocalJDBCConnection(con);
      }
      catch (Exception e0) { }
    }

    return st;
  }

  /**
   * This is a private method.  Converts the passed-in Oracle format mask into
   * a Java format mask.
   */
     private static String convertOracle2JavaFormat(AppsContext context,
    String sOrigFormat)
  {
    String sCache = (String)mOracle2JavaFormatCache.get(sOrigFormat);

    if (sCache != null)
      return sCache;

    // Everything before the first "9", or before the first "0" when there is no "9", is dropped,
    // including "FM", "L", "$" and a leading "S". The mask must hold one of these digits, else
    // substring(-1) throws.
    int    iCurLoc  = sOrigFormat.indexOf("9");
    if (iCurLoc == -1)
      iCurLoc = sOrigFormat.indexOf("0");
    String sJavaFormat = sOrigFormat.substring(iCurLoc);

    // E.g. "999G999D99" becomes "###,###.##". G and D always map to "," and ".", whatever the
    // user's separators.
    sJavaFormat =
      OAFwkUtils.replace(OAFwkUtils.replace(OAFwkUtils.replace(sJavaFormat,
        "9", "#"), "G", ","), "D", ".");

    mOracle2JavaFormatCache.put(sOrigFormat, sJavaFormat);

    return sJavaFormat;
  }

  /**
   * <p>Returns the Java format mask for the passed-in currency code.  The
   * mask is built from the currency's precision and the user's profile
   * options, and is cached per currency code and profile values.</p>
   * @param context  the application context
   * @param sCurrencyCode   the currency code
   * @return the currency format mask used by the passed-in currency code
   */
  public static String getJavaFormatMask(AppsContext context,
                                         String sCurrencyCode) {
    // E.g. "USD;Y;.,". An unset profile appears as "null" in the key.
    String sKey = sCurrencyCode + ";" +
      context.getProfileStore().getProfile("CURRENCY:THOUSANDS_SEPARATOR") + ";" +
      context.getProfileStore().getProfile("ICX_NUMERIC_CHARACTERS");
    String sValue = (String)mJavaFormatCache.get(sKey);

    if (sValue == null) {
      sValue = buildJavaFormatMask(context, sCurrencyCode);
      mJavaFormatCache.put(sKey, sValue);
    }

    return sValue;
  }

  private static String buildJavaFormatMask(AppsContext context,
                                            String sCurrencyCode) {
    String[] st = null;
    int iScale = -1, iPrec = -1;
    double dMinAcc = -1;
    String sDigSeparator = null;
    String sDecSeparator = null;
    int    iDigLeft  = 0;

    // get value from the cache
    st = (String[])mStCache.get(sCurrencyCode);

    if (st == null) {      // get data if no cache exists
      st = getCurrencyInfoFromDB(context, sCurrencyCode);
    }

    iScale = new Integer(st[1]).intValue();
    iPrec = new Integer(st[2]).intValue();
    dMinAcc = new Double(st[3]).doubleValue();

    String sTemp = context.getProfileStore().getProfile("CURRENCY:THOUSANDS_SEPARATOR");
    boolean fDigGroupingSeparator = false;

    if ("Y".equals(sTemp))                    // use thousand separator
    {
      fDigGroupingSeparator = true;
    }

    String sTemp2 = context.getProfileStore().getProfile("ICX_NUMERIC_CHARACTERS");

    // The user's profile takes precedence over the database NLS_NUMERIC_CHARACTERS value.
    if (sTemp2 == null)
    {
      sTemp2 = st[4];
    }

    if (sTemp2 != null)
    {
      sDecSeparator = sTemp2.substring(0,1);
      sDigSeparator = sTemp2.substring(1);
    }

    // The integer part gets 64 characters less the decimal separator and decimal digits, e.g.
    // scale 2 leaves iDigLeft at 61. A scale of 64 or more yields an empty mask.
    iDigLeft = 0;
    if (iScale > 0) iDigLeft += iScale + 1;
    iDigLeft= 64 - iDigLeft;

    if (iDigLeft < 0) return "";
    sTemp = "0";
    if (iDigLeft > 1)
    {
        // Prepends to "0", so the integer part ends up iDigLeft - 1 characters long. With
        // grouping, every fourth position is a separator, giving "...#,###,##0". The leftmost
        // position never gets one, so the mask never starts with a separator.
        for (int iCtr = 2; iCtr < iDigLeft; iCtr++)
        {
            if (fDigGroupingSeparator &&
                (iCtr % 4 == 0))
            {
                if (iCtr < iDigLeft - 1)
                    sTemp = sDigSeparator + sTemp;
            }
            else if (iCtr != iDigLeft)
            {
                sTemp = "#" + sTemp;
            }
        }
    }

    if (iScale > 0)
    {
        // Unlike convertOracle2JavaFormat, this mask carries the user's own separator characters.
        sTemp += sDecSeparator;

        for (int iCtr = 0; iCtr < iScale; iCtr++)
          sTemp += "0";
    }

    return sTemp;
  }

  /**
   * Drops every occurrence of the grouping string's first character and turns every occurrence of
   * the decimal string's first character into ".". E.g. "1.234,5" with decimal "," and grouping
   * "." gives "1234.5". A blank decimal separator is ignored, while a space grouping separator is
   * honoured. Grouping is tested first, so a character used for both is dropped.
   */
  private static String toCononicalStringNumber(String sValue,
    String sDecimalSeparator, String sGroupingSeparator)
  {
    char cDecimal = 0;
    char cGrouping = 0;

    if (sDecimalSeparator != null && sDecimalSeparator.trim().length() > 0)
      cDecimal = sDecimalSeparator.charAt(0);
    if (sGroupingSeparator != null && sGroupingSeparator.length() > 0)
      cGrouping = sGroupingSeparator.charAt(0);

    StringBuffer sbValue = new StringBuffer(sValue);
    StringBuffer sbResult = new StringBuffer(sbValue.length());
    for (int i = 0; i < sbValue.length(); i++)
    {
      char ch = sbValue.charAt(i);
      if (ch == cGrouping)
        continue;
      if (ch == cDecimal)
        ch = '.';
      sbResult.append(ch);
    }

    return sbResult.toString();
  }

}  // end class CurrencyHelper
