/*
 * Pairs an inherited permission value with a user, extends DashboardPermissionJSON, and is mapped
 * by JAXB under userDashboardPermission. The copy constructor and wrap convert any
 * UserDashboardPermission, keeping only the user's id in a new UserJSON. toString prints the
 * inherited fields before the user, and equals and hashCode work from the id only.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.dashboard.UserDashboardPermission;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JSON-aware implementation of {@code UserDashboardPermission}.
 */
@XmlRootElement(name = "userDashboardPermission")
@XmlAccessorType(XmlAccessType.FIELD)
public class UserDashboardPermissionJSON extends DashboardPermissionJSON implements UserDashboardPermission {
  @XmlElement(name = "user")
  private UserJSON user;

  public UserDashboardPermissionJSON() {
  }

  /**
   * Copies the id, the alias ids, each alias as a new AliasJSON, and the permission through
   * inherited setters. A null alias list leaves the aliases unset.
   */
  public UserDashboardPermissionJSON(@NotNull UserDashboardPermission that) {
    setId(that.getId());
    setAliasIds(that.getAliasIds());
    if (that.getAliases() != null) {
      List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
      for (Alias it : that.getAliases()) {
        aggregated.add(new AliasJSON(it));
      }
      setAliases(aggregated);
    }
    setPermission(that.getPermission());
    if (that.getUser() != null) {
      // The user is reduced to a new UserJSON that holds only its id.
      UserJSON ref = new UserJSON();
      ref.setId(that.getUser().getId());
      setUser(ref);
    }
  }

  /**
   * {@inheritDoc}
   */

  @Override
  @Nullable
  public UserJSON getUser() {
    return user;
  }

  @XmlTransient
  public void setUser(@Nullable UserJSON user) {
    this.user = user;
  }

  @Override
  public String toString() {
    return append(new StringBuilder()).toString();
  }

  @Override
  public StringBuilder append(StringBuilder builder) {
    builder.append('{');
    appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  @Override
  protected boolean appendFields(StringBuilder builder, boolean first) {
    // The flag returned by the superclass decides whether the user needs a leading comma.
    first = super.appendFields(builder, first);
    if (user != null) {
      if (first) {
        first = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("user").append("\": ");
      user.append(builder);
    }
    return first;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Matches any UserDashboardPermission with the same non-null id, while objects without an id
    // equal only themselves.
    if (!(o instanceof UserDashboardPermission)) {
      return false;
    }
    UserDashboardPermission that = (UserDashboardPermission)o;
    if (getId() != null && getId().equals(that.getId())) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the identity hash when the id is null, in line with equals; otherwise it uses the id's
    // own hash, since 31 * 0 adds nothing.
    if (getId() == null) {
      return System.identityHashCode(this);
    }
    int result = 0;
    result = 31 * result + getId().hashCode();
    return result;
  }

  /**
   * Wraps specified {@code UserDashboardPermission} object.
   */
  @NotNull
  public static UserDashboardPermissionJSON wrap(@NotNull UserDashboardPermission that) {
    // An existing instance is returned unchanged, and any other implementation is copied.
    if (that instanceof UserDashboardPermissionJSON) {
      return (UserDashboardPermissionJSON)that;
    }
    return new UserDashboardPermissionJSON(that);
  }
}
