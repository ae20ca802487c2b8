<%--
  Under the host's login form: a link that signs in through the accounts server's page.
  Model: linkText, loginUrl (RingLoginPageExtension).
--%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${not empty loginUrl}">
<p><a id="ringLoginLink" href="<c:out value='${loginUrl}'/>"><c:out value="${linkText}"/></a></p>
</c:if>
