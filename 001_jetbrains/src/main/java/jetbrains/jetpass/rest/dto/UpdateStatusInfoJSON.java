/*
 * Holds the message, download link, date and free flag of one update as a mutable bean that JAXB
 * maps field by field under the element name updateStatusInfo. The copy constructor and wrap turn
 * any UpdateStatus.Update into this type. toString builds a JSON-like text through append and
 * appendFields, which skip null fields and pass one first-field flag along to place the
 * separators.
 */
package jetbrains.jetpass.rest.dto;

import java.util.Calendar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.settings.UpdateStatus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JSON-aware implementation of {@code UpdateStatus.Update}.
 */
@XmlRootElement(name = "updateStatusInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class UpdateStatusInfoJSON implements UpdateStatus.Update {
  /**
   * Each field stays null until it is set, and a null field is left out of the toString text.
   */
  @XmlElement(name = "message")
  private String message;

  @XmlElement(name = "downloadUrl")
  private String downloadUrl;

  @XmlElement(name = "date")
  private Calendar date;

  @XmlElement(name = "free")
  private Boolean free;

  public UpdateStatusInfoJSON() {
  }

  /**
   * Copies all four values through the setters, and the setters assign them directly, so the new
   * object shares the same Calendar instance as the source.
   */
  public UpdateStatusInfoJSON(@NotNull UpdateStatus.Update that) {
    setMessage(that.getMessage());
    setDownloadUrl(that.getDownloadUrl());
    setDate(that.getDate());
    setFree(that.isFree());
  }

  /**
   * {@inheritDoc}
   */

  @Override
  @Nullable
  public String getMessage() {
    return message;
  }

  /**
   * {@inheritDoc}
   */

  @Override
  @Nullable
  public String getDownloadUrl() {
    return downloadUrl;
  }

  /**
   * {@inheritDoc}
   */

  @Override
  @Nullable
  public Calendar getDate() {
    return date;
  }

  /**
   * {@inheritDoc}
   */

  @Override
  @Nullable
  public Boolean isFree() {
    return free;
  }

  /**
   * The setters are marked XmlTransient so that JAXB binds the annotated fields rather than these
   * methods.
   */
  @XmlTransient
  public void setMessage(@Nullable String message) {
    this.message = message;
  }

  @XmlTransient
  public void setDownloadUrl(@Nullable String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  @XmlTransient
  public void setDate(@Nullable Calendar date) {
    this.date = date;
  }

  @XmlTransient
  public void setFree(@Nullable Boolean free) {
    this.free = free;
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
   * Writes each non-null field as a "name": value pair in a fixed order and returns whether
   * nothing has been written yet, so callers can carry on with the same separator logic. With only
   * message "a" and free true set, the text between the braces is "message": "a", "free": true.
   */
  protected boolean appendFields(StringBuilder builder, boolean first) {
    if (message != null) {
      if (first) {
        first = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("message").append("\": ");
      builder.append('"').append(message).append('"');
    }
    if (downloadUrl != null) {
      if (first) {
        first = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("downloadUrl").append("\": ");
      builder.append('"').append(downloadUrl).append('"');
    }
    if (date != null) {
      if (first) {
        first = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("date").append("\": ");
      // The Calendar goes in through its own toString, without quotes.
      builder.append(date);
    }
    if (free != null) {
      if (first) {
        first = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("free").append("\": ");
      builder.append(free);
    }
    return first;
  }

  /**
   * Wraps specified {@code UpdateStatus.Update} object.
   */
  @NotNull
  public static UpdateStatusInfoJSON wrap(@NotNull UpdateStatus.Update that) {
    // An instance of this class is returned as is, so changes to the result also change the
    // argument; any other implementation is copied.
    if (that instanceof UpdateStatusInfoJSON) {
      return (UpdateStatusInfoJSON)that;
    }
    return new UpdateStatusInfoJSON(that);
  }
}
