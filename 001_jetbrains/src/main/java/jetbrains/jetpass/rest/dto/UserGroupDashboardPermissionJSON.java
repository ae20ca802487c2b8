/*
 * Pairs an inherited permission value with a user group, extends DashboardPermissionJSON, and is
 * mapped by JAXB under userGroupDashboardPermission. The copy constructor and wrap convert any
 * UserGroupDashboardPermission, reducing the group to a new UserGroupJSON that holds only its id.
 * toString writes the inherited fields and then the group's own braced text, and equality depends
 * only on the id.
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
import jetbrains.jetpass.api.dashboard.UserGroupDashboardPermission;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JSON-aware implementation of {@code UserGroupDashboardPermission}.
 */
@XmlRootElement(name = "userGroupDashboardPermission")
@XmlAccessorType(XmlAccessType.FIELD)
public class UserGroupDashboardPermissionJSON extends DashboardPermissionJSON implements UserGroupDashboardPermission {
  /**
   * When built by the copy constructor this holds only the group id; when set directly it holds
   * whatever object the caller passes.
   */
  @XmlElement(name = "userGroup")
  private UserGroupJSON userGroup;

  public UserGroupDashboardPermissionJSON() {
  }

  /**
   * Copies in the order id, alias ids, aliases turned one by one into AliasJSON, permission, then
   * the group reference. A null alias list or a null group leaves that field null.
   */
  public UserGroupDashboardPermissionJSON(@NotNull UserGroupDashboardPermission that) {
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
    if (that.getUserGroup() != null) {
      UserGroupJSON ref = new UserGroupJSON();
      ref.setId(that.getUserGroup().getId());
      setUserGroup(ref);
    }
  }

  /**
   * {@inheritDoc}
   */

  @Override
  @Nullable
  public UserGroupJSON getUserGroup() {
    return userGroup;
  }

  @XmlTransient
  public void setUserGroup(@Nullable UserGroupJSON userGroup) {
    this.userGroup = userGroup;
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
    // Passing on the flag from the superclass keeps the separators right, so if the superclass
    // wrote nothing, userGroup starts without a comma.
    first = super.appendFields(builder, first);
    if (userGroup != null) {
      if (first) {
        first = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("userGroup").append("\": ");
      userGroup.append(builder);
    }
    return first;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Equal to any UserGroupDashboardPermission whose id matches this object's non-null id; two
    // objects without ids are equal only when they are the same instance.
    if (!(o instanceof UserGroupDashboardPermission)) {
      return false;
    }
    UserGroupDashboardPermission that = (UserGroupDashboardPermission)o;
    if (getId() != null && getId().equals(that.getId())) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Falls back to the identity hash when there is no id, so objects that are equal still share a
    // hash.
    if (getId() == null) {
      return System.identityHashCode(this);
    }
    int result = 0;
    result = 31 * result + getId().hashCode();
    return result;
  }

  /**
   * Wraps specified {@code UserGroupDashboardPermission} object.
   */
  @NotNull
  public static UserGroupDashboardPermissionJSON wrap(@NotNull UserGroupDashboardPermission that) {
    if (that instanceof UserGroupDashboardPermissionJSON) {
      return (UserGroupDashboardPermissionJSON)that;
    }
    return new UserGroupDashboardPermissionJSON(that);
  }
}
