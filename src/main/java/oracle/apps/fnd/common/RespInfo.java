/*
 * Holds one responsibility's application ID, responsibility ID, key and name, optionally with a
 * security group ID and key, plus a version string that is set apart from construction.
 */
package oracle.apps.fnd.common;

public class RespInfo
{
  //RCS ID
  public static final String RCS_ID="$Header: RespInfo.java 115.7 2002/06/13 13:50:40 devtwo ship      $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

  String m_version;

  String mRespKey;
  String mRespName;
  String mSecgpKey;

  int mAppId;
  int mRespId;
  int mSecgpId;

  /**
   * Leaves the security group ID at 0 and its key null.
   */
  public RespInfo(int appId, int respId, String respKey, String respName)
  {
    mAppId = appId;
    mRespId = respId;
    mRespKey = respKey;
    mRespName = respName;
  }

  public RespInfo(int appId, int respId, String respKey, String respName, int secgpId, String secgpKey)
  {
    mAppId = appId;
    mRespId = respId;
    mRespKey = respKey;
    mRespName = respName;
    mSecgpId = secgpId;
    mSecgpKey = secgpKey;
  }

  public int getAppId() {return mAppId;}
  public int getRespId() {return mRespId;}
  public int getSecgpId() {return mSecgpId;}

  public String getSecgpKey() {return mSecgpKey;}
  public String getRespKey() {return mRespKey;}
  public String getResponsibilityName() {return mRespName;}

  /**
   * Debug text of the four core fields separated by spaces, such as 1 20420 KEY Name; the security
   * group and version are left out.
   */
  public String dump()
  {
    String rv = mAppId + " " + mRespId + " " +  mRespKey + " " + mRespName;
    return(rv);
  }

  /**
   * Null until setVersion is called; no constructor sets it.
   */
  public String getVersion()
  {
    return m_version;
  }

  public void setVersion(String v)
  {
    m_version = v;
  }
}
