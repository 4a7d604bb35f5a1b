-- Stand-in for the Oracle database: a small seed data set for the jobs.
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

-- ==== currencies and files (FND_GFM)

-- ==== workflow
