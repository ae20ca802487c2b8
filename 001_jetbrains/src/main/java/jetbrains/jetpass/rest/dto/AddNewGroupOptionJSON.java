/*
 * Describes an access-grant option that creates a group, carrying a group name plus nested project
 * and role DTOs on top of the parent option's fields. Its string form extends the parent's:
 * appendFields lets the parent write first, then appends its own non-null fields using the shared
 * comma flag.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "addNewGroupOption")
@XmlAccessorType(XmlAccessType.FIELD)
public class AddNewGroupOptionJSON extends AccessGrantOptionJSON {

  @XmlElement(name = "groupName")
  private String groupName;

  @XmlElement(name = "project")
  private ProjectJSON project;

  @XmlElement(name = "role")
  private RoleJSON role;

  @Nullable
  public String getGroupName() {
    return groupName;
  }

  @Nullable
  public ProjectJSON getProject() {
    return project;
  }

  @Nullable
  public RoleJSON getRole() {
    return role;
  }

  @XmlTransient
  public void setGroupName(@Nullable String value) {
    this.groupName = value;
  }

  @XmlTransient
  public void setProject(@Nullable ProjectJSON value) {
    this.project = value;
  }

  @XmlTransient
  public void setRole(@Nullable RoleJSON value) {
    this.role = value;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    append(sb);
    return sb.toString();
  }

  /**
   * Uses the same bracing as the parent; the field content comes from this class's appendFields.
   */
  @Override
  public StringBuilder append(StringBuilder sb) {
    sb.append('{');
    appendFields(sb, true);
    sb.append('}');
    return sb;
  }

  @Override
  protected boolean appendFields(StringBuilder sb, boolean first) {
    // Parent fields go first, and the returned flag tells whether a comma is needed before
    // groupName.
    first = super.appendFields(sb, first);
    if (groupName != null) {
      if (first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('"').append("groupName").append("\": ");
      sb.append('"').append(groupName).append('"');
    }
    if (project != null) {
      if (first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('"').append("project").append("\": ");
      // The nested DTO writes its own braces, so the output nests as an object, e.g. "project":
      // {...}.
      project.append(sb);
    }
    if (role != null) {
      if (first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('"').append("role").append("\": ");
      role.append(sb);
    }
    return first;
  }

}
