// Stand-in for the host's API: form errors, written into the XML response as <errors><error id="..">message</error></errors>.
package jetbrains.buildServer.controllers;

import java.util.ArrayList;
import java.util.List;

import jetbrains.buildServer.serverSide.InvalidProperty;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ActionErrors {
  @NotNull private final List<String[]> myErrors = new ArrayList<String[]>();

  public void addError(@NotNull String id, @Nullable String message) {
    myErrors.add(new String[]{id, message == null ? "" : message});
  }

  public void addError(@NotNull InvalidProperty property) {
    addError(property.getPropertyName(), property.getInvalidReason());
  }

  public boolean hasErrors() {
    return !myErrors.isEmpty();
  }

  public boolean hasNoErrors() {
    return myErrors.isEmpty();
  }

  public void serialize(@NotNull Element xmlResponse) {
    final Element errors = new Element("errors");
    for (String[] error : myErrors) {
      errors.addContent(new Element("error").setAttribute("id", error[0]).setText(error[1]));
    }
    xmlResponse.addContent(errors);
  }
}
