package oracle.apps.fnd.common;

import java.sql.SQLException;

/**
 * Formats and parses amounts of a currency through CurrencyHelper,
 * caching the last formatted and numeric values.
 */

public class Currency
{

    /** An RCS revision string for source control */
    public static final String RCS_ID = "$Header: Currency.java 115.11 2001/10/09 02:37:14 jdoe ship $";

    /** Checks if the file has been included in the build and is being used */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(Currency.RCS_ID,
                                       "oracle.apps.fnd.common");

    // variables
    private String mCurrencyFormatMask;
    /**
     * Two caches: mEnteredNumericValue is the last number formatted into mFormattedValue, and
     * mEnteredFormattedValue is the last string parsed into mNumericValue.
     */
    private String mCurrencyCode;
    private String mFormattedValue;
    private String mNumericValue;
    private String mEnteredFormattedValue;
    private String mEnteredNumericValue;
    private AppsContext mCtx;
    private boolean mDebug;

    /**
     * The constructor of Currency class.
     *
     * @param ctx AppsContext object
     * @param currencyCode the ISO currency code
     *
     */
    public Currency(AppsContext ctx, String currencyCode )
    {
        mCurrencyCode = currencyCode;
        mCtx = ctx;
    }

    public void setDebug( boolean debug )
    {
        mDebug = debug;
    }

    public boolean getDebug()
    {
        return mDebug;
    }

    /**
     * Gets the currency format mask. The result is cached so the next
     * time around, it will just be reusing the same format mask.
     *
     * @return the currency format mask
     */

    public String getCurrencyFormatMask()
    {
        // The mask is fetched once per instance; a null result is fetched again on the next call.
        if ( mCurrencyFormatMask == null )
             mCurrencyFormatMask = CurrencyHelper.getCurrencyFormatMask(mCtx, mCurrencyCode);
        return mCurrencyFormatMask;
    }


    /**
     * Gets the formatted string currency value from the numeric value
     * previously set or computed.
     *
     * @return the formatted amount string, or null if no numeric value is set
     * @see #getFormattedNumericValue(double)
     */

    public String getFormattedNumericValue() throws SQLException
    {
        // mNumericValue is kept as Double.toString output, so it parses back to the same double.
        if ( mNumericValue != null)
             return getFormattedNumericValue( ( new Double(mNumericValue)).doubleValue() );

            return null;
    }

    /**
     * Gets the formatted string currency value from the currency raw number.
     * The result will be cached so the next time around, it will just be reusing
     * the same string value for the same number.
     *
     * @param numericValue numeric value to parse into ready for display format
     * @return  formatted string value
     * @see #getNumericValue(String)
     */

    public String getFormattedNumericValue( double numericValue )
                 throws SQLException
    {
        String s = Double.toString(numericValue);

        // Formatting 3455.4 twice calls CurrencyHelper once. A different number reformats.
        if ( (mFormattedValue == null) ||
             (!s.equals(mEnteredNumericValue)) )
        {
            // Clears the parse cache so the next getNumericValue(String) parses again instead of
            // returning a number that no longer matches.
            if( !s.equals( mEnteredNumericValue ) )
                  mEnteredFormattedValue = null;  // cached numeric value no longer matches

            mEnteredNumericValue = s;

            mFormattedValue = CurrencyHelper.getFormattedNumericValue(mCtx,
                                                                      numericValue,
                                                                      getCurrencyFormatMask());
        }

        return mFormattedValue;
    }


   /**
    * Gets the numeric value from the formatted amount string.
    * The result will be cached so that the next time around, if the value is not changed,
    * it will just reuse the same numeric value.
    *
    * @param value the formatted amount string
    * @return numeric value
    * @see #getFormattedNumericValue(double)
    */

    public double getNumericValue( String value ) throws Exception
    {
        double result = 0;

        // value must not be null. A cache hit needs exactly the string parsed last.
        if( (mNumericValue != null ) &&
            (value.equals(mEnteredFormattedValue)) )
            result = new Double( mNumericValue );
        else
        {
            if( !value.equals(mEnteredFormattedValue) )
                mEnteredNumericValue = null; // cached formatted value no longer matches

            mEnteredFormattedValue = value;
            result = CurrencyHelper.getNumericValue(mCtx,
                                                    value,
                                                    getCurrencyFormatMask(),
                                                    mCurrencyCode);
            // Stored as a string so getFormattedNumericValue() can reformat this number.
            mNumericValue = Double.toString(result);
        }

        return result;
    }

    /**
     * Gets the numeric value from the formatted amount string set before.
     *
     * @return numeric value if a formatted numeric value was set before,
     * otherwise 0.0
     * @see #getNumericValue(String)
     * @see #setFormattedNumericValue setFormattedNumericValue
     */

    public double getNumericValue() throws Exception {
         double result = 0.0;
       // Parses the last formatted or set string, so it round-trips through CurrencyHelper.
       if( mFormattedValue != null )
            result = getNumericValue(mFormattedValue);
        return result;
    }

    /**
     * Set the formatted numeric value.<br>
     *
     * Usage: <code> Currency.setFormattedNumericValue("$3,455.40"); </code>
     *
     * @param value the formatted amount string
     * @see #getNumericValue getNumericValue
     */

    public void setFormattedNumericValue( String value)
    {
        // The parse cache is kept, so setting the last parsed string again returns its cached
        // number.
        mFormattedValue = value;
        mEnteredNumericValue = null;  // no longer the number it was formatted from
    }

    /**
     * Set the numeric value.<br>
     *
     * Usage: <code> Currency.setNumericValue(3455.40);</code>
     *
     * @param numericValue
     * @see #getNumericValue getNumericValue
     */

    public void setNumericValue( double numericValue)
    {
        // The format cache is kept until a different number is formatted.
        mNumericValue = Double.toString(numericValue);
        mEnteredFormattedValue = null;  // no longer the string it was parsed from
    }

    /**
     * Only drops references; it does no other cleanup.
     */
    protected void finalize() throws Throwable
    {
        mCurrencyCode = null;
        mCtx = null;
    }
}
