/*
 * Holds one lookup row: its type, code, meaning and description, as LookupCache builds them from
 * the FND_LOOKUPS or FND_LOOKUP_VALUES result sets. Fields are read and replaced through plain
 * accessors, and dump prints them to standard output.
 */
package oracle.apps.fnd.common;

 /** <B> oracle/apps/fnd/common/LookupObject.java</B>
  * The data structure is for storing data retrieved from
  * fnd_lookups table or fnd_lookup_values table.
  */

public class LookupObject
{
 public static final String RCS_ID = "$Header: LookupObject.java 115.4 2001/11/15 20:47:42 relmgr ship  $";
 public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");


    private String mLookupType;
    private String mLookupCode;
    private String mMeaning;
    private String mDescription;

    /**
     * Leaves all four fields null until the setters are called.
     */
    public LookupObject()
    {

    }

    /**
     * Stores the values as given, so a column that was NULL in the result set stays null here.
     */
    public LookupObject(String lookupType, String lookupCode, String meaning,
                        String description)
    {
        mLookupType = lookupType;
        mLookupCode = lookupCode;
        mMeaning    = meaning;
        mDescription = description;
    }

    public String getLookupCode()
    {
        return mLookupCode;
    }

    public String getMeaning()
    {
        return mMeaning;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public String getmLookupType(){
    return mLookupType;

    }
    public void setLookupCode(String lookupCode)
    {
        mLookupCode = lookupCode;
    }

    public void setMeaning(String meaning)
    {
        mMeaning = meaning;
    }

    public void setDescription(String description)
    {
        mDescription = description;
    }

     public void setmLookupType(String lookupType) {
    mLookupType = lookupType;
  }

    /**
     * A null field prints as the word null through string concatenation.
     */
    public void dump() {
        System.out.println("Content of LookupObject:");
        System.out.println("\tlookup type: " + mLookupType);
        System.out.println("\tlookup code: " + mLookupCode);
        System.out.println("\tmeaning    : " + mMeaning);
        System.out.println("\tdescription: " + mDescription);
    }
}
