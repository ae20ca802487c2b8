<%--
  The resources of one accounts server service that belong to a project, as the current user sees them
  with the access token this server keeps for the user. Model: projects (ResourceJSON list, sorted by
  name), errorCode (tokenObtained | newTokenRequired | unknownError), errorMessage, accessTokenUrl.
--%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>

<div id="serviceProjects">
  <c:choose>
    <c:when test="${errorCode == 'tokenObtained'}">
      <c:url var="listUrl" value="/hubPlugin/serviceProjects.html"><c:param name="serviceQuery" value="${param.serviceQuery}"/></c:url>
      <p>The access token is obtained. <a href="${listUrl}">Show the projects of the service</a></p>
    </c:when>
    <c:when test="${errorCode == 'newTokenRequired'}">
      <p>To list the projects, this server needs an access token of yours at the accounts server.
        <a href="<c:out value='${accessTokenUrl}'/>">Obtain a token</a></p>
    </c:when>
    <c:when test="${errorCode == 'unknownError'}">
      <p class="error">The accounts server could not list the projects: <c:out value="${errorMessage}"/></p>
    </c:when>
    <c:when test="${empty projects}">
      <p>The service has no resources in projects.</p>
    </c:when>
    <c:otherwise>
      <table border="1" cellpadding="3">
        <tr><th>Resource</th><th>Key</th><th>Type</th><th>Project id</th></tr>
        <c:forEach var="resource" items="${projects}">
          <tr data-resource-id="<c:out value='${resource.id}'/>">
            <td><c:out value="${resource.name}"/></td>
            <td><c:out value="${resource.key}"/></td>
            <td><c:out value="${resource.type}"/></td>
            <td><c:out value="${resource.project.id}"/></td>
          </tr>
        </c:forEach>
      </table>
    </c:otherwise>
  </c:choose>
</div>
