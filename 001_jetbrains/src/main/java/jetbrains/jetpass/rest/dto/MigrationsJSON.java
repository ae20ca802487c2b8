/*
 * Represents a migration in a JAXB-bound object with an id, alias ids, aliases and an applied
 * flag. It can be created empty or from any Migration, in which case each Alias is converted into
 * an AliasJSON. wrap reuses an existing MigrationsJSON. toString gives JSON-like text of the
 * non-null values, with each alias rendered by its own append. equals and hashCode depend only on
 * the id.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.settings.Migration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "migrations")
@XmlAccessorType(XmlAccessType.FIELD)
public class MigrationsJSON implements Migration {
  @XmlElement(name = "id")
  private java.lang.String id;
  @XmlElement(name = "aliasIds")
  private java.util.List<java.lang.String> aliasIds;
  @XmlElement(name = "aliases")
  private java.util.List<AliasJSON> aliases;
  @XmlElement(name = "applied")
  private java.lang.Boolean applied;

  public MigrationsJSON() {
  }

  /**
   * aliasIds is always set, so a null source gives an empty list. aliases is set only when the
   * source has some, so it can stay null and be left out of toString.
   */
  public MigrationsJSON(@NotNull final Migration that) {
    setId(that.getId());
    setAliasIds(that.getAliasIds());
    if (that.getAliases() != null) {
      final java.util.List<AliasJSON> aggregated = new java.util.ArrayList<AliasJSON>();
      for (final Alias it : that.getAliases()) {
        aggregated.add(new AliasJSON(it));
      }
      setAliases(aggregated);
    }
    // Copies the applied flag as a Boolean, so null stays distinct from false.
    setApplied(that.isApplied());
  }

  @Nullable
  public java.lang.String getId() {
    return id;
  }

  @Nullable
  public Iterable<java.lang.String> getAliasIds() {
    return aliasIds;
  }

  @Nullable
  public Iterable<AliasJSON> getAliases() {
    return aliases;
  }

  @Nullable
  public java.lang.Boolean isApplied() {
    return applied;
  }

  @XmlTransient
  public void setId(@Nullable final java.lang.String id) {
    this.id = id;
  }

  @XmlTransient
  public void setAliasIds(@Nullable final Iterable<java.lang.String> aliasIds) {
    this.aliasIds = new java.util.ArrayList<java.lang.String>();
    if (aliasIds != null) {
      for (final java.lang.String it : aliasIds) {
        this.aliasIds.add(it);
      }
    }
  }

  @XmlTransient
  public void setAliases(@Nullable final Iterable<AliasJSON> aliases) {
    this.aliases = new java.util.ArrayList<AliasJSON>();
    if (aliases != null) {
      for (final AliasJSON it : aliases) {
        this.aliases.add(it);
      }
    }
  }

  @XmlTransient
  public void setApplied(@Nullable final java.lang.Boolean applied) {
    this.applied = applied;
  }

  public java.lang.String toString() {
    return append(new java.lang.StringBuilder()).toString();
  }

  public java.lang.StringBuilder append(final java.lang.StringBuilder builder) {
    builder.append('{');
    final boolean firstProperty = appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  /**
   * Writes id, aliasIds, aliases and applied in that order, skipping nulls. Example: id "v2",
   * aliasIds ["x"], a null aliases and applied false give "id": "v2", "aliasIds": ["x"],
   * "applied": false.
   */
  protected boolean appendFields(final java.lang.StringBuilder builder, boolean firstProperty) {
    if (id != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("id").append("\": ");
      builder.append('"').append(id).append('"');
    }
    if (aliasIds != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("aliasIds").append("\": ");
      builder.append('[');
      boolean firstV = true;
      for (final java.lang.String v : aliasIds) {
        if (firstV) {
          firstV = false;
        } else {
          builder.append(", ");
        }
        builder.append('"').append(v).append('"');
      }
      builder.append(']');
    }
    if (aliases != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("aliases").append("\": ");
      builder.append('[');
      boolean firstV = true;
      for (final AliasJSON v : aliases) {
        if (firstV) {
          firstV = false;
        } else {
          builder.append(", ");
        }
        // Each alias appends into the same builder, so its text is nested in place.
        v.append(builder);
      }
      builder.append(']');
    }
    if (applied != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("applied").append("\": ");
      builder.append(applied);
    }
    return firstProperty;
  }

  @Override
  public boolean equals(final java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Migration)) {
      return false;
    }
    final Migration that = (Migration)o;
    if (((getId() != null) && getId().equals(that.getId()))) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    if ((getId() == null)) {
      return java.lang.System.identityHashCode(this);
    }
    int result = 0;
    result = ((result * 31) + getId().hashCode());
    return result;
  }

  @NotNull
  public static MigrationsJSON wrap(@NotNull final Migration that) {
    if (that instanceof MigrationsJSON) {
      return MigrationsJSON.class.cast(that);
    }
    return new MigrationsJSON(that);
  }
}
