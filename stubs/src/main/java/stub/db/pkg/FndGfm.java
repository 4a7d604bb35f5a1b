/*
 * Stand-in for the PL/SQL package FND_GFM (the generic file manager) of the
 * Oracle database (see stub.db.OracleDriver): files in FND_LOBS, access ids
 * valid for a day in FND_LOB_ACCESS, uploads taken over from the web agent's
 * document table FND_LOBS_DOCUMENT, URLs on the web agent (by default the
 * profile APPS_WEB_AGENT) and character set names.  What the real package
 * sends to the web agent's output (dispatch, download, download_blob, file_id,
 * test) is kept in the session variable FND_GFM_SENT; an unknown file or a
 * refused access id raises an error instead.
 */
package stub.db.pkg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import stub.db.Out;
import stub.db.Session;
import stub.db.Values;

public final class FndGfm
{
  private static final long DAY = 24L * 60 * 60 * 1000;
  private static final String OPEN = "FND_GFM_OPEN";
  private static final String SENT = "FND_GFM_SENT";
  private static final String[][] CHARSETS = {
    { "UTF8", "UTF-8" }, { "AL32UTF8", "UTF-8" }, { "US7ASCII", "US-ASCII" },
    { "WE8ISO8859P1", "ISO-8859-1" }, { "WE8ISO8859P15", "ISO-8859-15" },
    { "WE8MSWIN1252", "windows-1252" }, { "JA16SJIS", "Shift_JIS" }, { "JA16EUC", "EUC-JP" } };

  private FndGfm()
  {
  }

  private static SQLException noData()
  {
    return new SQLException("ORA-01403: no data found", "02000", 1403);
  }

  private static Timestamp now(long plus)
  {
    return new Timestamp(System.currentTimeMillis() + plus);
  }

  // ---------------------------------------------------------------- access

  /** True when the access id is valid (and, unless file_id is -1 or null, grants that file). */
  public static Boolean authenticate(Connection c, BigDecimal access_id, BigDecimal file_id)
    throws SQLException
  {
    List<Object[]> rows = Session.rows(c, "select FILE_ID from FND_LOB_ACCESS where ACCESS_ID = ? "
      + "and TIMESTAMP > ?", access_id, now(-DAY));
    if (rows.isEmpty())
      return Boolean.FALSE;
    Object granted = rows.get(0)[0];
    return Boolean.valueOf(file_id == null || file_id.intValue() == -1
                           || (granted != null && file_id.compareTo((BigDecimal)granted) == 0));
  }

  /** A new access id for a file (null: for an upload still to come). */
  public static BigDecimal authorize(Connection c, BigDecimal file_id) throws SQLException
  {
    BigDecimal id = Values.toNumber(Session.value(c, "select FND_LOB_ACCESS_S.nextval from dual"));
    Session.update(c, "insert into FND_LOB_ACCESS (ACCESS_ID, FILE_ID, TIMESTAMP) values (?, ?, ?)",
                   id, file_id, now(0));
    return id;
  }

  public static BigDecimal getFileId(Connection c, BigDecimal access_id) throws SQLException
  {
    return Values.toNumber(Session.value(c, "select FILE_ID from FND_LOB_ACCESS where ACCESS_ID = ? "
      + "and TIMESTAMP > ?", access_id, now(-DAY)));
  }

  /** Waits up to timeout seconds for the upload of an access id to be confirmed. */
  public static void waitForUpload(Connection c, BigDecimal access_id, BigDecimal timeout, Out file_id)
    throws SQLException
  {
    long end = System.currentTimeMillis() + (timeout == null ? 0 : timeout.longValue() * 1000);
    BigDecimal id = getFileId(c, access_id);
    while (id == null && System.currentTimeMillis() < end)
    {
      try
      {
        Thread.sleep(200);
      }
      catch (InterruptedException e)
      {
        break;
      }
      id = getFileId(c, access_id);
    }
    file_id.value = id;
  }

  public static BigDecimal oneTimeUseStore(Connection c, BigDecimal value) throws SQLException
  {
    return authorize(c, value);
  }

  /** The value stored under a ticket, once; null afterwards. */
  public static BigDecimal oneTimeUseRetrieve(Connection c, BigDecimal ticket) throws SQLException
  {
    BigDecimal value = getFileId(c, ticket);
    Session.update(c, "delete from FND_LOB_ACCESS where ACCESS_ID = ?", ticket);
    return value;
  }

  // ---------------------------------------------------------------- URLs

  private static String agent(Connection c, String gfm_agent) throws SQLException
  {
    String a = gfm_agent != null ? gfm_agent : FndProfile.valueSpecific(c, "APPS_WEB_AGENT",
      BigDecimal.valueOf(FndGlobal.userId(c)), BigDecimal.valueOf(FndGlobal.respId(c)),
      BigDecimal.valueOf(FndGlobal.respApplId(c)));
    return a == null || a.endsWith("/") ? a : a + "/";
  }

  /** agent/fndgfm/fnd_gfm.get/access_id/file_id/file_name, with a new access id. */
  public static String constructDownloadUrl(Connection c, String gfm_agent, BigDecimal file_id,
                                            Boolean purge_on_view) throws SQLException
  {
    String name = (String)Session.value(c, "select FILE_NAME from FND_LOBS where FILE_ID = ?", file_id);
    if (name == null)
      throw noData();
    if (Boolean.TRUE.equals(purge_on_view))
      Session.update(c, "update FND_LOBS set EXPIRATION_DATE = SYSDATE where FILE_ID = ?", file_id);
    return constructGetUrl(c, gfm_agent, "fnd_gfm.get", Values.toString(authorize(c, file_id)) + "/"
      + Values.toString(file_id) + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8));
  }

  public static String constructUploadUrl(Connection c, String gfm_agent, String proc, BigDecimal access_id)
    throws SQLException
  {
    return agent(c, gfm_agent) + proc + "?access_id=" + Values.toString(access_id);
  }

  public static String constructGetUrl(Connection c, String gfm_agent, String proc, String path)
    throws SQLException
  {
    return agent(c, gfm_agent) + constructRelativeGet(c, proc, path);
  }

  public static String constructRelativeGet(Connection c, String proc, String path)
  {
    return "fndgfm/" + proc + "/" + path;
  }

  // ---------------------------------------------------------------- uploads

  /**
   * Takes the document file_name that the web agent stored for the access id
   * into FND_LOBS; gives back the new file id and the name without its
   * directory.  wakeup has nothing to wake: wait_for_upload polls.
   */
  public static void confirmUpload(Connection c, Out access_id, Out file_name, String program_name,
    String program_tag, Timestamp expiration_date, Boolean wakeup) throws SQLException
  {
    BigDecimal access = Values.toNumber(access_id.value);
    if (!authenticate(c, access, null).booleanValue())
      throw Session.error(-20001, "FND_GFM: the access id " + Values.toString(access) + " is not valid");
    String doc = Values.toString(file_name.value);
    List<Object[]> rows = Session.rows(c, "select MIME_TYPE, BLOB_CONTENT from FND_LOBS_DOCUMENT where NAME = ?", doc);
    if (rows.isEmpty())
      throw noData();
    String name = doc.substring(doc.lastIndexOf('/') + 1);
    BigDecimal id = insert(c, name, (String)rows.get(0)[0], bytes(rows.get(0)[1]), expiration_date,
                           program_name, program_tag);
    Session.update(c, "update FND_LOB_ACCESS set FILE_ID = ? where ACCESS_ID = ?", id, access);
    Session.update(c, "delete from FND_LOBS_DOCUMENT where NAME = ?", doc);
    access_id.value = id;
    file_name.value = name;
  }

  private static BigDecimal insert(Connection c, String name, String type, byte[] data,
    Timestamp expires, String program_name, String program_tag) throws SQLException
  {
    if (type == null)
      type = "text/plain";
    int cs = type.toLowerCase().indexOf("charset=");
    String charset = ianaToOracle(c, cs < 0 ? getIsoCharset(c) : type.substring(cs + 8).trim());
    BigDecimal id = Values.toNumber(Session.value(c, "select FND_LOBS_S.nextval from dual"));
    Session.update(c, "insert into FND_LOBS (FILE_ID, FILE_NAME, FILE_CONTENT_TYPE, FILE_DATA, UPLOAD_DATE, "
      + "EXPIRATION_DATE, PROGRAM_NAME, PROGRAM_TAG, LANGUAGE, ORACLE_CHARSET, FILE_FORMAT) "
      + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", id, name, type, data, now(0), expires, program_name,
      program_tag, Session.getString(c, "NLS_LANG_CODE"), charset,
      type.toLowerCase().startsWith("text") ? "text" : "binary");
    return id;
  }

  private static byte[] bytes(Object v) throws SQLException
  {
    if (v instanceof Blob)
      return ((Blob)v).getBytes(1, (int)((Blob)v).length());
    return v == null ? new byte[0] : (byte[])v;
  }

  public static void purgeExpired(Connection c, String program_name) throws SQLException
  {
    Session.update(c, "delete from FND_LOBS where EXPIRATION_DATE <= SYSDATE and (? is null or PROGRAM_NAME = ?)",
                   program_name, program_name);
    Session.update(c, "delete from FND_LOB_ACCESS where TIMESTAMP <= ?", now(-DAY));
  }

  public static void purgeSet(Connection c, String program_name, String program_tag) throws SQLException
  {
    Session.update(c, "delete from FND_LOBS where PROGRAM_NAME = ? and (? is null or PROGRAM_TAG = ?)",
                   program_name, program_tag, program_tag);
  }

  // ---------------------------------------------------------------- writing files

  /** A new, open file; its handle is its file id. */
  public static BigDecimal fileCreate(Connection c, String file_name, String content_type,
    String program_name, String program_tag) throws SQLException
  {
    BigDecimal id = insert(c, file_name, content_type, new byte[0], null, program_name, program_tag);
    List<String> open = Session.getList(c, OPEN);
    open.add(Values.toString(id));
    Session.setList(c, OPEN, open);
    return id;
  }

  /** Closes an open file and returns its file id. */
  public static BigDecimal fileClose(Connection c, BigDecimal fid) throws SQLException
  {
    List<String> open = Session.getList(c, OPEN);
    if (!open.remove(Values.toString(fid)))
      throw Session.error(-20001, "FND_GFM: the file " + Values.toString(fid) + " is not open");
    Session.setList(c, OPEN, open);
    return fid;
  }

  /** Appends text in the file's character set. */
  public static void fileWrite(Connection c, BigDecimal fid, String buf) throws SQLException
  {
    checkOpen(c, fid);
    String charset = (String)Session.value(c, "select ORACLE_CHARSET from FND_LOBS where FILE_ID = ?", fid);
    append(c, fid, buf == null ? new byte[0] : buf.getBytes(Charset.forName(oracleToIana(c, charset))));
  }

  /** Appends bytes; a file name given names the file. */
  public static void fileWrite(Connection c, BigDecimal fid, String file_name, Object buf) throws SQLException
  {
    append(c, fid, bytes(buf));
    if (file_name != null)
      Session.update(c, "update FND_LOBS set FILE_NAME = ? where FILE_ID = ?", file_name, fid);
  }

  public static void fileWriteLine(Connection c, BigDecimal fid, String buf) throws SQLException
  {
    fileWrite(c, fid, (buf == null ? "" : buf) + "\n");
  }

  private static void checkOpen(Connection c, BigDecimal fid) throws SQLException
  {
    if (!Session.getList(c, OPEN).contains(Values.toString(fid)))
      throw Session.error(-20001, "FND_GFM: the file " + Values.toString(fid) + " is not open");
  }

  private static void append(Connection c, BigDecimal fid, byte[] data) throws SQLException
  {
    checkOpen(c, fid);
    ByteArrayOutputStream all = new ByteArrayOutputStream();
    try
    {
      all.write(bytes(Session.value(c, "select FILE_DATA from FND_LOBS where FILE_ID = ?", fid)));
      all.write(data);
    }
    catch (IOException e)
    {
      throw new SQLException(e);
    }
    Session.update(c, "update FND_LOBS set FILE_DATA = ? where FILE_ID = ?", all.toByteArray(), fid);
  }

  // ---------------------------------------------------------------- sending

  /** Runs the procedure of a path proc/path; here fnd_gfm.get/access_id/file_id/file_name. */
  public static void dispatch(Connection c, String p_path) throws SQLException
  {
    String[] part = p_path == null ? new String[0] : p_path.replaceFirst("^/", "").split("/", 4);
    if (part.length < 3 || !"fnd_gfm.get".equalsIgnoreCase(part[0]))
      throw Session.error(-20001, "FND_GFM: nothing to dispatch for " + p_path);
    download(c, Values.toNumber(part[2]), Values.toNumber(part[1]), part.length > 3 ? part[3] : null);
  }

  /** Sends a file when the access id grants it. */
  public static void download(Connection c, BigDecimal file_id, BigDecimal access_id, String file_name)
    throws SQLException
  {
    if (!authenticate(c, access_id, file_id).booleanValue())
      throw Session.error(-20001, "FND_GFM: the access id " + Values.toString(access_id)
                          + " does not grant the file " + Values.toString(file_id));
    downloadBlob(c, file_id);
  }

  /** Sends a file: its header and length are kept as what was sent. */
  public static void downloadBlob(Connection c, BigDecimal file_id) throws SQLException
  {
    Object[] file = file(c, file_id);
    Session.set(c, SENT, "Content-Type: " + file[0] + "\nContent-Length: " + ((byte[])file[1]).length);
  }

  /** The content type and the bytes of a file (the web agent sends them). */
  public static Object[] file(Connection c, BigDecimal file_id) throws SQLException
  {
    List<Object[]> rows = Session.rows(c, "select FILE_CONTENT_TYPE, FILE_DATA from FND_LOBS where FILE_ID = ?",
                                       file_id);
    if (rows.isEmpty())
      throw noData();
    return new Object[] { rows.get(0)[0], bytes(rows.get(0)[1]) };
  }

  /** Sends the id of the newest file of a name. */
  public static void fileId(Connection c, String file_name) throws SQLException
  {
    Object id = Session.value(c, "select max(FILE_ID) from FND_LOBS where FILE_NAME = ?", file_name);
    if (id == null)
      throw noData();
    Session.set(c, SENT, Values.toString(id));
  }

  /** Sends a test page: a form uploading to the web agent with a new access id. */
  public static void test(Connection c) throws SQLException
  {
    Session.set(c, SENT, "<form method=\"post\" enctype=\"multipart/form-data\" action=\""
      + constructUploadUrl(c, null, "fnd_gfm.upload", authorize(c, null)) + "\"><input type=\"file\" name=\"file\"></form>");
  }

  // ---------------------------------------------------------------- character sets

  public static String oracleToIana(Connection c, String cset)
  {
    for (String[] m : CHARSETS)
    {
      if (m[0].equalsIgnoreCase(cset))
        return m[1];
    }
    return cset;
  }

  public static String ianaToOracle(Connection c, String cset)
  {
    for (String[] m : CHARSETS)
    {
      if (m[1].equalsIgnoreCase(cset))
        return m[0];
    }
    return cset;
  }

  /** The IANA name of the database character set. */
  public static String getIsoCharset(Connection c) throws SQLException
  {
    return oracleToIana(c, (String)Session.value(c,
      "select \"VALUE\" from \"V$NLS_PARAMETERS\" where PARAMETER = 'NLS_CHARACTERSET'"));
  }
}
