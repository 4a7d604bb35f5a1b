<%-- Tests whether a function is allowed (FNDLogin.testFunc, parameters funcid and valid) --%>
<%@ page session="false" import="oracle.apps.fnd.common.FNDLogin" %><%
  new FNDLogin().testFunc(request, response);
%>
