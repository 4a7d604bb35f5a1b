<%-- Signs on (FNDLogin.login): redirects to nextpage with the session cookie, or shows why it failed --%>
<%@ page session="false" import="oracle.apps.fnd.common.FNDLogin" %><%
  new FNDLogin().login(request, response);
%>
