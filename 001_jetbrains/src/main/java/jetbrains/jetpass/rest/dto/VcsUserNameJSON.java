/*
 * Carries one VCS user name as a JAXB-bound DTO, copying it from any VCSUserName and rendering it
 * as JSON-like text. toString delegates to append, which wraps the output of appendFields in
 * braces.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.VCSUserName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "vcsUserName")
@XmlAccessorType(XmlAccessType.FIELD)
public class VcsUserNameJSON implements VCSUserName {
  @XmlElement(name = "name")
  private String name;

  public VcsUserNameJSON() {
  }

  public VcsUserNameJSON(@NotNull VCSUserName that) {
    setName(that.getName());
  }

  @Nullable
  @Override
  public String getName() {
    return this.name;
  }

  @XmlTransient
  public void setName(@Nullable String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    // Starts from an empty builder, so a name of bob yields {"name": "bob"}.
    return append(new StringBuilder()).toString();
  }

  public StringBuilder append(StringBuilder builder) {
    builder.append('{');
    appendFields(builder, true);
    builder.append('}');

    return builder;
  }

  /**
   * Returns the updated firstProperty flag so a subclass can chain its own fields: the comma goes before
   * every field but the first one written.
   */
  protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
    // A null name is skipped, so the object then prints as {}.
    if (this.name != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }

      builder.append('"').append("name").append("\": ");
      builder.append('"').append(this.name).append('"');
    }

    return firstProperty;
  }

  @NotNull
  public static VcsUserNameJSON wrap(@NotNull VCSUserName that) {
   // Returns the argument itself when it is already this DTO; otherwise the name is copied through
   // the constructor.
   return that instanceof VcsUserNameJSON ? (VcsUserNameJSON)that : new VcsUserNameJSON(that);
  }
}
