package oracle.apps.fnd.common;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * Stack of messages posted against an AOL context.  The most recently
 * added message is on top; tokens and stack traces are attached to the
 * top-most message.
 */

public class ErrorStack implements AOLCloneable {
    public static final String RCS_ID="$Header: ErrorStack.java 115.23 2001/10/31 13:42:50 jdoe ship  $";
    public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.fnd.common");

    private Context             mCtx;

    private Stack               mMessages;         // stack of Message

    // While set, new messages, tokens and stack traces are ignored
    private boolean             m_nextMessageFlag  = false;

/**
 * Creates an ErrorStack without a context or message stack.
 */
    private ErrorStack() {}

/**
 * Initializes an ErrorStack to an empty state.
 *
 * @param ctx AOL context for messaging framework.
 */
    public ErrorStack(Context ctx) {
        mCtx = ctx;
        mMessages = new Stack();
    }

    /*
     * Constructor for the clone method.  Creates an error stack for
     * the target context with the information from the passed
     * errorStack
     */
    
    protected ErrorStack(Context ctx, ErrorStack errorStack) {
        mCtx = ctx;
        // Stack.clone copies the list but not its elements, so both stacks share the same Message
        // objects. The flag starts out false in the copy.
        mMessages = (Stack)errorStack.mMessages.clone();
    }

    /**
     * Returns the number of messages on the error stack.
     */
    public int getMessageCount() {
        // mMessages is null only on an instance made by the private no-argument constructor.
        return (mMessages == null) ? 0 : mMessages.size();
    }

    /**
     * Adds a token to the top-most message on the message stack.
     *
     * @param tokenName Name of the token to be posted
     * @param value String value of the token
     * @param translate true if the token need translation
     */
    public void addToken(String tokenName, String value, boolean translate) {
        // Tokens are dropped silently when the stack is empty or the flag is set.
        if (m_nextMessageFlag) return;

        try {
            Message m = (Message)mMessages.peek();
            m.setToken(tokenName, value, translate);
        } catch (EmptyStackException e) {
        }
    }

    /**
     * Convenience method to addToken with non-translatable tokens.
     *
     * @param tokenName Name of the token to be posted
     * @param value String value of the token
     */
    public void addToken(String tokenName, String value) {
        addToken(tokenName, value, false);
    }

    // Convenience methods to handle non-String tokens

    /**
     * Adds a token to the top-most message on the message stack.
     * The value is converted to a String before adding.
     *
     * @param tokenName Name of the token to be posted
     * @param i int value of the token
     * @param translate true if the token need translation
     */
    public void addToken(String tokenName, int i, boolean translate) {
        addToken(tokenName, String.valueOf(i), translate);
    }

    /**
     * Convenience method to addToken with non-translatable tokens.
     * The value is converted to a String before adding.
     *
     * @param tokenName Name of the token to be posted
     * @param i int value of the token
     */
    public void addToken(String tokenName, int i) {
        addToken(tokenName, String.valueOf(i), false);
    }

/**
 * Creates and adds a message to the message context.
 * <p>
 * @param   appName (String) short name of the application
 * @param   msgName (String) NAME of the message (Case sensitive)
 */
    public void addMessage(String appName, String msgName) {
        // The flag is checked before the Message is constructed, so nothing is built while
        // postings are ignored.
        if(m_nextMessageFlag) return;

        addMessage(new Message( appName, msgName));
    }

/**
 * Adds a msg to the message context.
 * <p>
 * @param   msg (Message) the message to add
 */
public void addMessage(Message msg){
    if(m_nextMessageFlag) return;

    mMessages.push(msg);
    // Each posted message is also written to the context log at ERROR level when a log exists.
    if (getLog() != null) getLog().write(this, msg.getName(), Log.ERROR);
}

    private Log getLog() {
        return mCtx.getLog();
    }

/**
 * Gets text of the top-most message on the stack.
 * <p>
 * Returns the next messsage available.  Can then be displayed to
 * the user or logged.
 * <p>
 * @return nextMessage (null if no messages)
 */
    public String peekNextMessage() {
        String result = null;
        try {
            Message msg = (Message)mMessages.peek();
            // While the flag is set, addMessage, addToken and addStackTrace ignore anything posted
            // as a side effect of building the text. The flag is cleared once the text is built.
            m_nextMessageFlag = true;
            result = msg.getMessageText(mCtx.getResourceStore());
            m_nextMessageFlag = false;
        } catch (EmptyStackException e) {
        }

        return result;
    }

/**
 * Pops and gets text of the top-most message on the stack.
 * <p>
 * Returns the next messsage available.  Can then be displayed to
 * the user or loggged.
 * <p>
 * @return nextMessage (empty string if no messages)
 */

    public String nextMessage() {
        // On an empty stack this returns "", whereas peekNextMessage returns null.
        String result = "";
        try {
            Message msg = (Message)mMessages.pop();
            m_nextMessageFlag = true;
            result = msg.getMessageText(mCtx.getResourceStore());
            m_nextMessageFlag = false;
        } catch (EmptyStackException e) {
        }
        return result;
    }

    /**
     * Pops and gets the top-most message object on the stack.  Returns null
     * if no messages in stack.
     * 
     * @return Message object for the top of this stack
     */
    public Message nextMessageObject() {
        try {
            return (Message)mMessages.pop();
        } catch (EmptyStackException e) {
            return null;
        }
    }

    /**
     * Gets the root message object on the stack without removing it from
     * the stack.
     *
     * @return Root Message object 
     */
     public Message peekRootMessageObject() {
      try{
          // firstElement is the bottom of the stack, which is the oldest message still present.
          return (Message)mMessages.firstElement();
      }
      catch (NoSuchElementException ex) {
          return null;
      }
    }
    /**
     * Pops the top-most message and gets its encoded text.
     * <p>
     * @return encoded text of the next message (null if no messages)
     */
    public String nextEncodedMessage() {
        Message msg = null;
        try {
            msg = (Message)mMessages.pop();
        } catch (EmptyStackException ex) {
        }
        if (msg == null) return null;
        return msg.getEncodedText();
     }

/**
 * Clears all messages on the stack.
 */
public void clear(){
    // A fresh Stack is assigned rather than emptying the old one; an empty stack is left as it is.
    if (!mMessages.empty()) {
        mMessages = new Stack();
    }
    return;
}

/**
 * Adds a stack trace to the top-most message on the stack.
 * <p>
 * @param   throwable (Throwable)
 */
public void addStackTrace(Throwable throwable) {
    if(m_nextMessageFlag) return;

    String stackTrace = null;
    Message m = null;
    try {
        m = (Message)mMessages.peek();
    } catch (EmptyStackException e) {
        // With no message to attach to, the throwable is neither stored nor logged.
        return;
    }
    // The stack trace logged is the one taken from the top message after the throwable is
    // attached.
    m.setException(throwable);
    if (getLog() != null) getLog().write(this, m.getStackTrace(), Log.ERROR);
}

    /**
     * Pops all of the messages on this error stack into an array, either as
     * Message objects or as message text, depending on the requested type.
     * If called more than once, returns an empty array.
     * 
     * @return An array of the messages on this error stack.
     */
    private Object []getAllMessages(Class type) {
        // The count is read once before popping. Index 0 receives the most recent message.
        int mcount = getMessageCount();
        // The array is created with its concrete element type so that the casts to Message[] and
        // String[] in the callers succeed.
        Object[] messages =
            (type == Message.class)
                ? new Message[mcount]
                : new String[mcount];
        
        for (int i = 0; i < mcount; i++) {
            if (type == Message.class) {
                messages[i] = nextMessageObject();
            } else {
                messages[i] = nextMessage();
            }
        }
        return messages;
    }

    /**
     * Gets the messages as numbered entries in an array object.
     * @return array of message objects
     */
    public Message [] getAllMessageObjects() {
        return (Message [])getAllMessages(Message.class);
    }
    
    /**
     * Gets all of the messages in the error stack as text, clearing the
     * stack. If the stack has already been emptied, this one returns
     * an empty array.
     * @return array of message strings in the error stack
     */
    public String [] getAllMessageStrings() {
        return (String [])getAllMessages(String.class);
    }       
    
    /**
     * Gets the messages as a single block of text, one message per line,
     * clearing the stack.
     * @return message text
     */
    public String getAllMessages() {
        int count = getMessageCount();
        String msgList = "";
        
        // Each message, the last one included, is followed by "\n"; an empty stack gives "".
        for (; count > 0; count--)
            msgList = msgList + nextMessage() + "\n";
        return msgList;
    }
         
    // 
    // Begin DATABRIDGE code
    //

    /**
     * Transfers messages from the PL/SQL message stack to the local error
     * stack, using the local JDBC connection of the context.
     * 
     * @return the first encoded message retrieved, or null if a SQL error
     *         occurred while retrieving messages
     */
    public String retrievePLSQLError() {
        // The context must be an AppsContext; any other type throws ClassCastException.
        return retrievePLSQLError(((AppsContext)mCtx).getLocalJDBCConnection());
    }
    
    /**
     * Transfers messages from the PL/SQL message stack reachable through the
     * given connection to the local error stack.
     * 
     * @return the first encoded message retrieved, or null if a SQL error
     *         occurred while retrieving messages
     */
    public String retrievePLSQLError(Connection connection) {
        
        // Returns "" when the connection is null or no message was found, null after a SQL error
        // in the last two steps, and otherwise an encoded message.
        String error_result = "";

        CallableStatement stmt                = null;  // for cursor from server
        String              sql;
        boolean             done              = false;
        
        Stack               reverse_stack;
        
        if (connection!=null) {
            
            // Reset the FND_MSG_PUB pointer

            sql = "BEGIN FND_MSG_PUB.RESET(FND_MSG_PUB.G_FIRST); END;";
            try {
                stmt = connection.prepareCall(sql);
                stmt.execute();
            } catch (SQLException e) {
                // ignored
            } finally {
                try {if (stmt != null) stmt.close();} catch (SQLException e2) {}
            }            
        
            // Extract all messages from server and build a message stack
            
            sql = "BEGIN :1:=FND_MSG_PUB.GET; END;";
            try {
                stmt = connection.prepareCall(sql);
                stmt.registerOutParameter(1, Types.VARCHAR);

                reverse_stack = new Stack();

                // GET returns null once the queue is exhausted; that null ends the loop.
                while (!done) {
                    stmt.execute();
                    String encoded = stmt.getString(1);                        
                    
                    if (encoded != null) {   
                        // Parse encoding & prepare message for stack
                        reverse_stack.push(parseEncodedMessage(encoded));
                        
                        // Keep the first message as the result
                        if ("".equals(error_result)) 
                            error_result = encoded;  
                    } else done = true;
                }
                
                // Last message first for standard stack presentation
                
                while (!reverse_stack.empty()) {
                    addMessage((Message) reverse_stack.pop());
                }
                
            } catch (SQLException e) {
                // A SQL error here gives null, but a later successful GET_ENCODED can still
                // replace it.
                error_result = null;
            } finally {
                try {if (stmt != null) stmt.close();} catch (SQLException e2) {}
            }
        
            // Check for encoded message in the dictionary component
            
            sql = "BEGIN :1:=FND_MESSAGE.GET_ENCODED; END;";
            try {
                stmt = connection.prepareCall(sql);
                stmt.registerOutParameter(1, Types.VARCHAR);
                stmt.execute();
                String encoded = stmt.getString(1);   
                // This message is pushed last, so it sits on top, and it becomes the return value
                // over any earlier result.
                if (encoded != null) {   
                    // Parse encoding & prepare message for stack
                    addMessage(parseEncodedMessage(encoded));
                    error_result = encoded;
                }
            } catch (SQLException e) {
                error_result = null;
            } finally {
                try {if (stmt != null) stmt.close();} catch (SQLException e2) {}
            }
        } 
        return error_result;
    }
    
    /**
     * Parses an encoded message from the PL/SQL message queue into a
     * Message.  Fields are separated by null characters.
     * 
     * @param encoded Encoded text from RDBMS message queue
     */
    public static Message parseEncodedMessage(String encoded) {
           
        String nullString = (new Character((char) 0)).toString();
        // Passing true makes each null character come back as its own token, so an empty value
        // never shows up as an empty token. Layout: app, NUL, message, NUL, then repeated groups
        // of flag, NUL, name, NUL, value, NUL. An empty app or message name would shift every
        // later field by one token.
        StringTokenizer tknz = new StringTokenizer(encoded, nullString, true);
        String token_name  = "";
        String token_value = "";
        String appname     = "";
        String msgname     = "";
        String msgtext     = "";
        boolean translate;

        // Too few fields makes nextToken throw NoSuchElementException out of this method.
        appname     = tknz.nextToken();  tknz.nextToken();  // null
        msgname     = tknz.nextToken();  tknz.nextToken();  // null
        
        Message msg = new Message(appname, msgname);

        // Add tokens to message
        while (tknz.hasMoreTokens()) {
            translate = false;
            token_name  = tknz.nextToken();  tknz.nextToken();  // null
            // Only the exact flag "Y" marks a token as translatable; any other flag text means
            // false.
            if ("Y".equals(token_name)) translate = true;
            token_name  = tknz.nextToken();  tknz.nextToken();  // null
            token_value = tknz.nextToken();                    

            // With an empty value, the value token is the separator itself. Example:
            // "APP\0NAME\0N\0TOK\0\0" reads TOK, then \0, so the value becomes "" and no trailing
            // NUL is consumed.
            if (nullString.equals(token_value)) {
                // token value is empty, null string found
                token_value = "";
            } else {
                tknz.nextToken();  // read the trailing null
            }

            msg.setToken(token_name, token_value, translate);
        }

        return msg;
    }
    
    // 
    // End DATABRIDGE code
    //
    
    //
    // Begin AOLCloneable Methods
    //

    void setNextMessageFlag(boolean nextMessageFlag) {
        m_nextMessageFlag = nextMessageFlag;
    }

    public Object clone(Context targetContext) {
        // Returns null for a null target or for the stack's own context.
        if (targetContext == null || targetContext == mCtx) return null;
        else return new ErrorStack(targetContext, this);
    }
    

}
