package oracle.apps.fnd.common;

/**
 * Stores language information for easy retrieval when construting messages.
 */
public class LangInfo
{

  // ---------------------------------------------------------------------
  // VERSION INFORMATION
  // ---------------------------------------------------------------------
  /** The RCS id for version tracking */
  public static final String RCS_ID = "$Header: LangInfo.java 115.5 2002/06/07 13:31:41 dev2 ship  $";
  /** <code>true</code> if the RCS_ID has been recorded */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");


  // ---------------------------------------------------------------------
  // PRIVATE DATA STORE
  // ---------------------------------------------------------------------
  private String mLangCode;
  private String mNLSLanguage;
  private String mNLSTerritory;
  private String mNLSCodeset;
  private String mInstalledFlag;
  private String mDescription;
  /**
   * Not set by the constructor; stays null until setISOLanguage is called from this package.
   */
  private String m_isoLanguage;

  // ---------------------------------------------------------------------
  // PUBLIC CLASS DEFINITION
  // ---------------------------------------------------------------------
  /**
   * Create a new instance of this object
   * @param langCode Abreviated lnaguage code (ex: US, D, etc)
   * @param languageCode NLS language code (Ex:  AMERICAN, GERMAN, etc)
   * @param territoryCode NLS territory code
   * @param isoCharSet NLS character set
   * @param installedFlag Esentially a boolean flag to state we are installed.
   * @param description Some text describing
   */
  public LangInfo (String langCode, String languageCode,
                   String territoryCode, String isoCharSet,
                   String installedFlag, String description)
  {
    mLangCode       = langCode;
    // languageCode holds the NLS language name, while langCode holds the abbreviated code.
    mNLSLanguage    = languageCode;
    mNLSTerritory   = territoryCode;
    // The isoCharSet argument becomes the NLS codeset and is read back through getNLSCodeset.
    mNLSCodeset     = isoCharSet;
    // Kept as the caller's string; nothing here reads it as a boolean.
    mInstalledFlag  = installedFlag;
    mDescription    = description;
  }

  /** returns the language code */
  public String getLangCode () { return mLangCode; }
  /** returns the NLS language. */
  public String getNLSLanguage () { return mNLSLanguage; }
  /** Returns the installed flag. */
  public String getInstalledFlag() { return mInstalledFlag; }
  /** returns the NLS territory */
  public String getNLSTerritory () { return mNLSTerritory; }
  /** returns the NLS character set */
  public String getNLSCodeset () { return mNLSCodeset; }
  /** Returns the ISO-equivalent language */
  public String getISOLanguage () { return m_isoLanguage; }
  /** Sets the ISO-equivalent language (package scope). */
  void   setISOLanguage (String isoLanguage) { m_isoLanguage = isoLanguage; }
}
