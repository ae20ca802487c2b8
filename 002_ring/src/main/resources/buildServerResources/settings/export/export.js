/*
 * Export dialog of the Synchronization tab. RingExport.open(url) loads the dialog (GET url, the export
 * controller's page) into #ringExportDialog and shows it. Its first form is posted with fetch; the
 * controller answers with XML <errors><error id="X">message</error></errors>: each message goes into
 * the element "error_X" of the dialog (or "error_export" when there is none). No errors: the tab
 * reloads to show the export counts. An element with class "ringExportClose" hides the dialog.
 */
var RingExport = {
  open: function(url) {
    var dialog = document.getElementById("ringExportDialog");
    fetch(url, {credentials: "same-origin"})
      .then(function(response) { return response.text(); })
      .then(function(html) {
        dialog.innerHTML = html;
        dialog.style.display = "block";
        var closers = dialog.getElementsByClassName("ringExportClose");
        for (var i = 0; i < closers.length; i++) {
          closers[i].addEventListener("click", RingExport.close);
        }
        var form = dialog.getElementsByTagName("form")[0];
        if (form) form.addEventListener("submit", RingExport.submit);
      });
  },

  close: function() {
    var dialog = document.getElementById("ringExportDialog");
    dialog.style.display = "none";
    dialog.innerHTML = "";
  },

  submit: function(event) {
    event.preventDefault();
    var form = event.target;
    var dialog = document.getElementById("ringExportDialog");
    var spans = dialog.getElementsByClassName("error");
    for (var i = 0; i < spans.length; i++) spans[i].textContent = "";
    var buttons = form.querySelectorAll("input[type=submit]");
    for (var j = 0; j < buttons.length; j++) buttons[j].disabled = true;
    fetch(form.action, {method: "POST", body: new URLSearchParams(new FormData(form)), credentials: "same-origin"})
      .then(function(response) { return response.text().then(function(text) { return {status: response.status, text: text}; }); })
      .then(function(answer) {
        for (var j = 0; j < buttons.length; j++) buttons[j].disabled = false;
        var xml = answer.text ? new DOMParser().parseFromString(answer.text, "text/xml") : null;
        var errors = xml ? xml.getElementsByTagName("error") : [];
        if (errors.length === 0 && answer.status !== 200) {
          RingExport.showError("export", answer.status + " " + answer.text);
          return;
        }
        if (errors.length === 0) {
          window.location.reload();
          return;
        }
        for (var k = 0; k < errors.length; k++) {
          RingExport.showError(errors[k].getAttribute("id"), errors[k].textContent);
        }
      });
  },

  showError: function(id, message) {
    var element = document.getElementById("error_" + id) || document.getElementById("error_export");
    if (element) element.textContent = (element.textContent ? element.textContent + " " : "") + message;
  }
};
