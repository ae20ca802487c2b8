<%--
  The quick fix of a "project not matched" health item: binds the project to the suggested accounts
  server project. Model: bean (MatchSuggestedProjectQuickFixController.Bean; both fields are null
  when no suggestion can be shown). Uses settings/project/projectRingSettings.js.
--%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>

<c:choose>
  <c:when test="${not empty bean.suggestedRingProject}">
    <form class="matchSuggestedProject" action="${ctx}/hubPlugin/projectRingSettings.html" method="post" onsubmit="return ProjectRingSettings.submit(this)">
      <input type="hidden" name="projectExternalId" value="<c:out value='${bean.projectExternalId}'/>"/>
      <input type="hidden" name="ringProjectId" value="<c:out value='${bean.suggestedRingProject.id.id}'/>"/>
      Suggested accounts server project:
      <a href="<c:out value='${bean.suggestedRingProject.url}'/>"><c:out value="${bean.suggestedRingProject.name}"/></a>
      <input type="submit" value="Bind to it"/>
      <span class="error"></span>
    </form>
  </c:when>
  <c:otherwise>
    <p>No suggestion can be shown: this server needs an access token of yours at the accounts server (see the
      project's accounts server tab), or the project is bound already.</p>
  </c:otherwise>
</c:choose>
