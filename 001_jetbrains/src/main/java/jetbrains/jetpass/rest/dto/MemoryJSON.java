/*
 * Holds three optional memory figures, available, allocated and used, as Long values in a
 * JAXB-bound object. It is filled by the setters or by copying another Memory. wrap skips the copy
 * when it is given a MemoryJSON already. toString prints the non-null figures as bare numbers in
 * JSON-like text. No equals or hashCode is defined, so comparison is by identity.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.metrics.Memory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "memory")
@XmlAccessorType(XmlAccessType.FIELD)
public class MemoryJSON implements Memory {
  @XmlElement(name = "available")
  private java.lang.Long available;
  @XmlElement(name = "allocated")
  private java.lang.Long allocated;
  @XmlElement(name = "used")
  private java.lang.Long used;

  public MemoryJSON() {
  }

  /**
   * Copies the three figures as they are, nulls included. Nothing checks how they relate to each
   * other.
   */
  public MemoryJSON(@NotNull final Memory that) {
    setAvailable(that.getAvailable());
    setAllocated(that.getAllocated());
    setUsed(that.getUsed());
  }

  @Nullable
  public java.lang.Long getAvailable() {
    return available;
  }

  @Nullable
  public java.lang.Long getAllocated() {
    return allocated;
  }

  @Nullable
  public java.lang.Long getUsed() {
    return used;
  }

  @XmlTransient
  public void setAvailable(@Nullable final java.lang.Long available) {
    this.available = available;
  }

  @XmlTransient
  public void setAllocated(@Nullable final java.lang.Long allocated) {
    this.allocated = allocated;
  }

  @XmlTransient
  public void setUsed(@Nullable final java.lang.Long used) {
    this.used = used;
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
   * Appends the numbers without quotes, unlike the string fields in the sibling classes. Example:
   * available 512, a null allocated and used 128 give "available": 512, "used": 128. The returned
   * flag stays true when nothing was written.
   */
  protected boolean appendFields(final java.lang.StringBuilder builder, boolean firstProperty) {
    if (available != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("available").append("\": ");
      builder.append(available);
    }
    if (allocated != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("allocated").append("\": ");
      builder.append(allocated);
    }
    if (used != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("used").append("\": ");
      builder.append(used);
    }
    return firstProperty;
  }

  @NotNull
  public static MemoryJSON wrap(@NotNull final Memory that) {
    if (that instanceof MemoryJSON) {
      return MemoryJSON.class.cast(that);
    }
    return new MemoryJSON(that);
  }
}
