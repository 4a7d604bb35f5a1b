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
INSERT INTO ICX_PARAMETERS (SESSION_COOKIE_NAME, SESSION_COOKIE_DOMAIN, SESSION_TIMEOUT, LIMIT_TIME, LIMIT_CONNECTS)
  VALUES ('FND', NULL, 30, 4, 1000);

-- ==== function security (menus, functions)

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

-- ==== workflow
