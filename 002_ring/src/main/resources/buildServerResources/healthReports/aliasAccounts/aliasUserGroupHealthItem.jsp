<%--
  Item of the alias user groups report: groups of this server linked to the same group of the accounts
  server, one under its main id, the others under alias ids (groups the accounts server merged). Request
  attribute healthStatusItem; its additional data: originalMainUserGroup (SUserGroup), aliasUserGroups
  (list of SUserGroup). The buttons post action=makeMain|deleteAliases and itemId (a group key) to
  /hubPlugin/aliasGroupHealthItem.html through aliasHealthItem.js.
--%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="data" value="${healthStatusItem.additionalData}"/>
<c:set var="main" value="${data.originalMainUserGroup}"/>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="action" value="${ctx}/hubPlugin/aliasGroupHealthItem.html"/>

<div class="ringAliasItem">
  <p>These groups are one group in the accounts server. Main group:
    <a href="${ctx}/admin/editGroup.html?groupCode=<c:out value='${main.key}'/>"><c:out value="${main.name}"/></a>
  </p>
  <form action="${action}" method="post" onsubmit="return ringAliasAction(this);">
    <input type="hidden" name="action" value="deleteAliases"/>
    <input type="hidden" name="itemId" value="<c:out value='${main.key}'/>"/>
    <input type="submit" value="Delete the alias groups"/>
  </form>
  <p>Alias groups:</p>
  <ul>
    <c:forEach var="alias" items="${data.aliasUserGroups}">
      <li>
        <form action="${action}" method="post" onsubmit="return ringAliasAction(this);">
          <a href="${ctx}/admin/editGroup.html?groupCode=<c:out value='${alias.key}'/>"><c:out value="${alias.name}"/></a>
          <input type="hidden" name="action" value="makeMain"/>
          <input type="hidden" name="itemId" value="<c:out value='${alias.key}'/>"/>
          <input type="submit" value="Make main"/>
        </form>
      </li>
    </c:forEach>
  </ul>
</div>
