/*
 * Carries a locale's name, language and region in a JAXB-bound object. The object is filled by the
 * setters, by a name-only constructor, or by copying another Locale. wrap returns an existing
 * LocaleJSON unchanged and copies anything else. toString renders only the non-null fields as
 * JSON-like text. No equals or hashCode is defined, so two instances with the same values compare
 * by identity.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.settings.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "locale")
@XmlAccessorType(XmlAccessType.FIELD)
public class LocaleJSON implements Locale {
  @XmlElement(name = "name")
  private java.lang.String name;
  @XmlElement(name = "language")
  private java.lang.String language;
  @XmlElement(name = "region")
  private java.lang.String region;

  public LocaleJSON() {
  }

  /**
   * Sets only the name. Language and region stay null and are left out of toString.
   */
  public LocaleJSON(@Nullable final java.lang.String name) {
    setName(name);
  }

  /**
   * Copies all three values through the setters, nulls included.
   */
  public LocaleJSON(@NotNull final Locale that) {
    setName(that.getName());
    setLanguage(that.getLanguage());
    setRegion(that.getRegion());
  }

  @Nullable
  public java.lang.String getName() {
    return name;
  }

  @Nullable
  public java.lang.String getLanguage() {
    return language;
  }

  @Nullable
  public java.lang.String getRegion() {
    return region;
  }

  @XmlTransient
  public void setName(@Nullable final java.lang.String name) {
    this.name = name;
  }

  @XmlTransient
  public void setLanguage(@Nullable final java.lang.String language) {
    this.language = language;
  }

  @XmlTransient
  public void setRegion(@Nullable final java.lang.String region) {
    this.region = region;
  }

  public java.lang.String toString() {
    return append(new java.lang.StringBuilder()).toString();
  }

  /**
   * Example: name "en_US", language "en" and a null region give {"name": "en_US", "language":
   * "en"}.
   */
  public java.lang.StringBuilder append(final java.lang.StringBuilder builder) {
    builder.append('{');
    final boolean firstProperty = appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  /**
   * Writes the fields in a fixed order: name, then language, then region. Each one is preceded by
   * ", " unless it is the first one written. The result stays true only when nothing was written
   * and true was passed in.
   */
  protected boolean appendFields(final java.lang.StringBuilder builder, boolean firstProperty) {
    if (name != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("name").append("\": ");
      builder.append('"').append(name).append('"');
    }
    if (language != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("language").append("\": ");
      builder.append('"').append(language).append('"');
    }
    if (region != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("region").append("\": ");
      builder.append('"').append(region).append('"');
    }
    return firstProperty;
  }

  @NotNull
  public static LocaleJSON wrap(@NotNull final Locale that) {
    if (that instanceof LocaleJSON) {
      return LocaleJSON.class.cast(that);
    }
    return new LocaleJSON(that);
  }
}
