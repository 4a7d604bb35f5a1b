-- Stand-in for the Oracle database: a small seed data set for the sign-on, library and workflow programs.
-- Users and passwords: SYSADMIN/SYSADMIN, DEMOUSER/WELCOME, TESTUSER/WELCOME;
-- OLDUSER/WELCOME has ended.

INSERT INTO "V$VERSION" VALUES ('Oracle Database stand-in (H2 in Oracle mode)');

-- ==== applications, languages, security groups, users, responsibilities
INSERT INTO FND_APPLICATION VALUES (0, 'FND', 'Application Object Library', 'FND_TOP');
INSERT INTO FND_APPLICATION VALUES (1, 'SYSADMIN', 'System Administration', 'FND_TOP');
INSERT INTO FND_APPLICATION VALUES (178, 'ICX', 'Oracle Self-Service Web Applications', 'ICX_TOP');
INSERT INTO FND_APPLICATION VALUES (601, 'AK', 'Oracle Common Modules-AK', 'AK_TOP');

INSERT INTO FND_PRODUCT_INSTALLATIONS VALUES (0, '11.5.0', 'I');

INSERT INTO FND_LANGUAGES VALUES ('US', 'AMERICAN', 'AMERICA', 'UTF8', 'en', 'B', 'American');
INSERT INTO FND_LANGUAGES VALUES ('D', 'GERMAN', 'GERMANY', 'UTF8', 'de', 'I', 'German');
INSERT INTO FND_LANGUAGES VALUES ('F', 'FRENCH', 'FRANCE', 'UTF8', 'fr', 'D', 'French');

INSERT INTO FND_SECURITY_GROUPS VALUES (0, 'STANDARD', 'Standard', 'Default security group');
INSERT INTO FND_SECURITY_GROUPS VALUES (1, 'DEMO', 'Demo', 'Security group of the demo data');

INSERT INTO FND_USER (USER_ID, USER_NAME, ENCRYPTED_USER_PASSWORD, DESCRIPTION, EMAIL_ADDRESS, START_DATE, END_DATE) VALUES
  (0, 'SYSADMIN', RAWTOHEX(HASH('SHA-256', 'SYSADMIN')), 'System Administrator', 'sysadmin@localhost', DATE '2000-01-01', NULL),
  (1000, 'DEMOUSER', RAWTOHEX(HASH('SHA-256', 'WELCOME')), 'Demo User', 'demouser@localhost', DATE '2000-01-01', NULL),
  (1001, 'TESTUSER', RAWTOHEX(HASH('SHA-256', 'WELCOME')), 'Test User', 'testuser@localhost', DATE '2000-01-01', NULL),
  (1002, 'OLDUSER', RAWTOHEX(HASH('SHA-256', 'WELCOME')), 'Former User', NULL, DATE '2000-01-01', DATE '2001-01-01');

INSERT INTO FND_RESPONSIBILITY (APPLICATION_ID, RESPONSIBILITY_ID, RESPONSIBILITY_KEY, RESPONSIBILITY_NAME, MENU_ID, DESCRIPTION, START_DATE) VALUES
  (1, 20420, 'SYSTEM_ADMINISTRATOR', 'System Administrator', 67850, 'System administration', DATE '2000-01-01'),
  (178, 20873, 'ICX_DEMO', 'Self-Service Demo', 67900, 'Self-service pages of the demo', DATE '2000-01-01');

INSERT INTO FND_USER_RESP_GROUPS (USER_ID, RESPONSIBILITY_ID, RESPONSIBILITY_APPLICATION_ID, SECURITY_GROUP_ID, START_DATE) VALUES
  (0, 20420, 1, 0, DATE '2000-01-01'),
  (0, 20873, 178, 0, DATE '2000-01-01'),
  (1000, 20873, 178, 0, DATE '2000-01-01'),
  (1000, 20873, 178, 1, DATE '2000-01-01'),
  (1001, 20873, 178, 0, DATE '2000-01-01');

-- ==== profiles (levels: 10001 site, 10002 application, 10003 responsibility, 10004 user)
INSERT INTO FND_PROFILE_OPTIONS (APPLICATION_ID, PROFILE_OPTION_ID, PROFILE_OPTION_NAME, USER_PROFILE_OPTION_NAME, SQL_VALIDATION) VALUES
  (0, 1001, 'APPS_FRAMEWORK_AGENT', 'Application Framework Agent', NULL),
  (0, 1002, 'APPS_SERVLET_AGENT', 'Apps Servlet Agent', NULL),
  (0, 1003, 'APPS_WEB_AGENT', 'Applications Web Agent', NULL),
  (0, 1004, 'HELP_WEB_AGENT', 'Help Web Agent', NULL),
  (0, 1005, 'APPS_PORTAL', 'Applications Portal', NULL),
  (0, 1006, 'ICX_LANGUAGE', 'ICX: Language', NULL),
  (0, 1007, 'ICX_NUMERIC_CHARACTERS', 'ICX: Numeric characters', NULL),
  (0, 1008, 'ICX_DATE_FORMAT_MASK', 'ICX: Date format mask', NULL),
  (0, 1009, 'ICX_DATE_LANGUAGE', 'ICX: Date language', NULL),
  (0, 1010, 'ICX_TERRITORY', 'ICX: Territory', NULL),
  (0, 1011, 'ICX_NLS_SORT', 'ICX: NLS Sort', NULL),
  (0, 1012, 'ICX_CLIENT_IANA_ENCODING', 'ICX: Client IANA Encoding', NULL),
  (0, 1013, 'AFLOG_ENABLED', 'FND: Debug Log Enabled', NULL),
  (0, 1014, 'AFLOG_LEVEL', 'FND: Debug Log Level', NULL),
  (0, 1015, 'AFLOG_MODULE', 'FND: Debug Log Module', NULL),
  (0, 1016, 'AFLOG_FILENAME', 'FND: Debug Log Filename', NULL),
  (0, 1017, 'ORG_ID', 'MO: Operating Unit', NULL),
  (0, 1018, 'APPS_MAINTENANCE_MODE', 'Applications Maintenance Mode', NULL),
  (0, 1019, 'CURRENCY:THOUSANDS_SEPARATOR', 'Currency: Thousands Separator', NULL);

INSERT INTO FND_PROFILE_OPTION_VALUES (APPLICATION_ID, PROFILE_OPTION_ID, LEVEL_ID, LEVEL_VALUE, LEVEL_VALUE_APPLICATION_ID, PROFILE_OPTION_VALUE) VALUES
  (0, 1001, 10001, 0, NULL, 'http://localhost:8080'),
  (0, 1002, 10001, 0, NULL, 'http://localhost:8080/servlet'),
  (0, 1003, 10001, 0, NULL, 'http://localhost:8070/pls/fnd'),
  (0, 1004, 10001, 0, NULL, 'http://localhost:8070/pls/fnd'),
  (0, 1006, 10001, 0, NULL, 'AMERICAN'),
  (0, 1007, 10001, 0, NULL, '.,'),
  (0, 1008, 10001, 0, NULL, 'DD-MON-RRRR'),
  (0, 1008, 10004, 1001, NULL, 'DD.MM.RRRR'),
  (0, 1009, 10001, 0, NULL, 'AMERICAN'),
  (0, 1010, 10001, 0, NULL, 'AMERICA'),
  (0, 1011, 10001, 0, NULL, 'BINARY'),
  (0, 1012, 10001, 0, NULL, 'UTF-8'),
  (0, 1013, 10001, 0, NULL, 'N'),
  (0, 1014, 10001, 0, NULL, '5'),
  (0, 1015, 10001, 0, NULL, '%'),
  (0, 1017, 10003, 20873, 178, '204'),
  (0, 1017, 10002, 178, NULL, '101'),
  (0, 1018, 10001, 0, NULL, 'NORMAL'),
  (0, 1019, 10001, 0, NULL, 'Y');

-- ==== messages (US, and some in German)
INSERT INTO FND_NEW_MESSAGES (APPLICATION_ID, LANGUAGE_CODE, MESSAGE_NAME, MESSAGE_NUMBER, MESSAGE_TEXT) VALUES
  (0, 'US', 'SQL_PLSQL_ERROR', 1000, 'The routine &ROUTINE failed with error &ERRNO: &REASON'),
  (0, 'D', 'SQL_PLSQL_ERROR', 1000, 'Die Routine &ROUTINE ist mit Fehler &ERRNO fehlgeschlagen: &REASON'),
  (0, 'US', 'AOLJ_JAVA_EXCEPTION', 1001, 'A Java exception occurred: &MESSAGE'),
  (0, 'US', 'DELETION_NOT_ALLOWED', 1002, 'Deletion is not allowed in the routine &ROUTINE.'),
  (0, 'US', 'SECURITY_APPL_USERID_INVALID', 1003, 'The user id is not valid.'),
  (0, 'US', 'FILE_NOT_WRITEABLE', 1004, 'The file &FILE cannot be written.'),
  (0, 'US', 'PROFILES_BAD_QUICKPICK', 1005, 'The value is not valid for the profile &PROFILE_NAME.'),
  (0, 'US', 'FND_APPL_LOGIN_FAILED', 1006, 'Login failed. Please verify your login information.'),
  (0, 'D', 'FND_APPL_LOGIN_FAILED', 1006, 'Die Anmeldung ist fehlgeschlagen.'),
  (178, 'US', 'ICX_SESSION_FAILED', 2000, 'Your session is not valid.'),
  (178, 'US', 'ICX_TRANSACTION_FAILED', 2001, 'Your transaction is not valid.'),
  (178, 'US', 'ICX_CREATE_TRANSACTION_FAILED', 2002, 'A transaction could not be created.');

-- ==== sign-on sessions (ICX)
INSERT INTO ICX_PARAMETERS (SESSION_COOKIE_NAME, SESSION_COOKIE_DOMAIN, SESSION_TIMEOUT, LIMIT_TIME, LIMIT_CONNECTS)
  VALUES ('FND', NULL, 30, 4, 1000);

-- ==== function security (menus, functions)
-- Menu 67900 of ICX_DEMO: Home, Orders (with Common two levels down),
-- Reports (with Archive), Administration, Session, and Common again.
-- ICX_DEMO is refused the function Administration and the menu Reports.
INSERT INTO FND_FORM_FUNCTIONS (FUNCTION_ID, FUNCTION_NAME, APPLICATION_ID, TYPE, WEB_HTML_CALL, WEB_HOST_NAME, WEB_AGENT_NAME, WEB_ICON, PARAMETERS, MAINTENANCE_MODE_SUPPORT) VALUES
  (10001, 'ICX_DEMO_HOME', 178, 'JSP', 'func.jsp', NULL, NULL, 'home.gif', NULL, 'QUERY'),
  (10002, 'FND_SHOW_SESSION', 0, 'SERVLET', 'ShowSession', NULL, NULL, NULL, NULL, 'QUERY'),
  (10003, 'ICX_ORDER_ENTRY', 178, 'WWW', 'icx_order.entry', NULL, NULL, 'order.gif', 'mode=new', 'NONE'),
  (10004, 'ICX_ORDER_STATUS', 178, 'WWW', 'icx_order.status', NULL, NULL, NULL, NULL, 'QUERY'),
  (10005, 'FND_FNDSCAUS', 1, 'FORM', 'FNDSCAUS', NULL, NULL, NULL, 'QUERY_ONLY=NO', 'NONE'),
  (10006, 'ICX_PREFERENCES', 178, 'JSP', 'prefs.jsp', NULL, NULL, NULL, NULL, 'MAINT'),
  (10007, 'FND_HELP', 0, 'WWW', 'fnd_help.get', 'localhost:8070', 'pls/fnd', 'help.gif', NULL, 'FUZZY'),
  (10008, 'ICX_REPORT_ARCHIVE', 178, 'JSP', 'archive.jsp', NULL, NULL, NULL, NULL, 'QUERY'),
  (10009, 'ICX_DEMO_ADMIN', 178, 'SERVLET', 'DemoAdmin', NULL, NULL, NULL, NULL, 'NONE'),
  (10010, 'ICX_ORDER_APPROVE', 178, 'SUBFUNCTION', NULL, NULL, NULL, NULL, NULL, 'NONE'),
  (10011, 'ICX_ORDER_REPORT', 178, 'JSP', 'report.jsp', NULL, NULL, NULL, 'format=html', 'QUERY');

INSERT INTO FND_MENUS (MENU_ID, MENU_NAME, USER_MENU_NAME, TYPE) VALUES
  (67850, 'FND_NAVIGATE_SYSADMIN', 'System Administrator Navigator', 'STANDARD'),
  (67900, 'ICX_DEMO_MENU', 'Self-Service Demo', 'STANDARD'),
  (67910, 'ICX_ORDERS_MENU', 'Orders', 'STANDARD'),
  (67920, 'ICX_REPORTS_MENU', 'Reports', 'STANDARD'),
  (67930, 'ICX_COMMON_MENU', 'Common', 'STANDARD'),
  (67940, 'ICX_ARCHIVE_MENU', 'Archive', 'STANDARD');

INSERT INTO FND_MENU_ENTRIES (MENU_ID, ENTRY_SEQUENCE, SUB_MENU_ID, FUNCTION_ID) VALUES
  (67850, 10, NULL, 10005), (67850, 20, 67920, NULL), (67850, 30, NULL, 10009), (67850, 40, NULL, 10002),
  (67850, 50, 67930, NULL),
  (67900, 10, NULL, 10001), (67900, 20, 67910, NULL), (67900, 30, 67920, NULL), (67900, 40, NULL, 10009),
  (67900, 50, NULL, 10002), (67900, 60, 67930, NULL),
  (67910, 10, NULL, 10003), (67910, 20, NULL, 10004), (67910, 30, NULL, 10010), (67910, 40, 67930, NULL),
  (67920, 10, NULL, 10011), (67920, 20, 67940, NULL),
  (67930, 10, NULL, 10006), (67930, 20, NULL, 10007),
  (67940, 10, NULL, 10008);

INSERT INTO FND_MENU_ENTRIES_TL (MENU_ID, ENTRY_SEQUENCE, LANGUAGE, PROMPT, DESCRIPTION) VALUES
  (67850, 10, 'US', 'Users', 'Define application users'),
  (67850, 20, 'US', 'Reports', 'Order reports'),
  (67850, 30, 'US', 'Administration', 'Administer the demo'),
  (67850, 40, 'US', 'Session', 'Show the session'),
  (67850, 50, 'US', 'Common', 'Preferences and help'),
  (67900, 10, 'US', 'Home', 'The function list'),
  (67900, 20, 'US', 'Orders', 'Enter and follow orders'),
  (67900, 30, 'US', 'Reports', 'Order reports'),
  (67900, 40, 'US', 'Administration', 'Administer the demo'),
  (67900, 50, 'US', 'Session', 'Show the session'),
  (67900, 60, 'US', 'Common', 'Preferences and help'),
  (67910, 10, 'US', 'Enter Orders', 'Enter a new order'),
  (67910, 20, 'US', 'Order Status', 'Follow an order'),
  (67910, 30, 'US', NULL, 'Approve orders'),
  (67910, 40, 'US', 'Common', 'Preferences and help'),
  (67920, 10, 'US', 'Order Report', 'Report of the orders'),
  (67920, 20, 'US', 'Archive', 'Archived reports'),
  (67930, 10, 'US', 'Preferences', 'Your preferences'),
  (67930, 20, 'US', 'Help', 'Online help'),
  (67940, 10, 'US', 'Archived Reports', 'Reports of earlier years'),
  (67900, 10, 'D', 'Startseite', 'Die Funktionsliste');

INSERT INTO FND_RESP_FUNCTIONS (APPLICATION_ID, RESPONSIBILITY_ID, ACTION_ID, RULE_TYPE) VALUES
  (178, 20873, 10009, 'F'),
  (178, 20873, 67920, 'M');

-- Order Status on order 1001 for DEMOUSER, on every order for SYSTEM_ADMINISTRATOR
INSERT INTO FND_GRANTS (GRANT_ID, FUNCTION_ID, USER_ID, RESPONSIBILITY_ID, APPLICATION_ID, SECURITY_GROUP_ID, PRODUCT_CODE, INSTANCE_ID, PACKAGE_ID, START_DATE, END_DATE) VALUES
  (1, 10004, 1000, NULL, NULL, NULL, 'ICX', '1001', NULL, DATE '2000-01-01', NULL),
  (2, 10004, NULL, 20420, 1, NULL, 'ICX', NULL, NULL, DATE '2000-01-01', NULL),
  (3, 10004, 1001, NULL, NULL, NULL, 'ICX', '1002', NULL, DATE '2000-01-01', DATE '2001-01-01');

-- ==== lookups and preferences
INSERT INTO FND_LOOKUP_TYPES (LOOKUP_TYPE, SECURITY_GROUP_ID, VIEW_APPLICATION_ID, APPLICATION_ID, CUSTOMIZATION_LEVEL, MEANING, DESCRIPTION) VALUES
  ('YES_NO', 0, 0, 0, 'S', 'Yes or No', 'Yes or no answers'),
  ('ICX_PRIORITY', 0, 178, 178, 'E', 'Priority', 'Priorities of requests');

INSERT INTO FND_LOOKUP_VALUES (LOOKUP_TYPE, LANGUAGE, LOOKUP_CODE, MEANING, DESCRIPTION, ENABLED_FLAG, START_DATE_ACTIVE, SOURCE_LANG, SECURITY_GROUP_ID, VIEW_APPLICATION_ID) VALUES
  ('YES_NO', 'US', 'Y', 'Yes', NULL, 'Y', DATE '2000-01-01', 'US', 0, 0),
  ('YES_NO', 'US', 'N', 'No', NULL, 'Y', DATE '2000-01-01', 'US', 0, 0),
  ('YES_NO', 'D', 'Y', 'Ja', NULL, 'Y', DATE '2000-01-01', 'D', 0, 0),
  ('YES_NO', 'D', 'N', 'Nein', NULL, 'Y', DATE '2000-01-01', 'D', 0, 0),
  ('ICX_PRIORITY', 'US', 'HIGH', 'High', 'Answer today', 'Y', DATE '2000-01-01', 'US', 0, 178),
  ('ICX_PRIORITY', 'US', 'MEDIUM', 'Medium', 'Answer this week', 'Y', DATE '2000-01-01', 'US', 0, 178),
  ('ICX_PRIORITY', 'US', 'LOW', 'Low', 'Answer when there is time', 'Y', DATE '2000-01-01', 'US', 0, 178),
  ('ICX_PRIORITY', 'US', 'URGENT', 'Urgent', 'No longer used', 'N', DATE '2000-01-01', 'US', 0, 178),
  ('ICX_PRIORITY', 'D', 'HIGH', 'Hoch', 'Heute beantworten', 'Y', DATE '2000-01-01', 'D', 0, 178),
  ('ICX_PRIORITY', 'D', 'MEDIUM', 'Mittel', 'Diese Woche beantworten', 'Y', DATE '2000-01-01', 'D', 0, 178),
  ('ICX_PRIORITY', 'D', 'LOW', 'Niedrig', 'Beantworten, wenn Zeit ist', 'Y', DATE '2000-01-01', 'D', 0, 178),
  ('ICX_PRIORITY', 'D', 'URGENT', 'Dringend', 'Nicht mehr benutzt', 'N', DATE '2000-01-01', 'D', 0, 178);

INSERT INTO FND_USER_PREFERENCES VALUES
  ('DEMOUSER', 'WF', 'MAILTYPE', 'MAILHTML'),
  ('DEMOUSER', 'WF', 'LANGUAGE', 'AMERICAN');

-- A profile whose values are validated by SQL on the lookups
INSERT INTO FND_PROFILE_OPTIONS (APPLICATION_ID, PROFILE_OPTION_ID, PROFILE_OPTION_NAME, USER_PROFILE_OPTION_NAME, SQL_VALIDATION) VALUES
  (0, 1100, 'SIGNON_NOTIFICATION', 'Sign-On:Notification',
   'SQL="SELECT meaning \"Meaning\", lookup_code INTO :visible_option_value, :profile_option_value FROM fnd_lookups WHERE lookup_type = ''YES_NO''" COLUMN="\"Meaning\"(*)"');
INSERT INTO FND_PROFILE_OPTION_VALUES (APPLICATION_ID, PROFILE_OPTION_ID, LEVEL_ID, LEVEL_VALUE, LEVEL_VALUE_APPLICATION_ID, PROFILE_OPTION_VALUE) VALUES
  (0, 1100, 10001, 0, NULL, 'Y');

-- ==== currencies and files (FND_GFM)
INSERT INTO FND_CURRENCIES VALUES
  ('USD', 'US Dollar', 2, 5, NULL),
  ('JPY', 'Japanese Yen', 0, 0, NULL),
  ('KWD', 'Kuwaiti Dinar', 3, 5, 0.005);

INSERT INTO FND_NEW_MESSAGES (APPLICATION_ID, LANGUAGE_CODE, MESSAGE_NAME, MESSAGE_NUMBER, MESSAGE_TEXT) VALUES
  (0, 'US', 'NO DECIMAL CURRENCY', 1100, 'This currency has no decimal places'),
  (0, 'US', 'CURR_CONVERT_NEG_FAIL', 1101, 'The amount &CURR_VAL cannot be converted: the negative sign &NEG_SIGN must lead or trail it.'),
  (0, 'US', 'DYN_CURR_FAIL', 1102, 'The amount &AMOUNT is not valid. Enter it as &POS_VAL or &NEG_VAL.');

-- ==== workflow
-- Item type WFDEMO: a requisition is announced to its requestor, approved in
-- the subprocess NOTIFY_APPROVER, announced as approved, then the function
-- VERIFYAUTHORITY checks the approver's authority (a PL/SQL function that
-- cannot run here: it ends in ERROR) before the END node
INSERT INTO WF_ITEM_TYPES VALUES ('WFDEMO', 'Requisition Demo', 'Approval of a requisition');

INSERT INTO WF_ITEM_ATTRIBUTES (ITEM_TYPE, NAME, SEQUENCE, TYPE, FORMAT, TEXT_DEFAULT, NUMBER_DEFAULT, DISPLAY_NAME) VALUES
  ('WFDEMO', 'REQUISITION_NUMBER', 1, 'VARCHAR2', NULL, NULL, NULL, 'Requisition Number'),
  ('WFDEMO', 'REQUISITION_DESCRIPTION', 2, 'VARCHAR2', NULL, NULL, NULL, 'Requisition Description'),
  ('WFDEMO', 'REQUISITION_AMOUNT', 3, 'NUMBER', NULL, NULL, 0, 'Requisition Amount'),
  ('WFDEMO', 'REQUESTOR_USERNAME', 4, 'ROLE', NULL, NULL, NULL, 'Requestor'),
  ('WFDEMO', 'FORWARD_TO_USERNAME', 5, 'ROLE', NULL, NULL, NULL, 'Forward To'),
  ('WFDEMO', 'REQUISITION_PROCESS_OWNER', 6, 'ROLE', NULL, NULL, NULL, 'Process Owner'),
  ('WFDEMO', 'NOTE', 7, 'VARCHAR2', NULL, NULL, NULL, 'Note'),
  ('WFDEMO', 'REQ_DOCUMENT', 8, 'DOCUMENT', NULL, NULL, NULL, 'Requisition Document');

INSERT INTO WF_ACTIVITIES (ITEM_TYPE, NAME, VERSION, TYPE, FUNCTION, RESULT_TYPE, ICON_NAME, MESSAGE, RUNNABLE_FLAG, BEGIN_DATE, DISPLAY_NAME) VALUES
  ('WFDEMO', 'REQUISITION_APPROVAL', 1, 'PROCESS', NULL, 'WFSTD_APPROVAL', 'PROCESS.ICO', NULL, 'Y', DATE '2000-01-01', 'Requisition Approval'),
  ('WFDEMO', 'NOTIFY_APPROVER', 1, 'PROCESS', NULL, 'WFSTD_APPROVAL', 'PROCESS.ICO', NULL, 'N', DATE '2000-01-01', 'Notify Approver'),
  ('WFDEMO', 'START', 1, 'FUNCTION', 'WF_STANDARD.NOOP', NULL, 'START.ICO', NULL, 'N', DATE '2000-01-01', 'Start'),
  ('WFDEMO', 'END', 1, 'FUNCTION', 'WF_STANDARD.NOOP', NULL, 'END.ICO', NULL, 'N', DATE '2000-01-01', 'End'),
  ('WFDEMO', 'NOTIFY_REQUESTOR_FORWARD', 1, 'NOTICE', NULL, NULL, 'NOTIFY.ICO', 'REQUISITION_FORWARDED', 'N', DATE '2000-01-01', 'Notify Requestor of Forward'),
  ('WFDEMO', 'NTF_APPROVE_REQUISITION', 1, 'NOTICE', NULL, 'WFSTD_APPROVAL', 'NOTIFY.ICO', 'APPROVE_REQUISITION', 'N', DATE '2000-01-01', 'Approve Requisition'),
  ('WFDEMO', 'NOTIFY_REQUESTOR_APPROVED', 1, 'NOTICE', NULL, NULL, 'NOTIFY.ICO', 'REQUISITION_APPROVED', 'N', DATE '2000-01-01', 'Notify Requestor of Approval'),
  ('WFDEMO', 'NOTIFY_REQUESTOR_REJECTED', 1, 'NOTICE', NULL, NULL, 'NOTIFY.ICO', 'REQUISITION_REJECTED', 'N', DATE '2000-01-01', 'Notify Requestor of Rejection'),
  ('WFDEMO', 'VERIFYAUTHORITY', 1, 'FUNCTION', 'WF_REQDEMO.VERIFYAUTHORITY', 'WFSTD_YES_NO', 'FUNCTION.ICO', NULL, 'N', DATE '2000-01-01', 'Verify Authority');

INSERT INTO WF_PROCESS_ACTIVITIES (PROCESS_ITEM_TYPE, PROCESS_NAME, PROCESS_VERSION, ACTIVITY_ITEM_TYPE, ACTIVITY_NAME, INSTANCE_ID, INSTANCE_LABEL, START_END, DEFAULT_RESULT, ICON_GEOMETRY, PERFORM_ROLE, PERFORM_ROLE_TYPE) VALUES
  ('WFDEMO', 'ROOT', 0, 'WFDEMO', 'REQUISITION_APPROVAL', 1, 'REQUISITION_APPROVAL', NULL, NULL, '0,0', NULL, 'CONSTANT'),
  ('WFDEMO', 'REQUISITION_APPROVAL', 1, 'WFDEMO', 'START', 10, 'START', 'START', NULL, '40,120', NULL, 'CONSTANT'),
  ('WFDEMO', 'REQUISITION_APPROVAL', 1, 'WFDEMO', 'NOTIFY_REQUESTOR_FORWARD', 11, 'NOTIFY_REQUESTOR_FORWARD', NULL, NULL, '140,120', 'REQUESTOR_USERNAME', 'ITEMATTR'),
  ('WFDEMO', 'REQUISITION_APPROVAL', 1, 'WFDEMO', 'NOTIFY_APPROVER', 12, 'NOTIFY_APPROVER', NULL, NULL, '240,120', NULL, 'CONSTANT'),
  ('WFDEMO', 'REQUISITION_APPROVAL', 1, 'WFDEMO', 'NOTIFY_REQUESTOR_APPROVED', 13, 'NOTIFY_REQUESTOR_APPROVED', NULL, NULL, '340,60', 'REQUESTOR_USERNAME', 'ITEMATTR'),
  ('WFDEMO', 'REQUISITION_APPROVAL', 1, 'WFDEMO', 'VERIFYAUTHORITY', 14, 'VERIFYAUTHORITY-1', NULL, NULL, '440,60', NULL, 'CONSTANT'),
  ('WFDEMO', 'REQUISITION_APPROVAL', 1, 'WFDEMO', 'END', 15, 'END', 'END', 'APPROVED', '540,60', NULL, 'CONSTANT'),
  ('WFDEMO', 'REQUISITION_APPROVAL', 1, 'WFDEMO', 'NOTIFY_REQUESTOR_REJECTED', 16, 'NOTIFY_REQUESTOR_REJECTED', NULL, NULL, '440,180', 'REQUESTOR_USERNAME', 'ITEMATTR'),
  ('WFDEMO', 'REQUISITION_APPROVAL', 1, 'WFDEMO', 'END', 17, 'END-1', 'END', 'REJECTED', '540,180', NULL, 'CONSTANT'),
  ('WFDEMO', 'NOTIFY_APPROVER', 1, 'WFDEMO', 'START', 20, 'START', 'START', NULL, '40,120', NULL, 'CONSTANT'),
  ('WFDEMO', 'NOTIFY_APPROVER', 1, 'WFDEMO', 'NTF_APPROVE_REQUISITION', 21, 'NTF_APPROVE_REQUISITION', NULL, NULL, '140,120', 'FORWARD_TO_USERNAME', 'ITEMATTR'),
  ('WFDEMO', 'NOTIFY_APPROVER', 1, 'WFDEMO', 'END', 22, 'END', 'END', 'APPROVED', '240,60', NULL, 'CONSTANT'),
  ('WFDEMO', 'NOTIFY_APPROVER', 1, 'WFDEMO', 'END', 23, 'END-1', 'END', 'REJECTED', '240,180', NULL, 'CONSTANT');

-- RESULT_CODE '*' is taken when no transition has the activity's result
INSERT INTO WF_ACTIVITY_TRANSITIONS VALUES
  (10, '*', 11), (11, '*', 12), (12, 'APPROVED', 13), (12, 'REJECTED', 16), (13, '*', 14),
  (14, 'Y', 15), (14, 'N', 16), (16, '*', 17),
  (20, '*', 21), (21, 'APPROVED', 22), (21, 'REJECTED', 23);

INSERT INTO WF_ACTIVITY_ATTRIBUTES VALUES ('WFDEMO', 'VERIFYAUTHORITY', 1, 'AUTHORITY_LIMIT', 'NUMBER');
INSERT INTO WF_ACTIVITY_ATTR_VALUES (PROCESS_ACTIVITY_ID, NAME, VALUE_TYPE, NUMBER_VALUE) VALUES (14, 'AUTHORITY_LIMIT', 'CONSTANT', 5000);

INSERT INTO WF_MESSAGES (TYPE, NAME, DEFAULT_PRIORITY, DISPLAY_NAME, SUBJECT, BODY) VALUES
  ('WFDEMO', 'REQUISITION_FORWARDED', 50, 'Requisition Forwarded',
   'Requisition &REQUISITION_NUMBER has been forwarded to &FORWARD_TO_USERNAME',
   'Your requisition &REQUISITION_NUMBER (&REQUISITION_DESCRIPTION) for &REQUISITION_AMOUNT has been forwarded to &FORWARD_TO_USERNAME for approval.'),
  ('WFDEMO', 'APPROVE_REQUISITION', 50, 'Approve Requisition',
   'Requisition &REQUISITION_NUMBER for &REQUISITION_AMOUNT needs your approval',
   '&REQUESTOR_USERNAME asks you to approve requisition &REQUISITION_NUMBER: &REQUISITION_DESCRIPTION, amount &REQUISITION_AMOUNT.
Note: &NOTE
Document: &REQ_DOCUMENT'),
  ('WFDEMO', 'REQUISITION_APPROVED', 50, 'Requisition Approved',
   'Requisition &REQUISITION_NUMBER has been approved by &FORWARD_TO_USERNAME',
   'Your requisition &REQUISITION_NUMBER for &REQUISITION_AMOUNT has been approved by &FORWARD_TO_USERNAME; the approver''s authority is verified next.'),
  ('WFDEMO', 'REQUISITION_REJECTED', 50, 'Requisition Rejected',
   'Requisition &REQUISITION_NUMBER has been rejected',
   'Your requisition &REQUISITION_NUMBER for &REQUISITION_AMOUNT has been rejected.');

INSERT INTO WF_MESSAGE_ATTRIBUTES (MESSAGE_TYPE, MESSAGE_NAME, NAME, SEQUENCE, TYPE, SUBTYPE, VALUE_TYPE, FORMAT, TEXT_DEFAULT, DISPLAY_NAME) VALUES
  ('WFDEMO', 'REQUISITION_FORWARDED', 'REQUISITION_NUMBER', 1, 'VARCHAR2', 'SEND', 'ITEMATTR', NULL, 'REQUISITION_NUMBER', 'Requisition Number'),
  ('WFDEMO', 'REQUISITION_FORWARDED', 'REQUISITION_DESCRIPTION', 2, 'VARCHAR2', 'SEND', 'ITEMATTR', NULL, 'REQUISITION_DESCRIPTION', 'Description'),
  ('WFDEMO', 'REQUISITION_FORWARDED', 'REQUISITION_AMOUNT', 3, 'NUMBER', 'SEND', 'ITEMATTR', NULL, 'REQUISITION_AMOUNT', 'Amount'),
  ('WFDEMO', 'REQUISITION_FORWARDED', 'FORWARD_TO_USERNAME', 4, 'ROLE', 'SEND', 'ITEMATTR', NULL, 'FORWARD_TO_USERNAME', 'Forwarded To'),
  ('WFDEMO', 'APPROVE_REQUISITION', 'REQUISITION_NUMBER', 1, 'VARCHAR2', 'SEND', 'ITEMATTR', NULL, 'REQUISITION_NUMBER', 'Requisition Number'),
  ('WFDEMO', 'APPROVE_REQUISITION', 'REQUISITION_DESCRIPTION', 2, 'VARCHAR2', 'SEND', 'ITEMATTR', NULL, 'REQUISITION_DESCRIPTION', 'Description'),
  ('WFDEMO', 'APPROVE_REQUISITION', 'REQUISITION_AMOUNT', 3, 'NUMBER', 'SEND', 'ITEMATTR', NULL, 'REQUISITION_AMOUNT', 'Amount'),
  ('WFDEMO', 'APPROVE_REQUISITION', 'REQUESTOR_USERNAME', 4, 'ROLE', 'SEND', 'ITEMATTR', NULL, 'REQUESTOR_USERNAME', 'Requestor'),
  ('WFDEMO', 'APPROVE_REQUISITION', 'NOTE', 5, 'VARCHAR2', 'SEND', 'ITEMATTR', NULL, 'NOTE', 'Note'),
  ('WFDEMO', 'APPROVE_REQUISITION', 'REQ_DOCUMENT', 6, 'DOCUMENT', 'SEND', 'ITEMATTR', NULL, 'REQ_DOCUMENT', 'Document'),
  ('WFDEMO', 'APPROVE_REQUISITION', 'RESULT', 7, 'LOOKUP', 'RESPOND', 'CONSTANT', 'WFSTD_APPROVAL', NULL, 'Action'),
  ('WFDEMO', 'REQUISITION_APPROVED', 'REQUISITION_NUMBER', 1, 'VARCHAR2', 'SEND', 'ITEMATTR', NULL, 'REQUISITION_NUMBER', 'Requisition Number'),
  ('WFDEMO', 'REQUISITION_APPROVED', 'REQUISITION_AMOUNT', 2, 'NUMBER', 'SEND', 'ITEMATTR', NULL, 'REQUISITION_AMOUNT', 'Amount'),
  ('WFDEMO', 'REQUISITION_APPROVED', 'FORWARD_TO_USERNAME', 3, 'ROLE', 'SEND', 'ITEMATTR', NULL, 'FORWARD_TO_USERNAME', 'Approver'),
  ('WFDEMO', 'REQUISITION_REJECTED', 'REQUISITION_NUMBER', 1, 'VARCHAR2', 'SEND', 'ITEMATTR', NULL, 'REQUISITION_NUMBER', 'Requisition Number'),
  ('WFDEMO', 'REQUISITION_REJECTED', 'REQUISITION_AMOUNT', 2, 'NUMBER', 'SEND', 'ITEMATTR', NULL, 'REQUISITION_AMOUNT', 'Amount');

-- Texts of the Java layer (WFTKN) and of the engine's errors (WFERR)
INSERT INTO WF_RESOURCES (TYPE, NAME, LANGUAGE, ID, TEXT) VALUES
  ('WFTKN', 'WF_PLSQL_ERROR', 'US', 1000, 'Workflow error &ERRNAME: &ERRMESSAGE &ERRSTACK'),
  ('WFTKN', 'WF_NO_JDBC_CONNECTION', 'US', 1001, 'There is no connection to the database.'),
  ('WFTKN', 'WF_DATABASE_ERROR', 'US', 1002, 'The workflow error could not be read from the database.'),
  ('WFTKN', 'WFMON_ACTIVITY_NAME', 'US', 1101, 'Activity'),
  ('WFTKN', 'WFMON_ACTIVITY_TYPE', 'US', 1102, 'Activity Type'),
  ('WFTKN', 'WFMON_ASSIGNED_USER', 'US', 1103, 'Assigned User'),
  ('WFTKN', 'WFMON_BEGIN_DATE', 'US', 1104, 'Begin Date'),
  ('WFTKN', 'WFMON_CANCEL', 'US', 1105, 'Cancel'),
  ('WFTKN', 'WFMON_CANCEL_THREAD', 'US', 1106, 'Fetching data. Press Cancel to stop.'),
  ('WFTKN', 'WFMON_COMMENT', 'US', 1107, 'Comment'),
  ('WFTKN', 'WFMON_COST', 'US', 1108, 'Cost'),
  ('WFTKN', 'WFMON_CURRENT_LOCATION', 'US', 1109, 'Current Location'),
  ('WFTKN', 'WFMON_DAYS', 'US', 1110, 'Days'),
  ('WFTKN', 'WFMON_DESCRIPTION', 'US', 1111, 'Description'),
  ('WFTKN', 'WFMON_DUE_DATE', 'US', 1112, 'Due Date'),
  ('WFTKN', 'WFMON_END', 'US', 1113, 'End'),
  ('WFTKN', 'WFMON_END_DATE', 'US', 1114, 'End Date'),
  ('WFTKN', 'WFMON_ERROR_MESSAGE', 'US', 1115, 'Error Message'),
  ('WFTKN', 'WFMON_ERROR_NAME', 'US', 1116, 'Error Name'),
  ('WFTKN', 'WFMON_ERROR_PROCESS', 'US', 1117, 'Error Process'),
  ('WFTKN', 'WFMON_ERROR_STACK', 'US', 1118, 'Error Stack'),
  ('WFTKN', 'WFMON_FAILED_TO_CALL_ENGINE', 'US', 1119, 'The call to the workflow engine failed.'),
  ('WFTKN', 'WFMON_FIND', 'US', 1120, 'Find'),
  ('WFTKN', 'WFMON_FUNCTION', 'US', 1121, 'Function'),
  ('WFTKN', 'WFMON_HOURS', 'US', 1122, 'Hours'),
  ('WFTKN', 'WFMON_ID', 'US', 1123, 'ID'),
  ('WFTKN', 'WFMON_IO_EXCEPTION_OWA', 'US', 1124, 'The web agent could not be read.'),
  ('WFTKN', 'WFMON_ITEM_TYPE', 'US', 1125, 'Item Type'),
  ('WFTKN', 'WFMON_LOOP', 'US', 1126, 'Loop'),
  ('WFTKN', 'WFMON_MALFORED_URL', 'US', 1127, 'The web agent URL is not valid.'),
  ('WFTKN', 'WFMON_MESSAGE', 'US', 1128, 'Message'),
  ('WFTKN', 'WFMON_MINUTES', 'US', 1129, 'Minutes'),
  ('WFTKN', 'WFMON_NO', 'US', 1130, 'No'),
  ('WFTKN', 'WFMON_NOTIFICATION', 'US', 1131, 'Notification'),
  ('WFTKN', 'WFMON_OK', 'US', 1132, 'OK'),
  ('WFTKN', 'WFMON_PASSED_AS_ARG', 'US', 1133, 'Passed as argument'),
  ('WFTKN', 'WFMON_PERFORMER', 'US', 1134, 'Performer'),
  ('WFTKN', 'WFMON_REASSIGN_TO', 'US', 1135, 'Reassign To'),
  ('WFTKN', 'WFMON_RECIPIENT', 'US', 1136, 'Recipient'),
  ('WFTKN', 'WFMON_RESET', 'US', 1137, 'Reset'),
  ('WFTKN', 'WFMON_RESULT', 'US', 1138, 'Result'),
  ('WFTKN', 'WFMON_RESULT_TYPE', 'US', 1139, 'Result Type'),
  ('WFTKN', 'WFMON_START', 'US', 1140, 'Start'),
  ('WFTKN', 'WFMON_START_END', 'US', 1141, 'Start/End'),
  ('WFTKN', 'WFMON_STATUS', 'US', 1142, 'Status'),
  ('WFTKN', 'WFMON_STOP', 'US', 1143, 'Stop'),
  ('WFTKN', 'WFMON_STOP_THREAD', 'US', 1144, 'Finding roles. Press Stop to stop.'),
  ('WFTKN', 'WFMON_SUMMARY', 'US', 1145, 'Summary'),
  ('WFTKN', 'WFMON_TIMEOUT', 'US', 1146, 'Timeout'),
  ('WFTKN', 'WFMON_WFITD_LOOP_RESET', 'US', 1147, 'Reset'),
  ('WFTKN', 'WFMON_WFITD_LOOP_RESET_IGNORE', 'US', 1148, 'Ignore'),
  ('WFTKN', 'WFMON_Y', 'US', 1149, 'Yes'),
  ('WFTKN', 'WFMON_DEFINITION', 'US', 1150, 'Definition'),
  ('WFTKN', 'WFMON_USAGE', 'US', 1151, 'Usage'),
  ('WFERR', 'WFSQL_ARGS', 'US', 2000, 'Invalid value(s) passed for arguments &ARGS'),
  ('WFERR', 'WFENG_ITEM', 'US', 2001, 'Item ''&TYPE/&KEY'' does not exist.'),
  ('WFERR', 'WFENG_ITEM_UNIQUE', 'US', 2002, 'Item ''&TYPE/&KEY'' already exists.'),
  ('WFERR', 'WFENG_ITEM_ROOT_SELECTOR', 'US', 2003, 'No runnable process could be chosen for item type ''&TYPE''.'),
  ('WFERR', 'WFENG_PROCESS_RUNNABLE', 'US', 2004, 'Process ''&TYPE/&NAME'' is not a runnable process.'),
  ('WFERR', 'WFENG_ITEM_ATTR', 'US', 2005, 'Item attribute ''&TYPE/&KEY/&ATTRIBUTE'' does not exist.'),
  ('WFERR', 'WFENG_ITEM_ATTR_UNIQUE', 'US', 2006, 'Item attribute ''&TYPE/&KEY/&ATTRIBUTE'' already exists.'),
  ('WFERR', 'WFENG_ITEM_ROOT', 'US', 2007, 'Item ''&TYPE/&KEY'' has not been started.'),
  ('WFERR', 'WFENG_PROCESS_RUNNING', 'US', 2010, 'Item ''&TYPE/&KEY'' has already been started.'),
  ('WFERR', 'WFENG_ACTIVITY_EXIST', 'US', 2008, 'Activity ''&NAME'' of item ''&TYPE/&KEY'' does not exist.'),
  ('WFERR', 'WFENG_NOT_NOTIFIED', 'US', 2009, 'Activity ''&NAME'' of item ''&TYPE/&KEY'' is not waiting for a notification.'),
  ('WFERR', 'WFNTF_NID', 'US', 2101, 'Notification ''&NID'' does not exist.'),
  ('WFERR', 'WFNTF_NID_OPEN', 'US', 2102, 'Notification ''&NID'' is not open.'),
  ('WFERR', 'WFNTF_ATTR', 'US', 2103, 'Attribute ''&ATTR'' is not defined for notification ''&NID''.'),
  ('WFERR', 'WFNTF_ATTR_UNIQUE', 'US', 2104, 'Attribute ''&ATTR'' of notification ''&NID'' already exists.'),
  ('WFERR', 'WFNTF_ROLE', 'US', 2105, 'Role ''&ROLE'' does not exist.'),
  ('WFERR', 'WFNTF_MESSAGE', 'US', 2106, 'Message ''&TYPE/&NAME'' does not exist.');
