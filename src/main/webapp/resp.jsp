<%-- The signed-on user's responsibilities (FNDLogin.getResponsibilities), each chosen through assign.jsp --%>
<%@ page session="false" import="oracle.apps.fnd.common.FNDLogin, oracle.apps.fnd.common.RespInfo" %>
<html>
<head><title>Responsibilities</title></head>
<body>
<h2>Responsibilities</h2>
<%
  RespInfo[] resps = new FNDLogin().getResponsibilities(request, response);
  if (resps == null)
  {
%>
<a href="login.jsp">Sign on</a>
<%
  }
  else
  {
%>
<ul>
<%
    for (int i = 0; i < resps.length; i++)
    {
%>
<li><a href="assign.jsp?appid=<%= resps[i].getAppId() %>&amp;respid=<%= resps[i].getRespId() %>&amp;secgpid=<%= resps[i].getSecgpId() %>&amp;nextpage=func.jsp"><%= resps[i].getResponsibilityName() %></a>
(<%= resps[i].getSecgpKey() %>)</li>
<%
    }
%>
</ul>
<%
  }
%>
</body>
</html>
