/*
 * Holds server metrics in a JAXB-bound object: an id, alias ids and aliases, a processor count,
 * memory and database details, and a start time. It can be built empty or from any Metrics. When
 * built from a Metrics, nested alias, memory and database values are converted into their JSON
 * classes so the whole tree can be serialized. wrap reuses an existing MetricsJSON. toString walks
 * the same tree and passes one builder to each nested object's append. equals and hashCode depend
 * only on the id.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.metrics.Metrics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "metrics")
@XmlAccessorType(XmlAccessType.FIELD)
public class MetricsJSON implements Metrics {
  @XmlElement(name = "id")
  private java.lang.String id;
  @XmlElement(name = "aliasIds")
  private java.util.List<java.lang.String> aliasIds;
  /**
   * Holds the nested alias objects. Each one writes its own text into the shared builder during
   * appendFields.
   */
  @XmlElement(name = "aliases")
  private java.util.List<AliasJSON> aliases;
  @XmlElement(name = "availableProcessors")
  private java.lang.Integer availableProcessors;
  @XmlElement(name = "memory")
  private MemoryJSON memory;
  @XmlElement(name = "database")
  private DatabaseJSON database;
  @XmlElement(name = "serverStartTime")
  private java.lang.Long serverStartTime;

  public MetricsJSON() {
  }

  /**
   * Copies each value. Nested objects are converted into new JSON objects, not shared.
   */
  public MetricsJSON(@NotNull final Metrics that) {
    setId(that.getId());
    // Called with no null check, so aliasIds is always a list afterwards. A null source gives an
    // empty list, and toString then shows "aliasIds": [].
    setAliasIds(that.getAliasIds());
    // Unlike aliasIds, aliases is set only when the source has them. A null source leaves this
    // field null, and it is then left out of toString.
    if (that.getAliases() != null) {
      final java.util.List<AliasJSON> aggregated = new java.util.ArrayList<AliasJSON>();
      for (final Alias it : that.getAliases()) {
        // Each Alias is converted with new AliasJSON, so the list holds only the type that
        // setAliases accepts.
        aggregated.add(new AliasJSON(it));
      }
      setAliases(aggregated);
    }
    setAvailableProcessors(that.getAvailableProcessors());
    // Memory and database are converted only when present. A null stays null and does not become
    // an empty object.
    if (that.getMemory() != null) {
      setMemory(new MemoryJSON(that.getMemory()));
    }
    if (that.getDatabase() != null) {
      setDatabase(new DatabaseJSON(that.getDatabase()));
    }
    setServerStartTime(that.getServerStartTime());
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
  public java.lang.Integer getAvailableProcessors() {
    return availableProcessors;
  }

  @Nullable
  public MemoryJSON getMemory() {
    return memory;
  }

  @Nullable
  public DatabaseJSON getDatabase() {
    return database;
  }

  @Nullable
  public java.lang.Long getServerStartTime() {
    return serverStartTime;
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
  public void setAvailableProcessors(@Nullable final java.lang.Integer availableProcessors) {
    this.availableProcessors = availableProcessors;
  }

  @XmlTransient
  public void setMemory(@Nullable final MemoryJSON memory) {
    this.memory = memory;
  }

  @XmlTransient
  public void setDatabase(@Nullable final DatabaseJSON database) {
    this.database = database;
  }

  @XmlTransient
  public void setServerStartTime(@Nullable final java.lang.Long serverStartTime) {
    this.serverStartTime = serverStartTime;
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
   * Writes the fields in declaration order. Alias, memory and database values each receive the
   * same builder through their append method, so their output nests in place without intermediate
   * strings. Example: id "m", an empty aliasIds and availableProcessors 4 give "id": "m",
   * "aliasIds": [], "availableProcessors": 4.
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
        // Passes the shared builder to AliasJSON.append, so the alias text lands between the
        // surrounding commas.
        v.append(builder);
      }
      builder.append(']');
    }
    if (availableProcessors != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("availableProcessors").append("\": ");
      builder.append(availableProcessors);
    }
    if (memory != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("memory").append("\": ");
      memory.append(builder);
    }
    if (database != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("database").append("\": ");
      database.append(builder);
    }
    if (serverStartTime != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("serverStartTime").append("\": ");
      builder.append(serverStartTime);
    }
    return firstProperty;
  }

  @Override
  public boolean equals(final java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Metrics)) {
      return false;
    }
    final Metrics that = (Metrics)o;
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
  public static MetricsJSON wrap(@NotNull final Metrics that) {
    if (that instanceof MetricsJSON) {
      return MetricsJSON.class.cast(that);
    }
    return new MetricsJSON(that);
  }
}
