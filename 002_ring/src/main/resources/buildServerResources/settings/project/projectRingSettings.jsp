<%--
  The project's tab for its accounts server project. Model: projectRingSettingsBean
  (ProjectRingSettingsBean), or accessTokenUrl when this server has no usable access token of the user,
  or errorMessage. The forms post to /hubPlugin/projectRingSettings.html through
  settings/project/projectRingSettings.js.
--%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="bean" value="${projectRingSettingsBean}"/>

<div id="projectRingSettings">
  <c:choose>
    <c:when test="${not empty accessTokenUrl}">
      <p>To show and change the accounts server project of this project, this server needs an access token of yours at
        the accounts server. <a href="<c:out value='${accessTokenUrl}'/>">Obtain a token</a></p>
    </c:when>
    <c:when test="${not empty errorMessage}">
      <p class="error">The accounts server cannot be asked: <c:out value="${errorMessage}"/></p>
    </c:when>
    <c:when test="${bean.project.rootProject}">
      <p>The root project stands for the accounts server's global project
        <c:if test="${not empty bean.matchedRingProject}">
          <a href="<c:out value='${bean.matchedRingProject.url}'/>"><c:out value="${bean.matchedRingProject.name}"/></a></c:if>.</p>
    </c:when>
    <c:otherwise>
      <c:set var="ownBinding" value="${empty bean.matchedParentProject and (not empty bean.matchedRingProject or not bean.matchedRingProjectVisible)}"/>
      <p id="ringProjectBinding">
        <c:choose>
          <c:when test="${not empty bean.matchedRingProject}">Bound to accounts server project
            <a href="<c:out value='${bean.matchedRingProject.url}'/>"><c:out value="${bean.matchedRingProject.name}"/></a></c:when>
          <c:when test="${not bean.matchedRingProjectVisible}">Bound to an accounts server project you cannot see</c:when>
          <c:otherwise>Not bound to an accounts server project</c:otherwise></c:choose><c:if test="${not empty bean.matchedParentProject}"> through its parent project <c:out value="${bean.matchedParentProject.fullName}"/></c:if>.
      </p>
      <c:if test="${not empty bean.matchedChildProjects}">
        <p>Subprojects bound on their own:
          <c:forEach var="child" items="${bean.matchedChildProjects}" varStatus="status"><c:out value="${child.fullName}"/><c:if test="${not status.last}">, </c:if></c:forEach>
        </p>
      </c:if>

      <form action="${ctx}/hubPlugin/projectRingSettings.html" method="post" onsubmit="return ProjectRingSettings.submit(this)">
        <input type="hidden" name="projectExternalId" value="<c:out value='${bean.project.externalId}'/>"/>
        <label for="ringProjectId"><c:out value="${ownBinding ? 'Bind to another' : 'Bind to'}"/> accounts server project:</label>
        <select id="ringProjectId" name="ringProjectId">
          <c:forEach var="ringProject" items="${bean.ringProjects}">
            <c:set var="suggested" value="${ringProject.id == bean.suggestedRingProjectId.id}"/>
            <option value="<c:out value='${ringProject.id}'/>" <c:if test="${suggested}">selected="selected"</c:if>>
              <c:out value="${ringProject.name}"/><c:if test="${suggested}"> (suggested)</c:if></option>
          </c:forEach>
        </select>
        <input type="submit" value="Bind"/>
        <span class="error"></span>
      </form>
      <c:if test="${ownBinding}">
        <form action="${ctx}/hubPlugin/projectRingSettings.html" method="post" onsubmit="return ProjectRingSettings.submit(this)">
          <input type="hidden" name="projectExternalId" value="<c:out value='${bean.project.externalId}'/>"/>
          <input type="hidden" name="ringProjectId" value=""/>
          <input type="submit" value="Unbind"/>
          <span class="error"></span>
        </form>
      </c:if>
    </c:otherwise>
  </c:choose>
</div>
