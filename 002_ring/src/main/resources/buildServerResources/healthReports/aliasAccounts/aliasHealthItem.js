/*
 * The buttons of the alias users and alias user groups health items (aliasUserHealthItem.jsp,
 * aliasUserGroupHealthItem.jsp): posts the form, shows what the controller answers, if anything, and
 * reloads the page. Returns false so that the browser does not submit the form itself.
 */
function ringAliasAction(form) {
  fetch(form.getAttribute("action"), {method: "POST", body: new URLSearchParams(new FormData(form)), credentials: "same-origin"})
    .then(function(response) { return response.text(); })
    .then(function(text) {
      if (text) alert(text);
      window.location.reload();
    });
  return false;
}
