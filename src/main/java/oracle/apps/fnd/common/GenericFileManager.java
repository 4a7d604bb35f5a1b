package oracle.apps.fnd.common;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Java wrapper for the FND_GFM PL/SQL package.
 */
public class GenericFileManager implements AOLCloneable
{
    //---------------------------------------------------------------------
    // Version information
    //---------------------------------------------------------------------
    public static final String RCS_ID="$Header: GenericFileManager.java 115.23 2002/04/26 16:59:57 dev1 ship $";
    /**
     * Evaluated during class initialization, so loading the class records its version under the
     * package name.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion
            (RCS_ID, "oracle.apps.fnd.common");

    //---------------------------------------------------------------------
    // CONSTANTS
    //---------------------------------------------------------------------
    /** Represents direction of parameter passed TO procedure. */
    private final static int  IN     = 1;

    /** Represents direction of parameter passed OUT OF procedure. */
    private final static int  OUT    = 2;

    /** Represents parameter passed IN and OUT of procedure. */
    private final static int  IN_OUT = 3;

    //---------------------------------------------------------------------
    // MEMBERS
    //---------------------------------------------------------------------

    /** Reference to Applications Context object. */
    private AppsContext m_context;

    /** Flag to record if the last call was successfully run or not. */
    private boolean m_executionSucceededFlag  = false;

    // ---------------------------------------------------------------------
    /**
     * The constructor.
     * @param context
     */
    public GenericFileManager(AppsContext context)
    {
        // The context supplies both the JDBC connection and the error stack for every call made
        // through this object.
        m_context = context;
    }

    //---------------------------------------------------------------------
    /**
     * Copy constructor used by clone(Context).
     * @param context Reference to AppsContext
     * @param other_object Object to be copied.
     */
    protected GenericFileManager(AppsContext     context,
                                 GenericFileManager other_object)
    {
        m_context                  = context;
        // The copy keeps the last-call flag but uses the new context for connections and error
        // reporting.
        m_executionSucceededFlag   = other_object.m_executionSucceededFlag;
    }

    //---------------------------------------------------------------------
    /**
     * Verifies a username and password.  A null password is passed
     * to the database as -1.
     * @param userId user id.
     * @param passwd password or null if none.
     * @return String true if valid, false if not, null on failure.
     */
    public String authenticate(String userId, String passwd)
    {
        // A null password is bound as the string "-1", not as SQL NULL.
        if (passwd == null) passwd = "-1";

        // Build the PL/SQL call.  This routine calls a boolean function so we
        // have to handle the boolean return value of that function.
        StringBuffer sb = new StringBuffer();
        // The block turns the BOOLEAN result into 'T' or 'F' so it can come back through a VARCHAR
        // out parameter.
        sb.append("DECLARE ")
            .append("retval VARCHAR2(1); ")
            .append("BEGIN IF (FND_GFM.authenticate(:1,:2) = TRUE) THEN ")
            .append("retval := 'T'; ")
            .append("ELSE retval := 'F'; END IF; ")
            .append(":3 := retval; END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {userId, passwd, null};
        int[] argModes = {IN, IN, OUT};
        // The NUMERIC types only matter for a null input; a non-null value is always bound with
        // setString.
        int[] argTypes = {Types.NUMERIC, Types.NUMERIC, Types.VARCHAR};

        // The single OUT value comes back in result[0] even though it is the third placeholder.
        String[] result = makeCall(sb.toString(),args2invoke,argModes,argTypes,
                "GenericFileManager.authenticate");
        if (result == null)
            return null;
        if (result[0].compareTo("T") == 0)
            return "true";
        if (result[0].compareTo("F")  == 0)
            return "false";
        // Not reached with the block above, which always assigns 'T' or 'F'.
        return null;
    }

    //---------------------------------------------------------------------
    /**
     * Calls FND_GFM.authorize for the given file id.
     * @param fileId String
     * @return String result of the call, or null on failure.
     */
    public String authorize(String fileId)
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        // The function result comes back through :1, which is OUT, so fileId is the only bound
        // input.
        sb.append("BEGIN ")
	    .append(":1 := FND_GFM.authorize(:2); ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {null, fileId};
        int[] argModes = {OUT, IN};
        int[] argTypes = {Types.NUMERIC, Types.NUMERIC};

        String[] result = makeCall(sb.toString(),args2invoke,argModes,argTypes,
                "GenericFileManager.authorize");
        if (result == null)
            return null;
        return result[0];
    }

    //---------------------------------------------------------------------
    /**
     * Constructs a URL for downloading content.  The mode is a boolean
     * literal; null is treated as false.
     */
    public String constructDownloadURL(String agent, String fileId, String mode)
    {
        // The mode is spliced in, not bound; "TRUE" becomes true, and any other text such as "yes"
        // becomes false.
        if (mode == null) mode = "false";
        // Only a boolean literal may be spliced into the PL/SQL text.
        mode = "true".equalsIgnoreCase(mode) ? "true" : "false";

        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        // The spliced mode takes no placeholder, so :2 and :3 map to agent and fileId in array
        // order.
        sb.append("BEGIN ")
	    .append(":1 := FND_GFM.construct_download_URL(:2,:3,")
            .append(mode)
            .append("); ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {null, agent, fileId};
        // Placeholder numbers are array index plus one, so these three arrays must stay in the
        // same order.
        int[] argModes = {OUT, IN, IN};
        int[] argTypes = {Types.VARCHAR, Types.VARCHAR, Types.NUMERIC};

        String[] result = makeCall(sb.toString(),args2invoke,argModes,argTypes,
                "GenericFileManager.constructDownloadURL");
        if (result == null)
            return null;
        return result[0];
    }

    //---------------------------------------------------------------------
    /** Constructs a URL which may be used for uploading content. */
    public String constructUploadURL(String fileId, String projectName, String mode)
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
	    .append(":1 := FND_GFM.construct_upload_URL(:2,:3,:4); ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {null, fileId, projectName, mode};
        int[] argModes = {OUT, IN, IN, IN};
        // Declaring mode NUMERIC affects only a null mode; a non-null one is still bound as a
        // string.
        int[] argTypes = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.NUMERIC};

        String[] result = makeCall(sb.toString(),args2invoke,argModes,argTypes,
                "GenericFileManager.constructUploadURL");
        if (result == null)
            return null;
        return result[0];
    }

    //---------------------------------------------------------------------
    /** Constructs a URL which may be used for downloading content. */
     public String constructGetURL(String fileId, String fileName, String mode)
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
	    .append(":1 := FND_GFM.construct_get_URL(:2,:3,:4); ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {null, fileId, fileName, mode};
        int[] argModes = {OUT, IN, IN, IN};
        int[] argTypes = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};

        String[] result = makeCall(sb.toString(),args2invoke,argModes,argTypes,
                "GenericFileManager.constructGetURL");
        if (result == null)
            return null;
        return result[0];
    }

    //---------------------------------------------------------------------
    /** Constructs a relative URL for downloading content. */
    public String constructRelativeGet(String fileId, String fileName)
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
	    .append(":1 := FND_GFM.construct_relative_get(:2,:3); ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {null, fileId, fileName};
        int[] argModes = {OUT, IN, IN};
        int[] argTypes = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};

        String[] result = makeCall(sb.toString(),args2invoke,argModes,argTypes,
                "GenericFileManager.constructRelativeGet");
        if (result == null)
            return null;
        return result[0];
    }

    //---------------------------------------------------------------------
    /**
     * Calls FND_GFM.confirm_upload with the specified attributes.
     * @param fileId  In/out argument.
     * @param fileName  In/out argument.
     * @param mimeType  Content-type associated with file.
     * @param checksum  Checksum associated with file.
     * @param date  Date argument.
     * @param compressed  Boolean literal; null is treated as false.
     * @return results   the values of the in/out arguments after the call
     *                   in results[0] and results[1], or null on failure.
     */
    public String[] confirmUpload(String fileId, String fileName,
                                  String mimeType, String checksum,
                                  String date, String compressed)
    {
        // Same normalization as constructDownloadURL: "True" becomes true, anything else false.
        if (compressed == null) compressed = "false";
        // Only a boolean literal may be spliced into the PL/SQL text.
        compressed = "true".equalsIgnoreCase(compressed) ? "true" : "false";

        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        // The spliced literal is the sixth argument, after the five bound placeholders.
        sb.append("BEGIN FND_GFM.confirm_upload(:1,:2,:3,:4,:5,")
            .append(compressed)
            .append("); ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {fileId, fileName, mimeType, checksum, date};

        // Only the two IN_OUT slots produce values, so results[0] and results[1] are filled and
        // results[2] to results[4] stay null.
        int[] argModes = {IN_OUT, IN_OUT, IN, IN, IN};
        // The date is bound with setString when present; Types.DATE is used only when it is null.
        int[] argTypes = {Types.VARCHAR, Types.VARCHAR,
                          Types.VARCHAR, Types.VARCHAR,
                          Types.DATE};

        String[] results = makeCall(sb.toString(), args2invoke,
                               argModes, argTypes,
                               "GenericFileManager.confirmUpload");

        if (results == null)
            return null;

        // makeCall already returns a fresh array, so it is handed on without another copy.
        return results;
    }

    //---------------------------------------------------------------------
    /** Calls FND_GFM.dispatch with the given name. */
    public boolean dispatch (String dispatchName)
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
	    .append("FND_GFM.dispatch(:1); ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {dispatchName};

        int[] argModes = {IN};
        int[] argTypes = {Types.VARCHAR};

        // The returned array is discarded; success is read from the flag makeCall sets.
        makeCall(sb.toString(), args2invoke,
                 argModes, argTypes,
                 "GenericFileManager.dispatch");

        // The flag is overwritten by every call on this instance, so it describes only the call
        // just made.
        return m_executionSucceededFlag;
    }

    //---------------------------------------------------------------------
    /** Calls FND_GFM.download for the given file. */
    public boolean download (String fileId, String type, String fileName)
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
	    .append("FND_GFM.download(:1,:2,:3); ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {fileId, type, fileName};

        int[] argModes = {IN, IN, IN};
        int[] argTypes = {Types.NUMERIC, Types.NUMERIC, Types.VARCHAR};

        makeCall(sb.toString(), args2invoke,
                 argModes, argTypes,
                 "GenericFileManager.download");

        return m_executionSucceededFlag;
    }

    //---------------------------------------------------------------------
    /** Calls FND_GFM.download_blob for the given file id. */
    public boolean downloadBlob(String fileId)
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN FND_GFM.download_blob(:1); END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {fileId};

        int[] argModes = {IN};
        int[] argTypes = {Types.NUMERIC};

        makeCall(sb.toString(), args2invoke,
                 argModes, argTypes,
                 "GenericFileManager.download_blob");

        return m_executionSucceededFlag;
    }

    //---------------------------------------------------------------------
    /**
     * This function returns the file id associated with the fileName given
     * or null on failure.
     */
    public String getFileID(String fileName)
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
	    .append(":1 := FND_GFM.get_file_id(:2); ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {null, fileName};
        int[] argModes = {OUT, IN};
        int[] argTypes = {Types.NUMERIC, Types.NUMERIC};

        String[] result = makeCall(sb.toString(),args2invoke,argModes,argTypes,
                "GenericFileManager.getFileID");
        if (result == null)
            return null;
        return result[0];
    }

    //---------------------------------------------------------------------
    /**
     * Calls FND_GFM.wait_for_upload and returns the value of its third
     * (out) argument, or null on failure.
     */
     public String waitForUpload(String fileId, String fileName, String timeoutMS)
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
	    .append("FND_GFM.wait_for_upload(:1,:2,:3); ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {fileId, fileName, timeoutMS};

        // Slot three is OUT only, so the timeoutMS value placed in the array is never bound;
        // results[0] holds what :3 returns.
        int[] argModes = {IN, IN, OUT};
        int[] argTypes = {Types.NUMERIC, Types.NUMERIC, Types.NUMERIC};

        String[] results = makeCall(sb.toString(), args2invoke,
                               argModes, argTypes,
                               "GenericFileManager.waitForUpload");

        if (results == null)
            return null;
        return results[0];
    }

    //---------------------------------------------------------------------
    /** Calls FND_GFM.purge_expired. */
    public boolean purgeExpired()
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        // With no arguments makeCall returns null even on success, so the flag is the only result.
        sb.append("BEGIN ")
	    .append("FND_GFM.purge_expired; ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {};
        int[] argModes = {};
        int[] argTypes = {};

        makeCall(sb.toString(), args2invoke,
                 argModes, argTypes,
                 "GenericFileManager.purgeExpired");

        return m_executionSucceededFlag;
    }

    //---------------------------------------------------------------------
    /** Calls FND_GFM.purge_set with the given field name and value. */
    public boolean purgeSet(String fieldName, String fieldValue)
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
	    .append("FND_GFM.purge_set(:1,:2); ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {fieldName, fieldValue};

        int[] argModes = {IN, IN};
        int[] argTypes = {Types.VARCHAR, Types.VARCHAR};

        makeCall(sb.toString(), args2invoke,
                 argModes, argTypes,
                 "GenericFileManager.purgeSet");

        return m_executionSucceededFlag;
    }

    //---------------------------------------------------------------------
    /**
     * Calls FND_GFM.file_create and returns its result, or null on failure.
     * A null content type defaults to text/plain.
     */
    public String fileCreate(String fileId, String contentType, String encodingScheme, String fileOpenMode)
    {
	// Only null is replaced; any other value, empty or not, is passed through.
	if (contentType == null) contentType = "text/plain";

        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
            .append(":1 := FND_GFM.file_create(:2,:3,:4,:5); ")
            .append("END;");

        // Prepare arguments for API call.
        String[] args2invoke = {null, fileId, contentType, encodingScheme, fileOpenMode};

        int[] argModes = {OUT, IN, IN, IN, IN};
        int[] argTypes = {Types.NUMERIC, Types.VARCHAR, Types.VARCHAR,
                          Types.VARCHAR, Types.VARCHAR};

        String[] results = makeCall(sb.toString(), args2invoke,
                                    argModes, argTypes,
                                    "GenericFileManager.fileCreate");
        if (results == null)
            return null;
        return results[0];
    }

    //---------------------------------------------------------------------
    /** Calls FND_GFM.file_close and returns its result, or null on failure. */
    public String fileClose(String fileId)
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
            .append(":1 := FND_GFM.file_close(:2); ")
            .append("END;");

        // Prepare arguments for API call.
        String[] args2invoke = {null, fileId};

        int[] argModes = {OUT, IN};
        int[] argTypes = {Types.NUMERIC, Types.NUMERIC};

        String[] results = makeCall(sb.toString(), args2invoke,
                                    argModes, argTypes,
                                    "GenericFileManager.fileClose");
        if (results == null)
            return null;
        return results[0];
    }

    //---------------------------------------------------------------------
    /**
     * Writes buffer of bytes through FND_GFM.file_write.  Returns whether
     * the call succeeded.
     */
     public boolean fileWrite (String fileId, String fileName, byte[] buf)
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
	    .append("FND_GFM.file_write(:1,:2,:3); ")
            .append("END;");

        // If no connection is available this returns false without changing the flag.
        Connection conn = m_context.getLocalJDBCConnection();

        if (conn == null)
            return false;

        CallableStatement st = null;

        // The byte array cannot go through makeCall, so the call is made here.
        try
        {
            st = conn.prepareCall(sb.toString());

            st.setString(1, fileId);
            st.setString(2, fileName);
            // The raw bytes need setBytes, which makeCall cannot do because it binds only Strings.
            st.setBytes(3, buf);
            st.execute();
            // Set only once execute returns without an SQLException.
            m_executionSucceededFlag = true;
        }
        catch (SQLException e)
        {
            // Same message and tokens as makeCall, so callers see one error format whichever path
            // failed.
            getES().addMessage("FND", "SQL_PLSQL_ERROR");
            getES().addToken("ERRNO", e.getErrorCode() );
            getES().addToken("REASON", e.toString() );
            getES().addToken("ROUTINE", "GenericFileManager.fileWrite");
            getES().addStackTrace(e);

            // Set the success flag so we can return it to our caller later.
            m_executionSucceededFlag = false;
        }
        // Close out the statement
        finally
        {
            try
            {
                if (st != null)
                    st.close();
            }
            catch (SQLException e)
            {
                // If we had some odd error on this close, it really
                // doesn't matter for our purposes so just keep going.
            }
        }

        // Released only after the statement is closed, whether the call succeeded or threw
        // SQLException.
        m_context.releaseLocalJDBCConnection(conn);

        return m_executionSucceededFlag;
    }

    // ---------------------------------------------------------------------
    /** Writes string through FND_GFM.file_write. */
    public boolean fileWrite (String fileId, String buf)
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
	    .append("FND_GFM.file_write(:1,:2); ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {fileId, buf};

        int[] argModes = {IN, IN};
        int[] argTypes = {Types.NUMERIC, Types.VARCHAR};

        makeCall(sb.toString(), args2invoke,
                 argModes, argTypes,
                 "GenericFileManager.fileWrite");

        return m_executionSucceededFlag;
    }

    //---------------------------------------------------------------------
    /** Writes string through FND_GFM.file_write_line. */
    public boolean fileWriteLine (String fileId, String buf)
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
	    .append("FND_GFM.file_write_line(:1,:2); ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {fileId, buf};

        int[] argModes = {IN, IN};
        int[] argTypes = {Types.NUMERIC, Types.VARCHAR};

        makeCall(sb.toString(), args2invoke,
                 argModes, argTypes,
                 "GenericFileManager.fileWriteLine");

        return m_executionSucceededFlag;
    }

    //---------------------------------------------------------------------
    /** Calls FND_GFM.test. */
     public boolean test()
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
	    .append("FND_GFM.test; ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {};

        int[] argModes = {};
        int[] argTypes = {};

        makeCall(sb.toString(), args2invoke,
                 argModes, argTypes,
                 "GenericFileManager.test");

        return m_executionSucceededFlag;
    }

    //---------------------------------------------------------------------
    /** Converts an Oracle character set name to its IANA name. */
     public String oracleToIana(String oracleCharset)
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
            .append(":1 := FND_GFM.oracle_to_iana(:2); ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {null, oracleCharset};

        int[] argModes = {OUT, IN};
        int[] argTypes = {Types.VARCHAR, Types.VARCHAR};

        String[] results = makeCall(sb.toString(),args2invoke,argModes,argTypes,
                                    "GenericFileManager.oracleToIana");
        if (results == null)
            return null;
        return results[0];
    }

    //---------------------------------------------------------------------
    /** Converts an IANA character set name to its Oracle name. */
    public String ianaToOracle(String ianaCharset)
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
            .append(":1 := FND_GFM.iana_to_oracle(:2); ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {null, ianaCharset};

        int[] argModes = {OUT, IN};
        int[] argTypes = {Types.VARCHAR, Types.VARCHAR};

        String[] results = makeCall(sb.toString(),args2invoke,argModes,argTypes,
                                    "GenericFileManager.ianaToOracle");
        if (results == null)
            return null;
        return results[0];
    }

    //---------------------------------------------------------------------
    /** Returns ISO charset  */
     public String getISOCharset()
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
            .append(":1 := FND_GFM.get_iso_charset; ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {null};

        int[] argModes = {OUT};
        int[] argTypes = {Types.VARCHAR};

        String[] results = makeCall(sb.toString(),args2invoke,argModes,argTypes,
                                    "GenericFileManager.getISOCharset");
        if (results == null)
            return null;
        return results[0];
    }

    //---------------------------------------------------------------------
    /** Calls FND_GFM.file_id with the given file name. */
    public boolean fileID(String fileName)
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
	    .append("FND_GFM.file_id(:1); ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {fileName};
        int[] argModes = {IN};
        int[] argTypes = {Types.VARCHAR};

        makeCall(sb.toString(), args2invoke,
                 argModes, argTypes,
                 "GenericFileManager.fileID");

        return m_executionSucceededFlag;
    }

    //---------------------------------------------------------------------
    /** Stores the given value and returns the handle as a number. */
    public long oneTimeUseStore(long otuId)
    {
        // If the call fails the String overload returns null, and Long.parseLong then throws
        // NumberFormatException instead of returning a value.
        return Long.parseLong(oneTimeUseStore(String.valueOf(otuId)));
    }

    //---------------------------------------------------------------------
    /** Stores the given value and returns the handle, or null on failure. */
    public String oneTimeUseStore(String otuId)
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
	    .append(":1 := FND_GFM.one_time_use_store(:2); ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {null, otuId};
        int[] argModes = {OUT, IN};
        int[] argTypes = {Types.NUMERIC, Types.NUMERIC};

        String[] result = makeCall(sb.toString(),args2invoke,argModes,argTypes,
                "GenericFileManager.oneTimeUseStore");
        if (result == null)
            return null;
        return result[0];
    }

    //---------------------------------------------------------------------
    /** Retrieves the value stored under the given handle as a number. */
    public long oneTimeUseRetrieve(long hdlId)
    {
        // Same as oneTimeUseStore(long): a failed call surfaces here as NumberFormatException.
        return Long.parseLong(oneTimeUseRetrieve(String.valueOf(hdlId)));
    }

    //---------------------------------------------------------------------
    /** Retrieves the value stored under the given handle, or null on failure. */
    public String oneTimeUseRetrieve(String hdlId)
    {
        // Build the PL/SQL call.
        StringBuffer sb = new StringBuffer();
        sb.append("BEGIN ")
	    .append(":1 := FND_GFM.one_time_use_retrieve(:2); ")
            .append("END;");

        // Prepare the arguments for the API call.
        String[] args2invoke = {null, hdlId};
        int[] argModes = {OUT, IN};
        int[] argTypes = {Types.NUMERIC, Types.NUMERIC};

        String[] result = makeCall(sb.toString(),args2invoke,argModes,argTypes,
                "GenericFileManager.oneTimeUseRetrieve");
        if (result == null)
            return null;
        return result[0];
    }

    //---------------------------------------------------------------------
    // PRIVATE METHODS
    //---------------------------------------------------------------------

    /**
     * Calls a stored procedure as defined by the parameters passed into this
     * method.<p>
     * @param theSql - SQL to be executed.<p>
     * @param args2invoke - parameter values to be passed into the PL/SQL call.<p>
     * @param argModes - array of argument modes (IN, OUT, IN_OUT) for each argument.<p>
     * @param argTypes - array of java.sql.Types codes for each argument.<p>
     * @param routineName - routine name reported on error.<p>
     * @return results - the OUT/IN_OUT values in order, in an array as long
     * as args2invoke, or null on failure.<p>
     */
    private String[] makeCall(String theSql,
                              String[] args2invoke, int[] argModes, int[] argTypes,
                              String routineName)
    {
        // Verify input parms are of the same dimension.
        if ((args2invoke.length != argModes.length) ||
            (args2invoke.length != argTypes.length))
        {
            // This check runs before the flag is reset below; mismatched arrays are reported on
            // stderr, not on the error stack.
            System.err.println("Invalid invocation of makeCall() method.");
            new Throwable().printStackTrace();
            return null;
        }

        // Reset before fetching the connection so a missing connection also reads as failure.
        m_executionSucceededFlag = false;
        Connection conn = m_context.getLocalJDBCConnection();
        if (conn == null)
            return null;

        // Results array cannot have any 'holes' so we have to use
        // a secondary index to track them.
        CallableStatement st = null;
        // Results are packed: modes {IN, IN, OUT} put the value of :3 in results[0] with
        // results[1] and [2] null; {IN_OUT, IN_OUT, IN, IN, IN} put :1 and :2 in results[0] and
        // [1].
        String[] results = new String[args2invoke.length];
        int resultsLen = 0;

        try
        {
            st = conn.prepareCall(theSql);

            // Bind input values and register out parameters.
            for (int i = 0; i < args2invoke.length; i++)
            {
                // Set input argument.
                if (argModes[i] == IN || argModes[i] == IN_OUT)
                {
                    // argTypes are used only here and when registering OUT parameters; non-null
                    // inputs always go in as strings.
                    if (args2invoke[i] == null)
                        st.setNull(i+1, argTypes[i]);
                    else
                        st.setString(i + 1, args2invoke[i]);
                }

                if (argModes[i] == OUT || argModes[i] == IN_OUT)
                {
                    // An IN_OUT slot passes through both branches, so it is bound and also
                    // registered.
                    st.registerOutParameter(i + 1, argTypes[i]);
                }
            }
            st.execute();
            // Set before the results are read; if getString throws, the catch resets the flag and
            // drops the results.
            m_executionSucceededFlag = true;

            // Pick up the results.
            for (int i = 0; i < args2invoke.length; i++)
            {
                if (argModes[i] == OUT || argModes[i] == IN_OUT)
                    results[resultsLen++] = st.getString(i+1);
            }
        }
        // SQLException handling code.
        catch (SQLException e)
        {
            getES().addMessage("FND", "SQL_PLSQL_ERROR");
            getES().addToken("ERRNO", e.getErrorCode() );
            getES().addToken("REASON", e.toString() );
            getES().addToken("ROUTINE", routineName);
            getES().addStackTrace(e);

            // Set the success flag so we can return it to our caller later.
            m_executionSucceededFlag = false;
            // Any values already read are discarded, so callers never see a partial result.
            results = null;
        }
        finally
        {
                try
                {
                        if (st != null)
                                st.close();
                }
                catch (SQLException e)
                {
                  // If we had some odd error on this close, it really
                  // doesn't matter for our purposes so just keep going.
                }
        }

        // Reached on success and on SQLException; the null-connection path returned earlier with
        // nothing to release.
        m_context.releaseLocalJDBCConnection(conn);

        // Return a copy of the results; an empty result set yields null.
        if (results != null && results.length > 0)
        {
            // Only reached with at least one argument; a zero-argument call returns null below
            // even on success.
            String[] realResults = new String[results.length];
            for (int i = 0; i < results.length; i++)
            {
                realResults[i] = results[i];
            }

            return realResults;
        }

        return null;
    }

    // ---------------------------------------------------------------------
    /**
     * Convenience method for obtaining reference to ErrorStack from
     * AppsContext.
     * @return ErrorStack()
     */
    private ErrorStack getES()
    {
      // Error details go to the context's stack; the public methods themselves return only null or
      // false.
      return m_context.getErrorStack();
    }

    /**
     * Returns a copy bound to the given context, or null if the context
     * is null or the same as this object's context.
     */
    public Object clone(Context context)
    {
        // A null return means no copy was made; callers must keep using this object for the same
        // context.
        if (context == null || context == m_context)
        {
            return null;
        }

        // The context must be an AppsContext, otherwise the cast throws ClassCastException.
        return new GenericFileManager ((AppsContext) context, this);
    }

} // End, class GenericFileManager
