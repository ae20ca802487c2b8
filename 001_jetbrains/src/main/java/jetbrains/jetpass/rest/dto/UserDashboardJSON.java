/*
 * Links a user to a dashboard with a favorite flag and an ordinal, extends UuidJSON for the
 * inherited id and alias data, and is mapped by JAXB under userDashboard. The copy constructor and
 * wrap convert any UserDashboard, reducing the dashboard and the user to new objects that hold
 * only their ids. toString prints the inherited fields and then the four own fields. equals and
 * hashCode compare by id alone.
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
import jetbrains.jetpass.api.dashboard.UserDashboard;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JSON-aware implementation of {@code UserDashboard}.
 */
@XmlRootElement(name = "userDashboard")
@XmlAccessorType(XmlAccessType.FIELD)
public class UserDashboardJSON extends UuidJSON implements UserDashboard {
  /**
   * When built by the copy constructor, this object carries only the dashboard id.
   */
  @XmlElement(name = "dashboard")
  private DashboardJSON dashboard;

  @XmlElement(name = "user")
  private UserJSON user;

  @XmlElement(name = "favorite")
  private Boolean favorite;

  @XmlElement(name = "ordinal")
  private Integer ordinal;

  public UserDashboardJSON() {
  }

  /**
   * Copies the inherited id and alias ids first, then turns each alias into a new AliasJSON. A
   * null alias list leaves the aliases unset rather than empty.
   */
  public UserDashboardJSON(@NotNull UserDashboard that) {
    setId(that.getId());
    setAliasIds(that.getAliasIds());
    if (that.getAliases() != null) {
      List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
      for (Alias it : that.getAliases()) {
        aggregated.add(new AliasJSON(it));
      }
      setAliases(aggregated);
    }
    if (that.getDashboard() != null) {
      // Only the id is carried over, so the new object refers to the dashboard without copying any
      // of its other data.
      DashboardJSON ref = new DashboardJSON();
      ref.setId(that.getDashboard().getId());
      setDashboard(ref);
    }
    if (that.getUser() != null) {
      UserJSON ref = new UserJSON();
      ref.setId(that.getUser().getId());
      setUser(ref);
    }
    setFavorite(that.isFavorite());
    setOrdinal(that.getOrdinal());
  }

  /**
   * {@inheritDoc}
   */

  @Override
  @Nullable
  public DashboardJSON getDashboard() {
    return dashboard;
  }

  /**
   * {@inheritDoc}
   */

  @Override
  @Nullable
  public UserJSON getUser() {
    return user;
  }

  /**
   * {@inheritDoc}
   */

  @Override
  @Nullable
  public Boolean isFavorite() {
    return favorite;
  }

  /**
   * {@inheritDoc}
   */

  @Override
  @Nullable
  public Integer getOrdinal() {
    return ordinal;
  }

  @XmlTransient
  public void setDashboard(@Nullable DashboardJSON dashboard) {
    this.dashboard = dashboard;
  }

  @XmlTransient
  public void setUser(@Nullable UserJSON user) {
    this.user = user;
  }

  @XmlTransient
  public void setFavorite(@Nullable Boolean favorite) {
    this.favorite = favorite;
  }

  @XmlTransient
  public void setOrdinal(@Nullable Integer ordinal) {
    this.ordinal = ordinal;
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
    // The inherited fields print first, then the dashboard and the user each append their own
    // braced text nested inside this one.
    first = super.appendFields(builder, first);
    if (dashboard != null) {
      if (first) {
        first = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("dashboard").append("\": ");
      dashboard.append(builder);
    }
    if (user != null) {
      if (first) {
        first = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("user").append("\": ");
      user.append(builder);
    }
    if (favorite != null) {
      if (first) {
        first = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("favorite").append("\": ");
      builder.append(favorite);
    }
    if (ordinal != null) {
      if (first) {
        first = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("ordinal").append("\": ");
      builder.append(ordinal);
    }
    return first;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Any UserDashboard implementation can be equal to this object, not just this class.
    if (!(o instanceof UserDashboard)) {
      return false;
    }
    UserDashboard that = (UserDashboard)o;
    // Equality rests on the id alone, and with a null id only the same instance is equal, which
    // matches the identity hash below.
    if (getId() != null && getId().equals(that.getId())) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Without an id the hash is the identity hash, so setting an id later changes the hash.
    if (getId() == null) {
      return System.identityHashCode(this);
    }
    int result = 0;
    // Starting from 0, this gives 31 * 0 plus the id's hash, which equals the id's own hash code.
    result = 31 * result + getId().hashCode();
    return result;
  }

  /**
   * Wraps specified {@code UserDashboard} object.
   */
  @NotNull
  public static UserDashboardJSON wrap(@NotNull UserDashboard that) {
    // Returns the argument itself when it is already this type, and no reduction to ids happens
    // then; otherwise it copies the argument.
    if (that instanceof UserDashboardJSON) {
      return (UserDashboardJSON)that;
    }
    return new UserDashboardJSON(that);
  }
}
