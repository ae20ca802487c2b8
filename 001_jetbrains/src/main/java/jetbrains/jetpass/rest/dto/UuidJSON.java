/*
 * Carries a bare identifier, an id plus alias ids and aliases, for any IdItem, and is bound to XML
 * through JAXB fields and to JSON through Jackson. It follows the same pattern as the richer DTOs:
 * a copy constructor, setters that copy into fresh lists, JSON-like toString output through
 * appendFields, and equality by id alone.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.IdItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "uuid")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = UuidJSON.class)
public class UuidJSON implements IdItem {
  @XmlElement(name = "id")
  private String id;
  @XmlElement(name = "aliasIds")
  private List<String> aliasIds;
  @XmlElement(name = "aliases")
  private List<AliasJSON> aliases;

  public UuidJSON() {
  }

  public UuidJSON(@NotNull IdItem that) {
    setId(that.getId());
    // setAliasIds is called even when the source returns null, so aliasIds ends up as an empty
    // list. Aliases, by contrast, stay null when the source has none.
    setAliasIds(that.getAliasIds());
    if (that.getAliases() != null) {
      final List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
      for (Alias it : that.getAliases()) {
        aggregated.add(new AliasJSON(it));
      }
      setAliases(aggregated);
    }
  }

  @Override
  @Nullable
  public String getId() {
    return id;
  }

  @Override
  @Nullable
  public Iterable<String> getAliasIds() {
    return aliasIds;
  }

  @Override
  @Nullable
  public Iterable<AliasJSON> getAliases() {
    return aliases;
  }

  @XmlTransient
  public void setId(@Nullable String id) {
    this.id = id;
  }

  /**
   * Copies the ids into a new list; null gives an empty list, which toString prints as [].
   */
  @XmlTransient
  public void setAliasIds(@Nullable Iterable<String> aliasIds) {
    this.aliasIds = new ArrayList<String>();
    if (aliasIds != null) {
      for (String it : aliasIds) {
        this.aliasIds.add(it);
      }
    }
  }

  @XmlTransient
  public void setAliases(@Nullable Iterable<AliasJSON> aliases) {
    this.aliases = new ArrayList<AliasJSON>();
    if (aliases != null) {
      for (AliasJSON it : aliases) {
        this.aliases.add(it);
      }
    }
  }

  @Override
  public String toString() {
    return append(new StringBuilder()).toString();
  }

  public StringBuilder append(final StringBuilder builder) {
    builder.append('{');
    appendFields(builder, true);
    return builder.append('}');
  }

  /**
   * Returns whether nothing has been written yet, so a subclass can place its first separator
   * correctly.
   */
  protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
    if (id != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("id").append("\": ");
      builder.append('\"').append(id).append('\"');
    }
    if (aliasIds != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("aliasIds").append("\": ");
      builder.append('[');
      boolean firstV = true;
      for (String v : aliasIds) {
        if (firstV) {
          firstV = false;
        } else {
          builder.append(", ");
        }
        // Each alias id is quoted as it is, without escaping.
        builder.append('\"').append(v).append('\"');
      }
      builder.append(']');
    }
    if (aliases != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('\"').append("aliases").append("\": ");
      builder.append('[');
      boolean firstV = true;
      for (AliasJSON v : aliases) {
        if (firstV) {
          firstV = false;
        } else {
          builder.append(", ");
        }
        v.append(builder);
      }
      builder.append(']');
    }
    return firstProperty;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    // Accepts any IdItem, and equality rests on a non-null id alone; with a null id, the object
    // equals only itself.
    if (!(o instanceof IdItem)) return false;

    final IdItem that = (IdItem) o;
    if (getId() != null && getId().equals(that.getId())) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (getId() == null) {
      return System.identityHashCode(this);
    }

    int result = 0;
    result = result*31 + getId().hashCode();
    return result;
  }

  @NotNull
  public static UuidJSON wrap(@NotNull IdItem that) {
    if (that instanceof UuidJSON) {
      return (UuidJSON) that;
    }
    return new UuidJSON(that);
  }
}
