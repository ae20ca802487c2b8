/*
 * Binding a project of this server to a project of the accounts server, from the project's tab and from
 * the quick fix of the "not matched" health item. The forms post to /hubPlugin/projectRingSettings.html,
 * which answers with XML: <errors><error id="..">..</error></errors>, or nothing on success.
 */
window.ProjectRingSettings = window.ProjectRingSettings || {
  /**
   * Posts the form; shows the errors in its element of class "error", or reloads the page.
   * Returns false so that the browser does not submit the form itself.
   */
  submit: function(form) {
    var errorElement = form.querySelector(".error");
    if (errorElement) errorElement.textContent = "";
    fetch(form.action, {method: "POST", body: new URLSearchParams(new FormData(form)), credentials: "same-origin"})
      .then(function(response) { return response.text(); })
      .then(function(text) {
        var xml = text ? new DOMParser().parseFromString(text, "text/xml") : null;
        var errors = xml ? xml.getElementsByTagName("error") : [];
        if (errors.length === 0) {
          window.location.reload();
          return;
        }
        var messages = [];
        for (var i = 0; i < errors.length; i++) messages.push(errors[i].textContent);
        if (errorElement) errorElement.textContent = messages.join("; ");
      });
    return false;
  },

  /**
   * Puts the quick fix that the URL answers with into the element.
   */
  loadQuickFix: function(url, element) {
    fetch(url, {credentials: "same-origin"})
      .then(function(response) { return response.text(); })
      .then(function(html) { element.innerHTML = html; });
  }
};
