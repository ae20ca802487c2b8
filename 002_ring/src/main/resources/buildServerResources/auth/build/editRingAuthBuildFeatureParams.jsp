<%--
  Fields of the accounts server authentication build feature (RingAuthBuildFeature), inside the host's
  form that edits a build feature. Model: featureParameters (the feature's parameters, name to value)
  and featureErrors (parameter name to the reason it was refused), both set by the host.
--%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="params" value="${featureParameters}"/>

<div id="ringAuthBuildFeature">
  <p>
    Authenticate the build as:
    <label><input type="radio" name="type" value="user" ${params['type'] == 'user' ? 'checked' : ''}/> a user</label>
    <label><input type="radio" name="type" value="service" ${params['type'] == 'service' ? 'checked' : ''}/> a service</label>
    <span class="error" id="error_type"><c:out value="${featureErrors['type']}"/></span>
  </p>
  <p>
    <label for="auth-id">Username (user) or service ID (service):</label>
    <input type="text" id="auth-id" name="auth-id" size="40" value="<c:out value='${params["auth-id"]}'/>"/>
    <span class="error" id="error_auth-id"><c:out value="${featureErrors['auth-id']}"/></span>
  </p>
  <p>
    <label for="pwd">Password (user) or service secret (service):</label>
    <input type="password" id="pwd" name="pwd" size="40" value="<c:out value='${params["pwd"]}'/>"/>
    <span class="error" id="error_pwd"><c:out value="${featureErrors['pwd']}"/></span>
  </p>
  <p>
    <label for="scope">Scope (services the token is for), one per line:</label><br/>
    <textarea id="scope" name="scope" rows="3" cols="60"><c:out value="${params['scope']}"/></textarea>
    <span class="error" id="error_scope"><c:out value="${featureErrors['scope']}"/></span>
  </p>
</div>
