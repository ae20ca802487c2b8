<%--
  Export dialog: sends this server's users (with the chosen details) and groups to the accounts server.
  Model: exportBean (ExportBean): the groups to export from with what each would send, and the detail
  options (factories) with their own fields. Posts to RingExportDialogController, which answers with XML
  <errors><error id="..">..</error></errors>; each error goes into the element "error_<id>". Opened and
  posted by export.js of the Synchronization tab, so it carries no script of its own.
--%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="bean" value="${exportBean}"/>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>

<form id="ringExportForm" action="${ctx}/hubPlugin/export.html" method="post">
  <h3>Export users and groups to the accounts server</h3>
  <c:choose>
    <c:when test="${empty bean.exportRoots}">
      <p>Every user and group is linked to the accounts server already: nothing to export.</p>
    </c:when>
    <c:otherwise>
      <p>
        <label for="exportUserGroupKey">Users and subgroups of group:</label>
        <select id="exportUserGroupKey" name="exportUserGroupKey">
          <c:forEach items="${bean.exportRoots}" var="root">
            <option value="<c:out value='${root.userGroup.key}'/>"><c:out value="${root.userGroup.name}"/>
              (users: ${root.userToExportCount}, groups: ${root.userGroupToExportCount})</option>
          </c:forEach>
        </select>
        <span class="error" id="error_exportUserGroupKey"></span>
      </p>
      <p>
        <label><input type="checkbox" name="exportUsers" value="true" checked="checked"/> Users</label>
        <label><input type="checkbox" name="exportUserGroups" value="true" checked="checked"/> Groups, their members and nesting</label>
        <span class="error" id="error_exportOptions"></span>
      </p>
      <p>With the users' details:</p>
      <c:forEach items="${bean.factoryWrappers}" var="wrapper">
        <div>
          <label>
            <input type="checkbox" name="factoryEnabled:<c:out value='${wrapper.factoryId}'/>" value="true"
                   <c:if test="${wrapper.factory.enabledByDefault}">checked="checked"</c:if>/>
            <c:out value="${wrapper.factory.description}"/>
          </label>
          <c:if test="${not empty wrapper.factory.settingsJspPath}">
            <jsp:include page="${wrapper.factory.settingsJspPath}"/>
          </c:if>
        </div>
      </c:forEach>
      <p><input type="submit" value="Export"/></p>
    </c:otherwise>
  </c:choose>
  <p class="error" id="error_export"></p>
  <p><button type="button" class="ringExportClose">Close</button></p>
</form>
