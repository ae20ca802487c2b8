<%--
  Item of the alias users report: users of this server linked to the same user of the accounts server,
  one under its main id, the others under alias ids (accounts the accounts server merged). Request
  attribute healthStatusItem; its additional data: originalMainUser (SUser), aliasUsers (list of SUser).
  The buttons post action=makeMain|deleteAliases and itemId (a user id) to /hubPlugin/aliasUserHealthItem.html
  through aliasHealthItem.js.
--%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="data" value="${healthStatusItem.additionalData}"/>
<c:set var="main" value="${data.originalMainUser}"/>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="action" value="${ctx}/hubPlugin/aliasUserHealthItem.html"/>

<div class="ringAliasItem">
  <p>These users are one user in the accounts server. Main user:
    <a href="${ctx}/admin/editUser.html?userId=${main.id}"><c:out value="${main.descriptiveName}"/></a>
  </p>
  <form action="${action}" method="post" onsubmit="return ringAliasAction(this);">
    <input type="hidden" name="action" value="deleteAliases"/>
    <input type="hidden" name="itemId" value="${main.id}"/>
    <input type="submit" value="Delete the alias users"/>
  </form>
  <p>Alias users:</p>
  <ul>
    <c:forEach var="alias" items="${data.aliasUsers}">
      <li>
        <form action="${action}" method="post" onsubmit="return ringAliasAction(this);">
          <a href="${ctx}/admin/editUser.html?userId=${alias.id}"><c:out value="${alias.descriptiveName}"/></a>
          <input type="hidden" name="action" value="makeMain"/>
          <input type="hidden" name="itemId" value="${alias.id}"/>
          <input type="submit" value="Make main"/>
        </form>
      </li>
    </c:forEach>
  </ul>
</div>
