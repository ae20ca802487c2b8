<%--
  Synchronization tab of the accounts server settings: what the synchronization of users and groups
  may do, its state and last errors, and the export of this server's users and groups.
  Model: ringSettingsBean (RingSettingsSynchronizationBean). The options form posts to
  /hubPlugin/updateSyncSettings.html (a checked box sends "true"), the button to /hubPlugin/triggerSync.html.
  The export dialog is opened by export.js (RingExport).
--%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="bean" value="${ringSettingsBean}"/>
<c:set var="options" value="${bean.syncOptions}"/>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>

<div id="ringSettingsSync">
  <p>Synchronization: <b><c:out value="${bean.stateString}"/></b>
    <c:if test="${bean.disabled}">(sign-in through the accounts server is not configured, or neither users nor groups are synchronized)</c:if>
  </p>

  <form id="triggerSyncForm" action="${ctx}/hubPlugin/triggerSync.html" method="post">
    <input type="submit" value="Synchronize now" <c:if test="${bean.disabled or bean.syncInProgress}">disabled</c:if>/>
    <span class="error" id="error_triggerSync"></span>
  </form>

  <c:if test="${bean.hasErrors}">
    <p class="error">Errors of the last runs (<c:out value="${bean.lastErrorsNumber}"/><c:if test="${bean.errorsClipped}">, the first <c:out value="${bean.defaultErrorsNumber}"/> shown</c:if>):</p>
    <ul class="error">
      <c:forEach var="error" items="${bean.lastErrors}">
        <li><c:out value="${error}"/></li>
      </c:forEach>
    </ul>
  </c:if>

  <form id="syncSettingsForm" action="${ctx}/hubPlugin/updateSyncSettings.html" method="post">
    <fieldset>
      <legend><label><input type="checkbox" name="syncUsers" value="true" <c:if test="${options.userSyncEnabled}">checked</c:if>/> Synchronize users</label></legend>
      <label><input type="checkbox" name="createUsers" value="true" <c:if test="${options.createUsers}">checked</c:if>/> Create users of the accounts server here</label><br/>
      <label><input type="checkbox" name="deleteUsers" value="true" <c:if test="${options.deleteUsers}">checked</c:if>/> Delete linked users the accounts server no longer has</label>
    </fieldset>
    <fieldset>
      <legend><label><input type="checkbox" name="syncGroups" value="true" <c:if test="${options.groupSyncEnabled}">checked</c:if>/> Synchronize groups</label></legend>
      <label><input type="checkbox" name="createGroups" value="true" <c:if test="${options.createGroups}">checked</c:if>/> Create groups of the accounts server here</label><br/>
      <label><input type="checkbox" name="deleteGroups" value="true" <c:if test="${options.deleteGroups}">checked</c:if>/> Delete linked groups the accounts server no longer has</label><br/>
      <label><input type="checkbox" name="assignUsers" value="true" <c:if test="${options.assignUsers}">checked</c:if>/> Add users to groups</label><br/>
      <label><input type="checkbox" name="deassignUsers" value="true" <c:if test="${options.deassignUsers}">checked</c:if>/> Remove users from groups</label><br/>
      <label><input type="checkbox" name="addSubgroups" value="true" <c:if test="${options.addSubgroups}">checked</c:if>/> Add subgroups</label><br/>
      <label><input type="checkbox" name="removeSubgroups" value="true" <c:if test="${options.removeSubgroups}">checked</c:if>/> Remove subgroups</label>
    </fieldset>
    <input type="submit" value="Save"/>
    <span class="error" id="error_syncSettings"></span>
  </form>

  <h3>Export to the accounts server</h3>
  <c:set var="exportInfo" value="${bean.exportInfoProvider}"/>
  <c:set var="exportStatistics" value="${bean.exportStatistics}"/>
  <p>Not linked to the accounts server yet: <c:out value="${exportInfo.userToExportCount}"/> users,
    <c:out value="${exportInfo.userGroupToExportCount}"/> groups.</p>
  <p>Last export: users exported <c:out value="${exportStatistics.successfulUserReportCount}"/>, failed
    <c:out value="${exportStatistics.errorUserReportCount}"/>; groups exported
    <c:out value="${exportStatistics.successfulUserGroupReportCount}"/>, failed
    <c:out value="${exportStatistics.errorUserGroupReportCount}"/>.</p>
  <c:if test="${not empty exportStatistics.lastErrorReports}">
    <ul class="error">
      <c:forEach var="report" items="${exportStatistics.lastErrorReports}">
        <li><c:out value="${report.displayText}"/></li>
      </c:forEach>
    </ul>
  </c:if>
  <button type="button" onclick="RingExport.open('${ctx}/hubPlugin/export.html')">Export...</button>
  <div id="ringExportDialog" class="ringExportDialog"></div>
</div>

<script type="text/javascript">
  (function() {
    var forms = [document.getElementById("triggerSyncForm"), document.getElementById("syncSettingsForm")];
    for (var i = 0; i < forms.length; i++) {
      forms[i].addEventListener("submit", function(event) {
        event.preventDefault();
        var form = event.target;
        var error = form.getElementsByClassName("error")[0];
        error.textContent = "";
        fetch(form.action, {method: "POST", body: new URLSearchParams(new FormData(form)), credentials: "same-origin"})
          .then(function(response) {
            if (response.ok) {
              window.location.reload();
            } else {
              response.text().then(function(text) { error.textContent = response.status + " " + text; });
            }
          });
      });
    }
    <c:if test="${bean.syncInProgress}">
    // the state changes while a run goes on
    setTimeout(function() { window.location.reload(); }, 2000);
    </c:if>
  })();
</script>
