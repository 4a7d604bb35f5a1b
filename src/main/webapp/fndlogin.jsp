<%-- Signs on (FNDLogin.login): redirects to nextpage with the session cookie, or says it failed --%>
<%@ page session="false" import="oracle.apps.fnd.common.FNDLogin" %><%
  if (!new FNDLogin().login(request, response))
  {
%>
<html>
<head><title>Sign on</title></head>
<body>
<p>Sign-on failed. Please check your user name and password.</p>
<a href="login.jsp">Sign on</a>
</body>
</html>
<%
  }
%>
