<%-- The functions of the chosen responsibility (FNDLogin.getFunctionList): test one (testfunc.jsp) or run it (FNDLogin runFunc) --%>
<%@ page session="false" import="oracle.apps.fnd.common.FNDLogin, oracle.apps.fnd.common.FunctionObj" %>
<html>
<head><title>Functions</title></head>
<body>
<h2>Functions</h2>
<%
  FunctionObj[] funcs = new FNDLogin().getFunctionList(request, response);
  if (funcs == null)
  {
%>
<p>No functions.</p>
<%
  }
  else
  {
%>
<table border="1" cellpadding="3">
<tr><th>Function</th><th>Type</th><th></th><th></th></tr>
<%
    for (int i = 0; i < funcs.length; i++)
    {
      if (funcs[i].getFuncId() <= 0)
      {
%>
<tr><td colspan="4"><b><%= funcs[i].getPrompt() %></b></td></tr>
<%
        continue;
      }
%>
<tr><td><%= funcs[i].getPrompt() %></td><td><%= funcs[i].getType() %></td>
<td><a href="testfunc.jsp?funcid=<%= funcs[i].getFuncId() %>&amp;valid=false">Test</a></td>
<td><a href="servlet/FNDLogin?action=runFunc&amp;funcid=<%= funcs[i].getFuncId() %>">Run</a></td></tr>
<%
    }
%>
</table>
<%
  }
%>
<p><a href="resp.jsp">Responsibilities</a></p>
</body>
</html>
