/*
 * Carries internal settings, meaning the inherited id and aliases plus session and remember-me
 * intervals, as a JAXB-bound object tagged "internal" for Jackson's type naming. It is built from
 * any InternalSettings through the setters and renders its non-null fields after the parent's as a
 * JSON-like string. It compares and hashes by id only.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.settings.InternalSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "internalSettings")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeName("internal")
public class InternalSettingsJSON extends SettingsJSON implements InternalSettings {
  /**
   * Boxed Integers let an unset interval stay null, and a null interval is then left out of the
   * text output. No unit or range is enforced here.
   */
  @XmlElement(name = "sessionInterval")
  private Integer sessionInterval;
  @XmlElement(name = "rememberMeInterval")
  private Integer rememberMeInterval;

  public InternalSettingsJSON() {
  }

  /**
   * Aliases are converted to AliasJSON only when the source returns a non-null collection. Both
   * intervals are copied as given, including null.
   */
  public InternalSettingsJSON(@NotNull final InternalSettings that) {
    setId(that.getId());
    setAliasIds(that.getAliasIds());
    if (that.getAliases() != null) {
      List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
      for (Alias it : that.getAliases()) {
        aggregated.add(new AliasJSON(it));
      }
      setAliases(aggregated);
    }
    setSessionInterval(that.getSessionInterval());
    setRememberMeInterval(that.getRememberMeInterval());
  }

  @Nullable
  public Integer getSessionInterval() {
    return sessionInterval;
  }

  @Nullable
  public Integer getRememberMeInterval() {
    return rememberMeInterval;
  }

  @XmlTransient
  public void setSessionInterval(@Nullable final Integer sessionInterval) {
    this.sessionInterval = sessionInterval;
  }

  @XmlTransient
  public void setRememberMeInterval(@Nullable final Integer rememberMeInterval) {
    this.rememberMeInterval = rememberMeInterval;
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

  protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
    firstProperty = super.appendFields(builder, firstProperty);
    if (sessionInterval != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("sessionInterval").append("\": ");
      // Numbers are appended without quotes, so a sessionInterval of 30 renders as
      // "sessionInterval": 30.
      builder.append(sessionInterval);
    }
    if (rememberMeInterval != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("rememberMeInterval").append("\": ");
      builder.append(rememberMeInterval);
    }
    return firstProperty;
  }

  /**
   * Only a non-null id matching the other InternalSettings' id makes two objects equal; differing
   * intervals do not matter.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o)
      return true;
    if (!(o instanceof InternalSettings))
      return false;
    final InternalSettings that = (InternalSettings) o;
    if (getId() != null && getId().equals(that.getId()))
      return true;
    return false;
  }

  /**
   * An object without an id falls back to its identity hash, which agrees with equals treating it
   * as equal only to itself. With id x, the hash equals x.hashCode().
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
   * Returns the argument unchanged if it is already this class, otherwise a copy made through the
   * constructor.
   */
  @NotNull
  public static InternalSettingsJSON wrap(@NotNull final InternalSettings that) {
    if (that instanceof InternalSettingsJSON)
      return (InternalSettingsJSON) that;
    return new InternalSettingsJSON(that);
  }
}
