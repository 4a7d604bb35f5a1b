/*
 * Runs GenericFileManager, taken from an AppsContext, through the life of a file. A file is
 * created under a program name and tag, written by handle and closed to get a file id. It is then
 * reached by a download URL whose access id authenticates it, both in-process and over HTTP
 * through a local WebAgent. Uploads are simulated by inserting the row the web agent stores into
 * FND_LOBS_DOCUMENT before confirmUpload. Other tests check that closed handles and unknown ids
 * fail and leave messages on the error stack, and that purging removes the viewed and tagged files
 * while another stays.
 */
package oracle.apps.fnd.common;

import static org.junit.jupiter.api.Assertions.*;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.Test;
import stub.web.WebAgent;

/** Files written, uploaded, downloaded and purged through FND_GFM. */
class GenericFileManagerTest
{
  @Test
  void fileIsWrittenClosedAndDownloadedThroughItsUrl() throws Exception
  {
    GenericFileManager gfm = new AppsContext("localhost_fnd.dbc").getGenericFileManager();
    // fileCreate returns a handle for the writes; the content type is left null and the program
    // and tag are TESTPROG and run1.
    String fid = gfm.fileCreate("report.txt", null, "TESTPROG", "run1");
    assertTrue(gfm.fileWrite(fid, "Total: "));
    assertTrue(gfm.fileWriteLine(fid, "42"));
    // fileWriteLine ended 42 with \n and the byte write adds OK with no line end, so the content
    // reads "Total: 42\nOK".
    assertTrue(gfm.fileWrite(fid, null, new byte[] { 'O', 'K' }));
    // Closing turns the handle into the stored file id.
    String fileId = gfm.fileClose(fid);
    assertNotNull(fileId);

    String url = gfm.constructDownloadURL(null, fileId, "false");
    String prefix = "http://localhost:8070/pls/fnd/fndgfm/";
    assertTrue(url.startsWith(prefix) && url.endsWith("/" + fileId + "/report.txt"), url);
    String path = url.substring(prefix.length());
    String accessId = path.split("/")[1];
    assertEquals("true", gfm.authenticate(accessId, fileId));
    // dispatch takes the same path the web agent receives.
    assertTrue(gfm.dispatch(path));
    assertTrue(gfm.download(fileId, accessId, "report.txt"));

    // the web agent sends the file for its URL, and refuses another access id
    WebAgent agent = WebAgent.start(0);
    try
    {
      url = gfm.constructDownloadURL("http://localhost:" + agent.getPort() + "/pls/fnd", fileId, "false");
      HttpURLConnection http = (HttpURLConnection)new URL(url).openConnection();
      assertEquals("text/plain", http.getContentType());
      assertEquals("Total: 42\nOK", new String(http.getInputStream().readAllBytes(), "UTF-8"));
      // The access id is swapped for 999999 while the file id stays; the agent answers with status
      // 500.
      http = (HttpURLConnection)new URL(url.replaceFirst("get/\\d+/", "get/999999/")).openConnection();
      assertEquals(500, http.getResponseCode());
    }
    finally
    {
      // Stopped in finally so a failed assertion does not leave the agent running.
      agent.stop();
    }
  }

  @Test
  void uploadIsConfirmedAndFoundByItsAccessId() throws Exception
  {
    AppsContext ctx = new AppsContext("localhost_fnd.dbc");
    GenericFileManager gfm = ctx.getGenericFileManager();
    // authorize(null) gives an access id with no file yet, so getFileID is null until the upload
    // is confirmed.
    String accessId = gfm.authorize(null);
    assertEquals("http://localhost:8070/pls/fnd/upload.page?access_id=" + accessId,
                 gfm.constructUploadURL(null, "upload.page", accessId));
    assertNull(gfm.getFileID(accessId));

    // what the web agent stores for the upload
    PreparedStatement st = ctx.getJDBCConnection().prepareStatement(
      "insert into FND_LOBS_DOCUMENT (NAME, MIME_TYPE, BLOB_CONTENT) values ('F1/photo.png', 'image/png', ?)");
    st.setBytes(1, new byte[] { 1, 2, 3 });
    st.executeUpdate();
    st.close();

    String[] file = gfm.confirmUpload(accessId, "F1/photo.png", "TESTPROG", null, null, "true");
    assertEquals("photo.png", file[1]);
    assertEquals(file[0], gfm.getFileID(accessId));
    // The upload is already confirmed, so waitForUpload returns the file id at once.
    assertEquals(file[0], gfm.waitForUpload(accessId, "1", null));
    assertTrue(gfm.downloadBlob(file[0]));
  }

  @Test
  void unknownFilesAndRefusedAccessFail()
  {
    AppsContext ctx = new AppsContext("localhost_fnd.dbc");
    GenericFileManager gfm = ctx.getGenericFileManager();
    // fid holds the file id from fileClose; used as a write handle afterwards it is refused.
    String fid = gfm.fileClose(gfm.fileCreate("a.txt", "text/plain", null, null));
    assertFalse(gfm.fileWrite(fid, "too late"));
    assertNull(gfm.fileClose(fid));
    // authorize binds the access id to fid, so authenticating it with another file id gives
    // "false".
    String accessId = gfm.authorize(fid);
    assertEquals("false", gfm.authenticate(accessId, "999"));
    assertEquals("false", gfm.authenticate("999", null));
    assertFalse(gfm.download(fid, "999", "a.txt"));
    assertFalse(gfm.downloadBlob("999"));
    assertNull(gfm.constructDownloadURL(null, "999", null));
    assertNull(gfm.confirmUpload("999", "F1/none.txt", null, null, null, null));
    assertTrue(ctx.getErrorStack().getMessageCount() > 0);
    // The closed empty file is still stored.
    assertTrue(gfm.downloadBlob(fid));
  }

  @Test
  void expiredFilesAndSetsArePurged()
  {
    GenericFileManager gfm = new AppsContext("localhost_fnd.dbc").getGenericFileManager();
    String kept = gfm.fileClose(gfm.fileCreate("kept.txt", null, "TESTPROG", "keep"));
    String set = gfm.fileClose(gfm.fileCreate("set.txt", null, "TESTPROG", "drop"));
    String viewed = gfm.fileClose(gfm.fileCreate("viewed.txt", null, null, null));
    // Only viewed.txt gets a download URL with the last argument true; after purgeExpired it is
    // gone.
    assertNotNull(gfm.constructDownloadURL(null, viewed, "true"));
    assertTrue(gfm.purgeExpired());
    // purgeSet removes the TESTPROG files tagged drop; kept.txt, tagged keep, stays.
    assertTrue(gfm.purgeSet("TESTPROG", "drop"));
    assertFalse(gfm.downloadBlob(viewed));
    assertFalse(gfm.downloadBlob(set));
    assertTrue(gfm.downloadBlob(kept));

    // oneTimeUseStore gives a ticket for 77 that can be read once; a second read, here with the
    // ticket as a string, gives null.
    long ticket = gfm.oneTimeUseStore(77L);
    assertEquals(77L, gfm.oneTimeUseRetrieve(ticket));
    assertNull(gfm.oneTimeUseRetrieve(String.valueOf(ticket)));
  }
}
