package oracle.apps.fnd.common;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This is a class for creating a debug log output.
 */

public class FileLog
    implements  Log { 

    public static final String RCS_ID="$Header: FileLog.java 115.4 2000/04/10 16:02:59 jdoe ship      $"; 
    public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

    private Context mCtx;
    private EnvironmentStore mEnvStore;
    private int mLevel;
    private String mModule;

    private String mFilePath;
    /**
     * The stream is static, so all FileLog instances share one file, and it is reopened only when
     * the configured path changes.
     */
    private static FileOutputStream mFile;
    static private String mCachedFilePath;


/**
 * Creates an instance of <code>FileLog</code> with the specified
 * context. Level, file and module are read from the environment.
 *
 * @param   ctx Context
 */
    public FileLog(Context ctx) {
        mCtx = ctx;
        mEnvStore = mCtx.getEnvStore();
        String levelName = mEnvStore.getEnv("AFLOG_LEVEL");
        mFilePath = mEnvStore.getEnv("AFLOG_FILENAME");
        mModule = mEnvStore.getEnv("AFLOG_MODULE");

        // Without a file name or a level, logging is OFF, and the shared stream is left as it is.
        if (mFilePath == null || levelName == null ||
            levelName.equals("OFF")) {
            setLevel(OFF);
            return;
        }
        setLevel(levelName);

        if ((mFile != null) && mFilePath.equals(mCachedFilePath)) {
            return;
        }
    
        try {
            // Opened in append mode, so existing content is kept.
            mFile = new FileOutputStream(mFilePath, true);
            mCachedFilePath = mFilePath;
        } catch (IOException e) {
            getES().addMessage("FND", "FILE_NOT_WRITEABLE");
            getES().addToken("FILE", mFilePath);
            getES().addStackTrace(e);
            // After a failed open, the level stays set, and writes go to System.out for every
            // instance.
            mFile = null;
            return;
        }
    }

    private ErrorStack getES() {
        return mCtx.getErrorStack();
    }

    /**
     * Sets the level of this log
     *
     * @param   levelName (String) level name
     */
    public void setLevel(String levelName) {
        if (levelName==null || levelName.equals("OFF")) {setLevel(OFF);}
        else if (levelName.equals("ERROR")) {setLevel(ERROR);}
        else if (levelName.equals("EXCEPTION")) {setLevel(EXCEPTION);} 
        else if (levelName.equals("EVENT")) {setLevel(EVENT);}
        else if (levelName.equals("PROCEDURE")) {setLevel(PROCEDURE);}
        else if (levelName.equals("STATEMENT")) {setLevel(STATEMENT);}
        else if (levelName.equals("UNEXPECTED")) {setLevel(UNEXPECTED);}
        else return;
    }

    /**
     * Sets the level of this log
     *
     * @param   level (int) numerical level
     */
    public void setLevel(int level) {
        mLevel = level;
    }
    
    /**
     * Sets the fully qualified package name of the modules to log
     *
     * @param   moduleName (String) full package name
     */
    public void setModule(String moduleName) {
        mModule = moduleName;
    }

    /**
     * Writes a string to the log file
     *
     * @param   source  (Object)
     * @param   text  (String)
     * @param   level (int)
     */
    public void write(Object source, String text, int level) {
        if (!test(source, level)) return;

        if (mFile == null) {
            System.out.println(text);
        }
        else {

            try {
                if (source != null) {
                    // Output is UTF-8: "class : text" followed by a newline. Any failure is posted
                    // to the error stack instead of being thrown.
                    mFile.write(new String(source.getClass().getName() + " : ").getBytes("UTF8"));
                }
                mFile.write(text.getBytes("UTF8"));
                mFile.write(new String("\n").getBytes("UTF8"));
            }
            catch (Exception e) {
                getES().addMessage("FND", "FILE-ERROR WRITING TO FILE");
                getES().addToken("ROUTINE", "FileLog");
                getES().addStackTrace(e);
            }
        }
    }

    /**
     * Writes a string to the log file
     *
     * @param   text  (String)
     * @param   level (int)
     */
    public void write(String text, int level) {
        write(null, text, level);
    }


    /**
     * Writes a message object to the log file
     *
     * @param   source  (Object)
     * @param   msg  (Message)
     * @param   level (int)
     */
    public void write(Object source, Message msg, int level) {
        // The text is resolved before the level test, so the lookup runs even for entries that are
        // filtered out.
        String msgText = msg.getMessageText(mCtx.getResourceStore()); 
        write(source, msgText, level);
    }
    
        
    /**
     * Writes an encoded string to the log file
     *
     * @param   source (Object)
     * @param   encodedText  (String)
     * @param   level (int)
     */ 

    public void writeEncoded(Object source, String encodedText, int level) {
        write(source, encodedText, level);
    }

    /**
     * Returns true if this trace level/source qualifies for logging
     *
     * @param   source (Object)
     * @param   level (int)
     */ 

    public boolean test(Object source, int level) {
        // Levels below the configured one are dropped, and OFF drops everything. A null source
        // always passes the module prefix filter.
        if (mLevel == OFF || level < mLevel) return false;
        if (mModule != null && source != null &&
            !source.getClass().getName().startsWith(mModule)) {return false;}
        return true;
    }
}
