/*
 * Holds one project's Ring resource id and reads it from, or writes it to, a settings XML element
 * through the projectResourceId attribute. Loading and setting both pass through the setter, so
 * the root project keeps a null id whatever the XML holds.
 */
package com.jetbrains.teamcity.ring.resources;

import com.jetbrains.teamcity.ring.RingId;

import jetbrains.buildServer.serverSide.SProject;
import jetbrains.buildServer.serverSide.settings.ProjectSettings;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RingProjectSettings implements ProjectSettings {
  @NotNull private static final String PROJECT_RESOURCE_ID_ATTRIBUTE = "projectResourceId";

  /**
   * Fixed at construction from the project id and consulted by every later call to the setter.
   */
  private final boolean myIsRootProject;
  @Nullable private RingId myProjectResourceId;

  public RingProjectSettings(String projectId) {
    myIsRootProject = SProject.ROOT_PROJECT_ID.equals(projectId);
  }

  @Nullable
  public RingId getProjectResourceId() {
    return myProjectResourceId;
  }

  public void setProjectResourceId(@Nullable RingId projectResourceId) {
    // the root project never has a resource id
    myProjectResourceId = myIsRootProject ? null : projectResourceId;
  }

  @Override
  public void readFrom(@NotNull Element rootElement) {
    // Goes through the setter rather than the field, so a value loaded for the root project is
    // discarded too.
    setProjectResourceId(RingId.createFrom(rootElement.getAttributeValue(PROJECT_RESOURCE_ID_ATTRIBUTE)));
  }

  @Override
  public void writeTo(@NotNull Element parentElement) {
    // A null id writes nothing at all rather than an empty attribute.
    setAttribute(parentElement, PROJECT_RESOURCE_ID_ATTRIBUTE, myProjectResourceId == null ? null : myProjectResourceId.getId());
  }

  private static void setAttribute(@NotNull Element parentElement, @NotNull String attributeName, @Nullable String attributeValue) {
    if (attributeValue != null) {
      parentElement.setAttribute(attributeName, attributeValue);
    }
  }

  @Override
  public void dispose() {
    // Only the cached id is cleared; the root-project flag is final and stays as it was.
    myProjectResourceId = null;
  }
}
