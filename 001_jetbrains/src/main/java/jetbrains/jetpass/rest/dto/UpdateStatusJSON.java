/*
 * Carries whether an update check succeeded, plus an optional update, and JAXB maps them under the
 * element updateStatus. The copy constructor and wrap convert any UpdateStatus into this type.
 * toString nests the update's own braced text inside this object's, using the shared first-field
 * flag to place the commas.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.settings.UpdateStatus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JSON-aware implementation of {@code UpdateStatus}.
 */
@XmlRootElement(name = "updateStatus")
@XmlAccessorType(XmlAccessType.FIELD)
public class UpdateStatusJSON implements UpdateStatus {
  @XmlElement(name = "succeed")
  private Boolean succeed;

  @XmlElement(name = "update")
  private UpdateStatusInfoJSON update;

  public UpdateStatusJSON() {
  }

  /**
   * The update is always copied into a new UpdateStatusInfoJSON, even if it already is one, and a
   * null update leaves the field null.
   */
  public UpdateStatusJSON(@NotNull UpdateStatus that) {
    setSucceed(that.isSucceed());
    if (that.getUpdate() != null) {
      setUpdate(new UpdateStatusInfoJSON(that.getUpdate()));
    }
  }

  /**
   * {@inheritDoc}
   */

  @Override
  @Nullable
  public Boolean isSucceed() {
    return succeed;
  }

  /**
   * {@inheritDoc}
   */

  @Override
  @Nullable
  public UpdateStatusInfoJSON getUpdate() {
    return update;
  }

  @XmlTransient
  public void setSucceed(@Nullable Boolean succeed) {
    this.succeed = succeed;
  }

  @XmlTransient
  public void setUpdate(@Nullable UpdateStatusInfoJSON update) {
    this.update = update;
  }

  @Override
  public String toString() {
    return append(new StringBuilder()).toString();
  }

  public StringBuilder append(StringBuilder builder) {
    builder.append('{');
    appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  /**
   * Succeed comes before update, and the update writes its own braces, giving for example
   * {"succeed": true, "update": {"message": "x"}}.
   */
  protected boolean appendFields(StringBuilder builder, boolean first) {
    if (succeed != null) {
      if (first) {
        first = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("succeed").append("\": ");
      builder.append(succeed);
    }
    if (update != null) {
      if (first) {
        first = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("update").append("\": ");
      update.append(builder);
    }
    return first;
  }

  /**
   * Wraps specified {@code UpdateStatus} object.
   */
  @NotNull
  public static UpdateStatusJSON wrap(@NotNull UpdateStatus that) {
    // Returns the argument itself when it is already this type; otherwise it builds a copy.
    if (that instanceof UpdateStatusJSON) {
      return (UpdateStatusJSON)that;
    }
    return new UpdateStatusJSON(that);
  }
}
