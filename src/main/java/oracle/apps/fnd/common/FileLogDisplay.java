package oracle.apps.fnd.common;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * FileLogDisplay to write data to a file.
 */
public class FileLogDisplay implements LogDisplay {

    public static final String RCS_ID="$Header: FileLogDisplay.java 115.2 2000/02/29 16:39:05 jdoe ship     $";
    public static final boolean RCS_ID_RECORDED =
          VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

    RandomAccessFile mLogStream;
    Context mCtx;

/**
 * Creates the log display file.
 * <p>
 * @param   ctx (Context)
 * @param   fileName (String)
 */
    public FileLogDisplay(Context ctx, String fileName) {
        mCtx = ctx;

        try {
            // Mode "rw" creates the file when it is missing and keeps existing content.
            mLogStream = new RandomAccessFile(fileName, "rw");            
        } catch (IOException e) {
            getES().addMessage("FND", "FILE_NOT_WRITEABLE");
            getES().addToken("FILE", fileName);
            getES().addStackTrace(e);
            mLogStream = null;
        }
    }


    /**
     * Appends the text to the log file.
     * <p>
     * @param   text (String) the text to display
     */
    public void show(String text) {
        try {
            // When the open failed, show does nothing.
            if (mLogStream==null) return;

            // Seeking to the end before every write appends even after other writes through
            // getLogStream.
            mLogStream.seek(mLogStream.length());
            mLogStream.write(new String(text + "\n").getBytes("UTF8"));
        }
        catch (IOException e) {
            getES().addMessage("FND", "FILE-ERROR WRITING TO FILE");
            getES().addToken("ROUTINE", "FileLogDisplay");
            getES().addStackTrace(e);
        }
    }

    /**
     * Returns the current Log stream.
     *
     * @return (RandomAccessFile) log stream
     */
    public RandomAccessFile getLogStream() {
        return mLogStream;
    }

    private ErrorStack getES() {
        return mCtx.getErrorStack();
    }
}
