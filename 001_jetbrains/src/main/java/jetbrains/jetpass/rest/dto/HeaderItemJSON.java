/*
 * Describes a header entry (id, alias ids, aliases, name, URLs, application name and vendor) as a
 * JAXB-bound transfer object that can be copied from any HeaderItem. The copy constructor routes
 * every value through the setters and converts each alias into an AliasJSON, so the object holds
 * its own lists. append and appendFields render the non-null fields as a JSON-like string, and
 * equality and hashing rest on the id alone.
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
import jetbrains.jetpass.api.HeaderItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "headerItem")
@XmlAccessorType(XmlAccessType.FIELD)
public class HeaderItemJSON implements HeaderItem {
  @XmlElement(name = "id")
  private String id;
  @XmlElement(name = "aliasIds")
  private List<String> aliasIds;
  @XmlElement(name = "aliases")
  private List<AliasJSON> aliases;
  @XmlElement(name = "name")
  private String name;
  @XmlElement(name = "homeUrl")
  private String homeUrl;
  @XmlElement(name = "iconUrl")
  private String iconUrl;
  @XmlElement(name = "applicationName")
  private String applicationName;
  @XmlElement(name = "vendor")
  private String vendor;

  public HeaderItemJSON() {
  }

  /**
   * Aliases are copied only when the source has them, and a null getAliases leaves the field null.
   * Alias ids, by contrast, always become a list, because setAliasIds never leaves its field null.
   */
  public HeaderItemJSON(@NotNull final HeaderItem that) {
    setId(that.getId());
    setAliasIds(that.getAliasIds());
    if (that.getAliases() != null) {
      List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
      for (Alias it : that.getAliases()) {
        aggregated.add(new AliasJSON(it));
      }
      setAliases(aggregated);
    }
    setName(that.getName());
    setHomeUrl(that.getHomeUrl());
    setIconUrl(that.getIconUrl());
    setApplicationName(that.getApplicationName());
    setVendor(that.getVendor());
  }

  @Nullable
  public String getId() {
    return id;
  }

  /**
   * Returns the internal list itself, typed as an Iterable. The no-argument constructor leaves it
   * null until setAliasIds runs.
   */
  @Nullable
  public Iterable<String> getAliasIds() {
    return aliasIds;
  }

  @Nullable
  public Iterable<AliasJSON> getAliases() {
    return aliases;
  }

  @Nullable
  public String getName() {
    return name;
  }

  @Nullable
  public String getHomeUrl() {
    return homeUrl;
  }

  @Nullable
  public String getIconUrl() {
    return iconUrl;
  }

  @Nullable
  public String getApplicationName() {
    return applicationName;
  }

  @Nullable
  public String getVendor() {
    return vendor;
  }

  @XmlTransient
  public void setId(@Nullable final String id) {
    this.id = id;
  }

  /**
   * Replaces the field with a fresh ArrayList filled from the iterable, so later changes to the
   * caller's collection don't show up here. A null argument yields an empty list, not null.
   */
  @XmlTransient
  public void setAliasIds(@Nullable final Iterable<String> aliasIds) {
    this.aliasIds = new ArrayList<String>();
    if (aliasIds != null) {
      for (String it : aliasIds) {
        this.aliasIds.add(it);
      }
    }
  }

  /**
   * Follows the same copy-into-a-new-list rule as setAliasIds. The AliasJSON elements themselves
   * are shared, not copied.
   */
  @XmlTransient
  public void setAliases(@Nullable final Iterable<AliasJSON> aliases) {
    this.aliases = new ArrayList<AliasJSON>();
    if (aliases != null) {
      for (AliasJSON it : aliases) {
        this.aliases.add(it);
      }
    }
  }

  @XmlTransient
  public void setName(@Nullable final String name) {
    this.name = name;
  }

  @XmlTransient
  public void setHomeUrl(@Nullable final String homeUrl) {
    this.homeUrl = homeUrl;
  }

  @XmlTransient
  public void setIconUrl(@Nullable final String iconUrl) {
    this.iconUrl = iconUrl;
  }

  @XmlTransient
  public void setApplicationName(@Nullable final String applicationName) {
    this.applicationName = applicationName;
  }

  @XmlTransient
  public void setVendor(@Nullable final String vendor) {
    this.vendor = vendor;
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
   * Writes each non-null field in declaration order and returns whether nothing has been written
   * yet, so a subclass can continue the comma chain. Unlike the other classes here, it has no
   * parent output to start from.
   */
  protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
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
      // List items use their own first-element flag for separators. Ids a and b render as
      // "aliasIds": ["a", "b"], and an empty list renders as "aliasIds": [].
      builder.append('[');
      boolean firstV = true;
      for (String v : aliasIds) {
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
      for (AliasJSON v : aliases) {
        if (firstV) {
          firstV = false;
        } else {
          builder.append(", ");
        }
        // Each alias renders itself through its own append, so nested objects appear inline within
        // the brackets.
        v.append(builder);
      }
      builder.append(']');
    }
    if (name != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("name").append("\": ");
      builder.append('"').append(name).append('"');
    }
    if (homeUrl != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("homeUrl").append("\": ");
      builder.append('"').append(homeUrl).append('"');
    }
    if (iconUrl != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("iconUrl").append("\": ");
      builder.append('"').append(iconUrl).append('"');
    }
    if (applicationName != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("applicationName").append("\": ");
      builder.append('"').append(applicationName).append('"');
    }
    if (vendor != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("vendor").append("\": ");
      builder.append('"').append(vendor).append('"');
    }
    return firstProperty;
  }

  /**
   * Two header items are equal only when this one has a non-null id equal to the other's id. Any
   * HeaderItem implementation can match, and an item without an id equals only itself.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o)
      return true;
    if (!(o instanceof HeaderItem))
      return false;
    final HeaderItem that = (HeaderItem) o;
    if (getId() != null && getId().equals(that.getId()))
      return true;
    return false;
  }

  /**
   * Without an id the identity hash is used, which agrees with equals treating an id-less item as
   * equal only to itself. Otherwise the result is 31*0 + id.hashCode(), which is simply the id's
   * hash.
   */
  @Override
  public int hashCode() {
    if (getId() == null) {
      return System.identityHashCode(this);
    }
    int result = 0;
    result = 31 * result + getId().hashCode();
    return result;
  }

  /**
   * Returns the argument itself when it is already a HeaderItemJSON, so no copy is made. Other
   * implementations are copied through the constructor.
   */
  @NotNull
  public static HeaderItemJSON wrap(@NotNull final HeaderItem that) {
    if (that instanceof HeaderItemJSON)
      return (HeaderItemJSON) that;
    return new HeaderItemJSON(that);
  }
}
