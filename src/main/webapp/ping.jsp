<%-- Database status (Ping.jspPing) of the DBC file localhost_fnd.dbc: host localhost, sid (the DBC name) fnd --%>
<%@ page session="false" import="oracle.apps.fnd.common.Ping" %><%= Ping.jspPing("localhost", 1521, "fnd") %>
