/*
 * Turns a profile option's SQL-validation string, made of quoted properties such as sql, column,
 * title and heading, into two derived queries, then runs them over JDBC to check a value or to
 * load its list of values. The constructor parses once through init, which caches success; parse
 * stores column metadata, display flags and both query strings. validate either binds a value to
 * the validation query or, for a null value, loads the list query into parallel row vectors and
 * marks them loaded. The list getters load on first use through validate; the other getters copy
 * parsed vectors into arrays, returning null when empty.
 */
package oracle.apps.fnd.common;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jdbc.driver.OraclePreparedStatement;

public class ProfileValidationObject
{
    public static final String RCS_ID =
        "$Header: ProfileValidationObject.java 115.5 2002/06/13 19:08:52 jdoe ship $";

    /**
     * Evaluated when the class initializes, so the header string is handed to VersionInfo under
     * this package name before any instance exists.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,
                                       "oracle.apps.fnd.common");

/*========================================================================
 * PRIVATE GLOBAL INSTANCE VARIABLES
 *========================================================================*/

    private boolean    m_isInitialized;
    /**
     * Set once the list-of-values query has filled m_realLOV and m_visibleLOV; later null-value
     * validations and membership checks use those vectors instead of querying again.
     */
    private boolean    m_isValidated;
    /**
     * One flag per select-list field, true when that field is named by the column property and so
     * appears in each visible row.
     */
    private boolean[]  m_displayedSelectIntoFields;

    /**
     * Position of :profile_option_value among the into-clause fields, -1 until parsed; it is also
     * used as the select column position, so the select list must give its fields in the same
     * order as the into clause.
     */
    private int        m_profileOptionValueIndex = -1;
    /**
     * Position of :visible_option_value in the into clause; parse rejects a string without it.
     */
    private int        m_visibleOptionValueIndex = -1;

    private String     m_profile;
    private String     m_sqlValidationString;
    /**
     * The select without its into clause, filtered by the stored-value field being equal to bind
     * :1.
     */
    private String     m_validationSQL;
    /**
     * The full statement without its into clause, run with no binds to load every allowed row.
     */
    private String     m_listOfValuesSQL;
    private String     m_title;

    /**
     * Column names from the column property with any (length) suffix removed; m_columnLengths
     * holds the matching lengths as strings, -1 when none is given.
     */
    private Vector     m_columns;
    private Vector     m_columnLengths;
    /**
     * Filled only when a heading property exists, one heading per column, with lengths in
     * m_headingLengths.
     */
    private Vector     m_headings;
    private Vector     m_headingLengths;

    /* Each element of m_visibleLOV is a vector of strings. */
    private Vector     m_visibleLOV;
    /**
     * Stored value of each row, index-aligned with m_visibleLOV so entry i of both describes the
     * same result row.
     */
    private Vector     m_realLOV;

/*========================================================================
 * PUBLIC MEMBER FUNCTIONS
 *========================================================================*/

  /**
   * Construct a new profile SQL-validation object with the given profile
   * and its sql-validation string.
   * @param profile Name of profile option
   * @param sqlValidationString SQL-validation string of the profile option
   */
    public ProfileValidationObject(String profile, String sqlValidationString)
    {
        // Parsing in the constructor means a malformed string surfaces as IllegalArgumentException
        // here; a null string skips parsing and makes every later validate call succeed.
        this.m_profile = profile;
        this.m_sqlValidationString = sqlValidationString;
        init();
    }


  /**
   * Validate the given value against the SQL-validation string of
   * the profile.  Thread-safe.
   * @param value Value of the profile
   * @param connection An open JDBC connection to the Oracle database.
   * @param ctx The current user application context.
   * @return <code>true</code> if the value is valid, <code>false</code>
   *         otherwise
   */
    public synchronized boolean validate(String value, Connection connection,
                                         AppsContext ctx)
    {
        /* If there is no SQL validation string defined in the profile,
         * then there is no checking to be done, so simply return true.
         */
        if (m_sqlValidationString == null) return true;

        if (connection == null) return false;

        // Returns at once when parsing already succeeded, otherwise parses again.
        if (init() == false) return false;


        // The context must be non-null here; its error stack receives the details if a query
        // fails.
        ErrorStack stack = ctx.getErrorStack();

        // A null value means load the list; once it is loaded the call succeeds without touching
        // the database.
        if (value == null) {

            if (m_isValidated) return true;

            // Only a successful list load sets the flag, so an empty result or SQL error leaves it
            // false and the next call queries again.
            m_isValidated = executeSQL(connection, stack, value);

            return m_isValidated;
        } else {
            // With a loaded list the check is a membership test on stored values, e.g. value "42"
            // passes only if some row's stored column read back as "42".
            if (m_isValidated) {
                return m_realLOV.contains(value);
            } else {
                // Without a loaded list the validation query runs with the value bound, and its
                // outcome is not cached.
                return (executeSQL(connection, stack, value));
            }
        }
    }


    public String getValidationSQL()
    {
        return m_validationSQL;
    }


    public String getListOfValuesSQL()
    {
        return m_listOfValuesSQL;
    }


    /**
     * Returns one array per result row holding only the displayed columns in select-list order,
     * loading the list first if needed; null when the load fails or the list is empty. A row with
     * no displayed columns becomes a null entry, since vectorToStringArray returns null for an
     * empty vector.
     */
    public String[][] getVisibleListOfValues(Connection connection, AppsContext ctx)
    {
        if (m_isValidated == false) {
            if (validate(null, connection, ctx) == false) {
                return null;
            }
        }

        if (m_visibleLOV == null || m_visibleLOV.size() == 0) {
            return null;
        }

        Vector firstRow = (Vector)m_visibleLOV.elementAt(0);
        int rowSize = m_visibleLOV.size();
        int colSize = firstRow.size();

        // The first row's width only sizes the initial rows; each row is then replaced by its own
        // converted array.
        String[][] result = new String[rowSize][colSize];

        for (int row = 0; row < rowSize; row++) {
            Vector v = (Vector)m_visibleLOV.elementAt(row);
            result[row] = vectorToStringArray(v);
        }

        return result;
    }


    /**
     * Stored values in the same order as the rows of getVisibleListOfValues, so index i in both
     * refers to one result row.
     */
    public String[] getListOfValues(Connection connection, AppsContext ctx)
    {
        if (m_isValidated == false) {
            if (validate(null, connection, ctx) == false) {
                return null;
            }
        }

        return vectorToStringArray(m_realLOV);
    }


    public String[] getColumns()
    {
        return vectorToStringArray(m_columns);
    }


    public String[] getColumnLengths()
    {
        return vectorToStringArray(m_columnLengths);
    }


    /**
     * Each heading passes through parseMessage, so a heading written as *APP:NAME becomes that
     * message's text from xlator; null when no heading property was given.
     */
    public String[] getHeadings(ResourceStore xlator)
    {
        String[] result = vectorToStringArray(m_headings);

        for (int i = 0; result != null && i < result.length; i++) {
            result[i] = parseMessage(result[i], xlator);
        }

        return result;
    }


    public String[] getHeadingLengths()
    {
        return vectorToStringArray(m_headingLengths);
    }


    /**
     * Like the headings, a title of the form *APP:NAME is replaced by the message text; null when
     * no title property exists.
     */
    public String getTitle(ResourceStore xlator)
    {
        return parseMessage(m_title, xlator);
    }


/*========================================================================
 * PRIVATE MEMBER FUNCTIONS
 *========================================================================*/

    private boolean init()
    {
        if (m_isInitialized) return true;

        m_isInitialized = parse();

        return m_isInitialized;
    }


    /**
     * Splits the sql property into tokens, finds the select fields and into placeholders, matches
     * the column property against the select fields, builds both derived queries, and reads title
     * and headings. Structural problems are reported by assert_ throwing IllegalArgumentException,
     * so a true result means every required piece was found.
     */
    private boolean parse()
    {
        String validationString = m_sqlValidationString;

        // Nothing to parse; validate has already returned true for a null string before reaching
        // init.
        if (validationString == null) return true;


        Vector tokens = tokenize(parseProperty(validationString, "sql"));

        /**
            e.g., p=SELECT TYPE_NAME, NAME, PARTY_NUMBER
                FROM HZ_PARTIES
                WHERE PARTY_ID||'' = :profile_option_value
            would produce the following token sequence:
            [SELECT] [TYPE_NAME] [,] [NAME] [,] [PARTY_NUMBER] [FROM] ...
        */

        Vector selectedList = extractSubTokens(tokens, "select", "into");

        /**
            e.g., selectedList contains TYPE_NAME, ",", NAME, ",", PARTY_NUMBER
            Notice that the separators are kept as "," tokens in the vector.
        */

        Vector inList = parseSelectIntoFields(selectedList);

        /**
            e.g.,
            String selectIntoFields[] = {"TYPE_NAME", "NAME", "PARTY_NUMBER"};
        */

        parseSelectIntoColumns(selectedList);


        // The tokens between INTO and FROM are the placeholders; the i-th non-comma one receives
        // the i-th select field.
        Vector intoTokens = extractSubTokens(tokens, "into", "from");

        /*
            e.g.,
            String intoTokens[] =
              {":org_type", ",", ":org_name", ",", ":org_num", ":location"};
        */


        for (int i = 0, fieldIndex = 0; i < intoTokens.size(); i++) {

            String token = ((String)intoTokens.elementAt(i));

            // Commas only separate, so fieldIndex counts placeholders alone: in :a ,
            // :profile_option_value the recorded index is 1.
            if (token.equals(",")) continue;

            if (token.equalsIgnoreCase(":profile_option_value")) {
                this.m_profileOptionValueIndex = fieldIndex;
            } else if (
              token.equalsIgnoreCase(":visible_option_value")) {
                this.m_visibleOptionValueIndex = fieldIndex;
            }

            fieldIndex++;
        }

        // Both placeholders are required; a string lacking either throws here.
        assert_(this.m_profileOptionValueIndex != -1);
        assert_(this.m_visibleOptionValueIndex != -1);


        String columnString = parseProperty(validationString, "column");

        /**
            e.g., columnString=NAME(240)
        */

        Vector columnTokens = tokenize(columnString);
        /**
            e.g., columnTokens[0]=NAME(240)
        */

        Vector columns = new Vector();
        Vector columnLengths = new Vector();

        parseColumns(columnTokens, columns, columnLengths);

        this.m_columns = columns;
        this.m_columnLengths = columnLengths;

        boolean[] displayedSelectIntoFields = new boolean[inList.size()];

        Hashtable visited = new Hashtable();

        // For each configured column, the first select field whose lowercase name equals it,
        // equals it with double quotes added on either side, or contains it after a dot is flagged
        // for display; e.g. column NAME flags field p.name through the .name match.
        for (int col = 0; col < columns.size(); col++) {

            String columnName = ((String)columns.elementAt(col)).toLowerCase();

            for (int ii = 0; ii < inList.size(); ii++) {

                String inName = ((String)inList.elementAt(ii)).toLowerCase();

                if (columnName.equals(inName) ||
                    columnName.equals("\"" + inName + "\"") ||
                    inName.equals("\"" + columnName + "\"") ||
                    inName.indexOf("." + columnName) != -1) {

                    // visited keeps one column from flagging a second select field after its first
                    // match.
                    if (visited.get(columnName) != null) continue;

                    displayedSelectIntoFields[ii] = true;

                    visited.put(columnName, columnName);
                }
            }
        }

        this.m_displayedSelectIntoFields = displayedSelectIntoFields;


        /**
            validationSQL is the statement without its into clause, restricted
            by "where <profile option value field> = :1" and the original
            where clause.
            listOfValuesSQL is the statement without its into clause.
        */
        this.m_validationSQL =
          constructProfileValueValidationSQL(tokens, inList,
                                             this.m_profileOptionValueIndex);
        this.m_listOfValuesSQL =
          constructListOfValuesSQL(tokens);

        this.m_title = parseProperty(validationString, "title");

        String headingString = parseProperty(validationString, "heading");

        // Headings are optional, but when present there must be exactly one per column.
        if (headingString != null) {
            Vector headingTokens = tokenize(headingString);
            Vector headings = new Vector();
            Vector headingLengths = new Vector();

            parseHeadings(headingTokens, headings, headingLengths);

            assert_(headings.size() == columns.size());

            this.m_headings = headings;
            this.m_headingLengths = headingLengths;
        }

        // Empty vectors are created so executeSQL can always clear and fill them.
        m_visibleLOV = new Vector();
        m_realLOV = new Vector();

        return true;
    }


    /**
     * Finds the property name followed by an equals sign, with an optional space on either side
     * and the name in any case, and returns the text between the next pair of double quotes,
     * trimmed and with every backslash dropped; null when the property is absent. Example: title =
     * "*APP:NAME" yields *APP:NAME.
     */
    private String parseProperty(String validationString,
                                 String propertyName)
    {
        // The four spellings are tried in this order; each lookup runs on a lowercased copy, whose
        // positions are then used in the original string.
        String prefix = propertyName.toLowerCase() + " = ";
        int index = validationString.toLowerCase().indexOf(prefix);

        if (index == -1) {
            prefix = propertyName.toLowerCase() + "= ";
            index = validationString.toLowerCase().indexOf(prefix);
        }

        if (index == -1) {
            prefix = propertyName.toLowerCase() + " =";
            index = validationString.toLowerCase().indexOf(prefix);
        }

        if (index == -1) {
            prefix = propertyName.toLowerCase() + "=";
            index = validationString.toLowerCase().indexOf(prefix);
        }

        if (index == -1) return null;


        int start = index + prefix.length();
        String qmark = "\"";

        index = validationString.indexOf(qmark, start);
        assert_(index != -1);

        start = index + qmark.length();

        index = validationString.indexOf(qmark, start);
        // A quote preceded by a backslash is treated as escaped and skipped, up to 100 times, so
        // escaped quotes inside the value do not end it.
        for (int i = 0; i < 100 &&
                        validationString.charAt(index-1) == '\\'; i++) {
            index = validationString.indexOf(qmark, index+1);
        }

        assert_(index != -1);


        String result = validationString.substring(start, index).trim();

        StringBuffer buf = new StringBuffer();

        // Dropping every backslash turns each escaped quote back into a plain quote.
        for (int ii = 0; ii < result.length(); ii++) {

            char ch = result.charAt(ii);

            if (ch == '\\') continue;

            buf.append(ch);
        }

        return buf.toString();
    }


    /**
     * Splits on whitespace and on commas, emitting each comma as its own "," token, except inside
     * double quotes or parentheses where both stay in the current token. Example: NVL(a, b) x,y
     * becomes [NVL(a, b)] [x] [,] [y].
     */
    private Vector tokenize(String sql)
    {
        int mode = 0;  /* mode 0: out of double quote, 1: inside dquote */
        int depth = 0;

        StringBuffer buf = new StringBuffer();
        Vector v = new Vector();

        for (int i = 0; i < sql.length(); i++) {

            char ch = sql.charAt(i);

            // The quote toggles the inside/outside mode and stays part of the token, so quoted
            // identifiers keep their quotes.
            if (ch == '"') {
                if (mode != 0) {
                    mode = 0; buf.append(ch);
                } else {
                    mode = 1; buf.append(ch);
                }
            } else if (ch == '(') {
                depth++; buf.append(ch);
            } else if (ch == ')') {
                depth--; buf.append(ch);
            } else if (ch == ',') {
                if (mode != 0 || depth > 0) {
                    buf.append(ch);
                } else {
                    if (buf.length() > 0) {
                        v.addElement(buf.toString());
                        buf = new StringBuffer();
                    }
                    v.addElement(",");
                }
            } else if (Character.isWhitespace(ch)) {
                if (mode != 0 || depth > 0) {
                    buf.append(ch);
                } else {
                    if (buf.length() > 0) {
                        v.addElement(buf.toString());
                        buf = new StringBuffer();
                    }
                }
            } else {
                buf.append(ch);
            }
        }

        if (buf.length() > 0) {
            v.addElement(buf.toString());
        }

        return v;
    }


    /**
     * Returns the tokens strictly after the first begin token and before the next end token, both
     * compared ignoring case; runs to the end of input when no end token follows and is empty when
     * the begin token never appears. A null end name never matches, so everything after the begin
     * token is collected.
     */
    private Vector extractSubTokens(Vector input,
                                    String beginTokenName,
                                    String endTokenName)
    {
        boolean beginTokenFound = false;
        Vector result = new Vector();

        for (int i = 0; i < input.size(); i++) {

            String token = (String)input.elementAt(i);

            if (beginTokenFound) {
                if (token.equalsIgnoreCase(endTokenName)) {
                    return result;
                } else {
                    result.addElement(token);
                }
            } else if (token.equalsIgnoreCase(beginTokenName)) {
                beginTokenFound = true;
            }
        }

        return result;
    }


    /**
     * Keeps the last token of each comma-separated select item, so an aliased item is known by its
     * alias: p.name n , id gives [n] [id].
     */
    private Vector parseSelectIntoFields(Vector selectedList)
    {
        Vector result = new Vector();

        for(int i = 0; i < selectedList.size(); i++) {

            String token = (String)selectedList.elementAt(i);

            if (token.equals(",")) continue;

            if ((i+1) == selectedList.size() ||
                ((String)selectedList.elementAt(i+1)).equals(",")) {
                result.addElement(token);
            }
        }

        return result;
    }


    /**
     * Keeps the first token of each select item of one or two tokens, so an aliased item is known
     * by its expression: p.name n , id gives [p.name] [id].
     */
    private Vector parseSelectIntoColumns(Vector selectedList)
    {
        Vector result = new Vector();

        for(int i = 0; i < selectedList.size(); i++) {

            String token = (String)selectedList.elementAt(i);

            if (token.equals(",")) continue;

            if (((i+2 >= selectedList.size()) ||
                ((String)selectedList.elementAt(i+2)).equals(",")) ) {
                result.addElement(token);
                i += 2;
            } else {
                if ((i+1) == selectedList.size() ||
                    ((String)selectedList.elementAt(i+1)).equals(",")) {
                    result.addElement(token);
                    i++;
                }
            }
        }

        return result;
    }


    /**
     * Each non-comma token is one column spec; its name and length go to the two output vectors at
     * the same index, so NAME(240) , ID gives names [NAME] [ID] and lengths [240] [-1].
     */
    private void parseColumns(Vector columnTokens,
                           Vector columns,
                           Vector columnLengths)
    {
        StringBuffer buf = null;

        for(int i = 0; i < columnTokens.size(); i++) {

            String token = (String)columnTokens.elementAt(i);

            if (token.equals(",")) continue;

            /**
                e.g., token=NAME(240)
            */

            buf = new StringBuffer(token);

            /* e.g., buf=NAME(240) */

            String columnLength = this.parseColumnLength(buf);

            /**
                e.g., columnLength="240"
                buf=NAME
            */

            columnLengths.addElement(columnLength);
            columns.addElement(buf.toString());
        }
    }


    /**
     * Removes a trailing (n) from buf in place and returns n; without an opening parenthesis buf
     * is untouched and "-1" is returned. Example: NAME(240) has ( at 4 and ) at 8, so buf is cut
     * by 5 to NAME and 240 is returned. Empty parentheses throw.
     */
    private String parseColumnLength(StringBuffer buf)
    {
        String token = buf.toString();
        int index1 = token.lastIndexOf("(");

        if (index1 == -1) return "-1";

        int index2 = token.lastIndexOf(")");

        assert_(index1+1 < index2);

        buf.setLength(buf.length() - (index2 - index1 + 1));

        return token.substring(index1+1, index2);
    }


    /**
     * Same splitting as parseColumns, applied to the heading property: each heading keeps its text
     * and a display length, -1 when none is given.
     */
    private void parseHeadings(Vector headingTokens,
                               Vector headings,
                               Vector headingLengths)
    {
        StringBuffer buf = null;

        for(int i = 0; i < headingTokens.size(); i++) {

            String token = (String)headingTokens.elementAt(i);

            if (token.equals(",")) continue;

            /**
                e.g., token=NAME(240)
            */

            buf = new StringBuffer(token);

            /* e.g., buf=NAME(240) */

            String headingLength = this.parseColumnLength(buf);

            /**
                e.g., headingLength="240"
                buf=NAME
            */

            headingLengths.addElement(headingLength);
            headings.addElement(buf.toString());
        }
    }


    /**
     * Strips one double quote from each end, then treats text beginning with * as a reference
     * *APP:NAME and returns the text Message gives for application APP and message NAME from rs;
     * other text comes back unquoted. With no rs the input is returned with its quotes.
     */
    private String parseMessage(String heading, ResourceStore rs)
    {
        if (heading == null || rs == null) return heading;


        if (heading.startsWith("\"")) {
            heading = heading.substring(1, heading.length());
        }

        if (heading.endsWith("\"")) {
            heading = heading.substring(0, heading.length() - 1);
        }

        String delimiter = "*";
        int index1 = heading.indexOf(delimiter);

        // Only a * at the very start marks a message reference; a * elsewhere leaves plain text.
        if (index1 != 0) return heading;

        delimiter = ":";
        int index2 = heading.indexOf(delimiter, index1);

        // A reference without a colon throws.
        assert_(index2 != -1);

        String appName = heading.substring(index1+1, index2);
        String msgName = heading.substring(index2+1, heading.length());


        Message msg = new Message(appName, msgName);

        return msg.getMessageText(rs);
    }


    /**
     * Rebuilds the statement as the select list and from clause, then where <stored field> = :1,
     * the original where clause in parentheses joined by and, then the order clause. Example:
     * SELECT ID, NAME INTO :profile_option_value, :visible_option_value FROM T WHERE A = 'Y' ORDER
     * BY NAME gives select ID , NAME FROM T where ID = :1 and ( A = 'Y' ) order BY NAME.
     */
    private String constructProfileValueValidationSQL(
      Vector tokens, Vector inList, int profileOptionValueIndex)
    {
        /* Only select what is before the where clause.  Remove the into
           clause.  The original where clause is kept in parentheses and
           any order by clause goes last.
        */

        Vector selectedTokens = extractSubTokens(tokens, "select", "where");

        Vector whereTokens = extractSubTokens(tokens, "where", "order");

        Vector orderTokens = extractSubTokens(tokens, "order", null);


        StringBuffer buf = new StringBuffer();
        buf.append("select ");

        boolean inIntoSubclause = false;

        for (int i = 0; i < selectedTokens.size(); i++) {

            String token = (String)selectedTokens.elementAt(i);

            // INTO itself is dropped because the flag is set before the append, while FROM is kept
            // because the flag is cleared first.
            if (token.equalsIgnoreCase("into")) {
                inIntoSubclause = true;
            } else if (token.equalsIgnoreCase("from")) {
                inIntoSubclause = false;
            } else if (token.equalsIgnoreCase("order")) {
                // Without a where clause the select tokens run on to the end, so ORDER is stopped
                // here and added later from orderTokens.
                break;
            }

            if (inIntoSubclause == false) {
                buf.append(token + " ");
            }
        }


        // The stored-value field is named by its select-list name, the last token of its item,
        // such as an alias.
        buf.append("where " + inList.elementAt(profileOptionValueIndex) +
                 " = :1 ");

        if (whereTokens.size() > 0) {
            // The parentheses keep an OR in the original where clause from escaping the :1 filter.
            buf.append("and ( ");
        }
        for (int i = 0; i < whereTokens.size(); i++) {
            buf.append(((String)whereTokens.elementAt(i)) + " ");
        }
        if (whereTokens.size() > 0) {
            buf.append(") ");
        }

        if (orderTokens.size() > 0) {
            // ORDER was consumed as the begin token, so it is written back before the rest of the
            // clause.
            buf.append("order ");
        }
        for (int i = 0; i < orderTokens.size(); i++) {
            buf.append(((String)orderTokens.elementAt(i)) + " ");
        }

        return buf.toString();
    }


    /**
     * Joins all tokens with single spaces, dropping INTO and its placeholders the same way, so
     * where and order clauses stay and every allowed row is returned.
     */
    private String constructListOfValuesSQL(Vector tokens)
    {
        StringBuffer buf = new StringBuffer();

        boolean inIntoSubclause = false;

        for (int i = 0; i < tokens.size(); i++) {

            String token = (String)tokens.elementAt(i);

            if (token.equalsIgnoreCase("into")) {
                inIntoSubclause = true;
            } else if (token.equalsIgnoreCase("from")) {
                inIntoSubclause = false;
            }

            if (inIntoSubclause == false) {
                buf.append(token + " ");
            }
        }

        return buf.toString();
    }


    /**
     * With a value, runs the validation query with it bound to :1 and succeeds on the first row;
     * with null, runs the list query and rebuilds both list vectors from every row. Returns false
     * when no row comes back or a SQLException occurs, the latter also recorded on stack.
     */
    private boolean executeSQL(Connection connection,
                               ErrorStack stack, String profileValue)
    {
        String sql = null;

        if (profileValue == null) {
            sql = this.m_listOfValuesSQL;
        } else {
            sql = this.m_validationSQL;
        }


        OraclePreparedStatement statement = null;
        ResultSet resultSet = null;

        try {
            statement = (OraclePreparedStatement)
                          connection.prepareStatement(sql);
            if (profileValue != null) {
                statement.setString(1, profileValue);
            }
            resultSet = statement.executeQuery();

            if (resultSet.next()) {

                if (profileValue != null) return true;

                // The vectors are cleared only after a first row exists, so a list query returning
                // nothing keeps earlier contents and returns false.
                m_realLOV.removeAllElements();
                m_visibleLOV.removeAllElements();

                do {
                    Vector v = new Vector();

                    // Select field i is JDBC column i+1; only flagged fields are copied, in
                    // select-list order.
                    for (int col = 0;
                         col < this.m_displayedSelectIntoFields.length; col++) {
                        if (m_displayedSelectIntoFields[col]) {
                            v.addElement(resultSet.getString(col+1));
                        }
                    }

                    // The into-clause position is reused as the select column position, which
                    // holds because each placeholder receives the select field at the same
                    // position.
                    String realValue = resultSet.getString(
                                         m_profileOptionValueIndex+1);

                    m_realLOV.addElement(realValue);

                    /**
                       this.m_realLOV is a vector of strings.
                       this.m_visibleLOV is a vector of vectors.
                    */

                    m_visibleLOV.addElement(v);
                } while (resultSet.next());

            } else {
                return false;
            }
        } catch (SQLException e) {
            catchSQLException(stack, e, "executeSQL");
            return false;
        } finally {
            // Runs on every exit path, including the early returns inside the try.
            closeSQL(resultSet, statement);
        }

        return true;
    }


    /**
     * Pushes a generic SQL error message with the driver's error code, the exception text and the
     * routine name as tokens, plus the stack trace; with no stack the exception is dropped.
     */
    private void catchSQLException(ErrorStack stack, SQLException e,
                                   String routineName)
    {
        if (stack != null) {
            stack.addMessage("FND", "SQL_PLSQL_ERROR");
            stack.addToken("ERRNO", (e).getErrorCode());
            stack.addToken("REASON", e.toString());
            stack.addToken("ROUTINE", routineName);
            stack.addStackTrace(e);
        }
    }


    /**
     * Closes the result set before its statement; close failures are ignored.
     */
    private void closeSQL(ResultSet resultSet, Statement stmt)
    {
        try {
            if (resultSet != null) resultSet.close();
            if (stmt == null) return;
            stmt.close();
        } catch (SQLException ex) {
            ;
        }
    }


    /**
     * Copies into a new array; null and empty vectors both give null, so callers treat null as no
     * data.
     */
    private String[] vectorToStringArray(Vector v)
    {
        if (v == null || v.size() == 0) return null;

        String[] result = new String[v.size()];

        v.copyInto(result);

        return result;
    }


    /**
     * Reads the sql_validation column for one profile option name from fnd_profile_options;
     * returns null when no row matches or the query fails.
     */
    private static String
      getSQLValidationString(String profile, Connection connection)
    {
        String sql = "select sql_validation" +
                     " from fnd_profile_options" +
                     " where profile_option_name = :1";

        OraclePreparedStatement statement = null;
        ResultSet resultSet = null;
        String result = null;

        try {
            statement =
              (OraclePreparedStatement)connection.prepareStatement(sql);
            statement.setString(1, profile);
            resultSet = statement.executeQuery();
            if (resultSet.next()) {
                result = resultSet.getString(1);
            }
        } catch (SQLException e) {
            ;
        } finally {
            try {
                if (resultSet != null) resultSet.close();
                if (statement != null) statement.close();
            } catch (SQLException e) {
                ;
            }
        }

        return result;
    }


    /**
     * Throws IllegalArgumentException carrying the class header and the full validation string
     * when the condition is false, which is how parse reports malformed input.
     */
    private void assert_(boolean condition)
    {
        String message =
          "\nRCS_ID=" + RCS_ID +
          "\n";

        if (m_sqlValidationString != null) {
            message += m_sqlValidationString;
        }

        if (condition == false) {
            throw new IllegalArgumentException(message);
        }
    }


    private static void debug(Object obj)
    {
        System.out.println("DEBUG: [" + obj + "]");
    }


    /**
     * Command-line check: builds a context from args[0], reads the validation string of profile
     * option args[1], loads its list of values and prints each row's visible columns followed by
     * its stored value, tab-separated.
     */
    public static void main (String[] args)
    {
        /**
           Usage: <apps context init string> <profile option name>
        */

        String appsContextInitString = args[0];
        String profile = args[1];

        AppsContext ctx = new AppsContext(appsContextInitString);
        Connection connection = ctx.getJDBCConnection();

        String sqlValidationString =
          getSQLValidationString(profile, connection);


        System.out.println("\n==========\n" + sqlValidationString + "\n==========\n");

        ProfileValidationObject pvo =
          new ProfileValidationObject(appsContextInitString,
                                      sqlValidationString);



        // Loads the list once so the getters below reuse it instead of querying again.
        boolean result = pvo.validate(null, connection, ctx);

        System.out.println("result=" + result);

        // the list of values: the visible columns, then the value stored
        String[][] visible = pvo.getVisibleListOfValues(connection, ctx);
        String[] values = pvo.getListOfValues(connection, ctx);
        for (int row = 0; visible != null && row < visible.length; row++)
            System.out.println(String.join("\t", visible[row]) + "\t" + values[row]);
    }
}
