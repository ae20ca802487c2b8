<%--
  A health item of the "project not matched" report: the project is not bound to an accounts server
  project, though one with a matching name exists. Request attribute healthStatusItem; its data:
  project (SProject), suggestedRingProjectId. The suggestion is shown by the quick fix, loaded from
  /hubPlugin/matchSuggestedProjectQuickFix.html (it asks the accounts server as the current user).
  Needs settings/project/projectRingSettings.js.
--%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="project" value="${healthStatusItem.additionalData['project']}"/>
<c:set var="quickFixId" value="matchSuggestedProjectQuickFix_${project.externalId}"/>
<c:url var="quickFixUrl" value="/hubPlugin/matchSuggestedProjectQuickFix.html">
  <c:param name="projectExternalId" value="${project.externalId}"/>
  <c:param name="suggestedRingProjectId" value="${healthStatusItem.additionalData['suggestedRingProjectId']}"/>
</c:url>

<div class="notMatchedProject">
  <p>Project <c:out value="${project.fullName}"/> is not bound to a project of the accounts server.</p>
  <div id="<c:out value='${quickFixId}'/>" class="quickFix" data-url="<c:out value='${quickFixUrl}'/>">Looking for the suggested project...</div>
  <script type="text/javascript">
    (function(element) {
      ProjectRingSettings.loadQuickFix(element.getAttribute("data-url"), element);
    })(document.currentScript.parentNode.querySelector(".quickFix"));
  </script>
</div>
