/*
 * Carries import settings, meaning the inherited id and aliases plus an import folder, as a
 * JAXB-bound transfer object copied from any ImportSettings. Its JSON-like text is the parent's
 * fields followed by importFolder, and equality and hashing depend only on the id.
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
import jetbrains.jetpass.api.settings.ImportSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "importSettings")
@XmlAccessorType(XmlAccessType.FIELD)
public class ImportSettingsJSON extends SettingsJSON implements ImportSettings {
  @XmlElement(name = "importFolder")
  private String importFolder;

  public ImportSettingsJSON() {
  }

  /**
   * Aliases are converted to AliasJSON only when the source returns a non-null collection;
   * otherwise the setAliases call is skipped entirely.
   */
  public ImportSettingsJSON(@NotNull final ImportSettings that) {
    setId(that.getId());
    setAliasIds(that.getAliasIds());
    if (that.getAliases() != null) {
      List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
      for (Alias it : that.getAliases()) {
        aggregated.add(new AliasJSON(it));
      }
      setAliases(aggregated);
    }
    setImportFolder(that.getImportFolder());
  }

  @Nullable
  public String getImportFolder() {
    return importFolder;
  }

  @XmlTransient
  public void setImportFolder(@Nullable final String importFolder) {
    this.importFolder = importFolder;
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
   * The flag returned by the parent decides the separator. If the parent has written any field, a
   * folder /data follows as , "importFolder": "/data", and otherwise it opens the object with no
   * comma.
   */
  protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
    firstProperty = super.appendFields(builder, firstProperty);
    if (importFolder != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("importFolder").append("\": ");
      builder.append('"').append(importFolder).append('"');
    }
    return firstProperty;
  }

  /**
   * Equal only when this object's id is non-null and matches the other ImportSettings' id. The
   * import folder is ignored, so two settings with the same id but different folders compare
   * equal.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o)
      return true;
    if (!(o instanceof ImportSettings))
      return false;
    final ImportSettings that = (ImportSettings) o;
    if (getId() != null && getId().equals(that.getId()))
      return true;
    return false;
  }

  @Override
  public int hashCode() {
    if (getId() == null) {
      return System.identityHashCode(this);
    }
    int result = 0;
    result = 31 * result + getId().hashCode();
    return result;
  }

  @NotNull
  public static ImportSettingsJSON wrap(@NotNull final ImportSettings that) {
    if (that instanceof ImportSettingsJSON)
      return (ImportSettingsJSON) that;
    return new ImportSettingsJSON(that);
  }
}
