<%--
  Field of the "LDAP login" export option (LdapExporterFactory), inside the export dialog's form: the
  accounts server's LDAP authentication module the exported users are linked to.
--%>
<%@ page contentType="text/html;charset=UTF-8" %>
<div>
  <label for="ldapAuthModuleId">ID of the accounts server's LDAP authentication module:</label>
  <input type="text" id="ldapAuthModuleId" name="ldap:ldapAuthModuleId" size="40"/>
  <span class="error" id="error_ldap:ldapAuthModuleId"></span>
</div>
