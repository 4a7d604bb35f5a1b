<%-- Chooses a responsibility and security group (FNDLogin.assignContext), then redirects to nextpage --%>
<%@ page session="false" import="oracle.apps.fnd.common.FNDLogin" %><%
  if (!new FNDLogin().assignContext(request, response))
  {
%>
<a href="resp.jsp">Responsibilities</a>
<%
  }
%>
