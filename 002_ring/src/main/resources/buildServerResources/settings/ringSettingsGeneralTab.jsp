<%--
  General tab of the accounts server settings: the accounts server's URL and this server's service
  registration there. Model: ringSettingsBean (RingSettingsGeneralBean). The forms post to the tab's
  controllers, which answer with XML: <errors><error id="..">..</error></errors> and/or <redirect>url</redirect>.
--%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="bean" value="${ringSettingsBean}"/>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>

<div id="ringSettingsGeneral">
  <c:if test="${not bean.ringIntegrationEnabled}">
    <p>Neither sign-in through the accounts server nor its single sign-on is configured among the authentication modules.</p>
  </c:if>
  <c:set var="errorMessage" value="${bean.errorMessage}"/>
  <c:if test="${not empty errorMessage}">
    <p class="error">The accounts server cannot be used: <c:out value="${errorMessage}"/></p>
  </c:if>

  <form id="hubUrlForm" action="${ctx}/hubPlugin/updateHubUrl.html" method="post">
    <label for="hubUrl">Accounts server URL:</label>
    <input type="text" id="hubUrl" name="hubUrl" size="60" value="<c:out value='${bean.hubUrl}'/>"/>
    <input type="submit" value="Save"/>
    <span class="error" id="error_invalidHubUrl"></span>
  </form>

  <c:choose>
    <c:when test="${bean.serviceRegistered}">
      <p>This server is registered in the accounts server as service <c:out value="${bean.serviceId}"/>.</p>
      <form id="verifyServiceForm" action="${ctx}/hubPlugin/registerAndVerifyService.html" method="post">
        <input type="hidden" name="register" value="false"/>
        <input type="submit" value="Verify"/>
        <span class="error" id="error_verifyUrlError"></span>
      </form>
      <form id="updateServiceForm" action="${ctx}/hubPlugin/updateService.html" method="post">
        <input type="submit" value="Update registration"/> (after this server's URL <c:out value="${bean.rootUrl}"/> has changed)
      </form>
      <form id="unregisterServiceForm" action="${ctx}/hubPlugin/unregisterService.html" method="post">
        <input type="submit" value="Unregister"/>
      </form>
    </c:when>
    <c:when test="${not empty bean.hubUrl}">
      <form id="registerServiceForm" action="${ctx}/hubPlugin/registerAndVerifyService.html" method="post">
        <input type="hidden" name="register" value="true"/>
        <input type="hidden" name="hubUrl" value="<c:out value='${bean.hubUrl}'/>"/>
        <p>Register this server (<c:out value="${bean.rootUrl}"/>) in the accounts server.</p>
        <label for="additionalUrls">Other URLs of this server, one per line:</label><br/>
        <textarea id="additionalUrls" name="additionalUrls" rows="3" cols="60"></textarea><br/>
        <input type="submit" value="Register and verify"/>
        <span class="error" id="error_accessForbidden"></span>
        <span class="error" id="error_registrationFailed"></span>
        <span class="error" id="error_invalidHubUrl_register"></span>
        <span class="error" id="error_verifyUrlError_register"></span>
      </form>
    </c:when>
  </c:choose>
</div>

<script type="text/javascript">
  (function() {
    var root = document.getElementById("ringSettingsGeneral");
    var forms = root.getElementsByTagName("form");
    for (var i = 0; i < forms.length; i++) {
      forms[i].addEventListener("submit", function(event) {
        event.preventDefault();
        var form = event.target;
        var suffix = form.id === "registerServiceForm" ? "_register" : "";
        var spans = form.getElementsByClassName("error");
        for (var j = 0; j < spans.length; j++) spans[j].textContent = "";
        fetch(form.action, {method: "POST", body: new URLSearchParams(new FormData(form)), credentials: "same-origin"})
          .then(function(response) { return response.text(); })
          .then(function(text) {
            var xml = text ? new DOMParser().parseFromString(text, "text/xml") : null;
            var errors = xml ? xml.getElementsByTagName("error") : [];
            if (errors.length > 0) {
              for (var k = 0; k < errors.length; k++) {
                var id = errors[k].getAttribute("id");
                var span = document.getElementById("error_" + id + suffix) || document.getElementById("error_" + id);
                if (span) span.textContent = errors[k].textContent;
              }
              return;
            }
            var redirect = xml ? xml.getElementsByTagName("redirect") : [];
            if (redirect.length > 0) {
              window.location.href = redirect[0].textContent;
            } else {
              window.location.reload();
            }
          });
      });
    }
  })();
</script>
