<%--
  The accounts server's services of one application, as the current user sees them with the access
  token this server keeps for the user. Model: services (ServiceJSON list), applicationName,
  errorCode (tokenObtained | newTokenRequired | unknownError), errorMessage, accessTokenUrl.
--%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>

<div id="availableApplications">
  <c:choose>
    <c:when test="${errorCode == 'tokenObtained'}">
      <c:url var="listUrl" value="/hubPlugin/applications.html"><c:param name="applicationName" value="${param.applicationName}"/></c:url>
      <p>The access token is obtained. <a href="${listUrl}">Show the services of <c:out value="${param.applicationName}"/></a></p>
    </c:when>
    <c:when test="${errorCode == 'newTokenRequired'}">
      <p>To list the services, this server needs an access token of yours at the accounts server.
        <a href="<c:out value='${accessTokenUrl}'/>">Obtain a token</a></p>
    </c:when>
    <c:when test="${errorCode == 'unknownError'}">
      <p class="error">The accounts server could not list the services: <c:out value="${errorMessage}"/></p>
    </c:when>
    <c:when test="${empty services}">
      <p>The accounts server has no services of application <c:out value="${applicationName}"/>.</p>
    </c:when>
    <c:otherwise>
      <p>Services of application <c:out value="${applicationName}"/>:</p>
      <ul>
        <c:forEach var="service" items="${services}">
          <li data-service-id="<c:out value='${service.id}'/>">
            <c:choose>
              <c:when test="${not empty service.homeUrl}"><a href="<c:out value='${service.homeUrl}'/>"><c:out value="${service.name}"/></a></c:when>
              <c:otherwise><c:out value="${service.name}"/></c:otherwise>
            </c:choose>
          </li>
        </c:forEach>
      </ul>
    </c:otherwise>
  </c:choose>
</div>
