/*
 * Carries an optional project and role as a grant option that JAXB reads and writes through its
 * annotated fields, and renders itself as a JSON-like string. toString builds on append, which
 * wraps appendFields in braces. appendFields first lets the parent class write its own properties,
 * then adds project and role, and each of those writes itself through its own append.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "grantRoleOption")
@XmlAccessorType(XmlAccessType.FIELD)
public class GrantRoleOptionJSON extends AccessGrantOptionJSON {
  @XmlElement(name = "project")
  private ProjectJSON project;
  @XmlElement(name = "role")
  private RoleJSON role;

  @Nullable
  public ProjectJSON getProject() {
    return project;
  }

  @Nullable
  public RoleJSON getRole() {
    return role;
  }

  @XmlTransient
  public void setProject(@Nullable ProjectJSON project) {
    this.project = project;
  }

  @XmlTransient
  public void setRole(@Nullable RoleJSON role) {
    this.role = role;
  }

  @Override
  public String toString() {
    return append(new StringBuilder()).toString();
  }

  public StringBuilder append(final StringBuilder builder) {
    builder.append('{');
    appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  /**
   * Takes and returns the "nothing written yet" flag so parent and child output chain together: a
   * comma goes before a property only when something already precedes it. Null fields are skipped
   * entirely, so an object with nothing set renders as {} if the parent also writes nothing.
   */
  protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
    firstProperty = super.appendFields(builder, firstProperty);
    if (project != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("project").append("\": ");
      project.append(builder);
    }
    if (role != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("role").append("\": ");
      role.append(builder);
    }
    return firstProperty;
  }
}
