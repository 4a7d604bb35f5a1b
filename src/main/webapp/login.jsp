<%-- Sign-on form: posts username, password and nextpage to fndlogin.jsp --%>
<%@ page session="false" %>
<html>
<head><title>Sign on</title></head>
<body>
<h2>Sign on</h2>
<form method="post" action="fndlogin.jsp">
<input type="hidden" name="nextpage" value="resp.jsp">
User name <input type="text" name="username" value="<%= request.getParameter("username") == null ? "" : request.getParameter("username").replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") %>"><br>
Password <input type="password" name="password"><br>
<input type="submit" value="Sign on">
</form>
</body>
</html>
