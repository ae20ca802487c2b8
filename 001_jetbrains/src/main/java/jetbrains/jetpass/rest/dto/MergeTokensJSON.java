/*
 * Gathers a user id, two lists of strings and an optional flag into a JAXB-bound object, filled
 * through the implicit no-argument constructor and the setters. The list setters copy their input
 * into fresh ArrayLists, so the object holds its own lists, and the getters expose those lists as
 * Iterables. toString turns the non-null values into JSON-like text, rendering each list as
 * bracketed, quoted items. No equals, hashCode or wrap is defined, so comparison is by identity.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "mergeTokens")
@XmlAccessorType(XmlAccessType.FIELD)
public class MergeTokensJSON {
  @XmlElement(name = "userId")
  private java.lang.String userId;
  @XmlElement(name = "foundUsers")
  private java.util.List<java.lang.String> foundUsers;
  @XmlElement(name = "noUserAttempts")
  private java.util.List<java.lang.String> noUserAttempts;
  @XmlElement(name = "createHubDetails")
  private java.lang.Boolean createHubDetails;

  @Nullable
  public java.lang.String getUserId() {
    return userId;
  }

  @Nullable
  public Iterable<java.lang.String> getFoundUsers() {
    return foundUsers;
  }

  @Nullable
  public Iterable<java.lang.String> getNoUserAttempts() {
    return noUserAttempts;
  }

  @Nullable
  public java.lang.Boolean isCreateHubDetails() {
    return createHubDetails;
  }

  @XmlTransient
  public void setUserId(@Nullable final java.lang.String userId) {
    this.userId = userId;
  }

  @XmlTransient
  public void setFoundUsers(@Nullable final Iterable<java.lang.String> foundUsers) {
    this.foundUsers = new java.util.ArrayList<java.lang.String>();
    if (foundUsers != null) {
      for (final java.lang.String it : foundUsers) {
        this.foundUsers.add(it);
      }
    }
  }

  @XmlTransient
  public void setNoUserAttempts(@Nullable final Iterable<java.lang.String> noUserAttempts) {
    this.noUserAttempts = new java.util.ArrayList<java.lang.String>();
    if (noUserAttempts != null) {
      for (final java.lang.String it : noUserAttempts) {
        this.noUserAttempts.add(it);
      }
    }
  }

  @XmlTransient
  public void setCreateHubDetails(@Nullable final java.lang.Boolean createHubDetails) {
    this.createHubDetails = createHubDetails;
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
   * Writes the fields in the order userId, foundUsers, noUserAttempts, createHubDetails. Example:
   * userId "u1", foundUsers ["a", "b"] and the rest null give "userId": "u1", "foundUsers": ["a",
   * "b"].
   */
  protected boolean appendFields(final java.lang.StringBuilder builder, boolean firstProperty) {
    if (userId != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("userId").append("\": ");
      builder.append('"').append(userId).append('"');
    }
    if (foundUsers != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("foundUsers").append("\": ");
      builder.append('[');
      // firstV does for the items of one list what firstProperty does for fields. Items are
      // therefore comma-separated, with no leading comma.
      boolean firstV = true;
      for (final java.lang.String v : foundUsers) {
        if (firstV) {
          firstV = false;
        } else {
          builder.append(", ");
        }
        builder.append('"').append(v).append('"');
      }
      builder.append(']');
    }
    if (noUserAttempts != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("noUserAttempts").append("\": ");
      builder.append('[');
      boolean firstV = true;
      for (final java.lang.String v : noUserAttempts) {
        if (firstV) {
          firstV = false;
        } else {
          builder.append(", ");
        }
        builder.append('"').append(v).append('"');
      }
      builder.append(']');
    }
    if (createHubDetails != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("createHubDetails").append("\": ");
      // Prints the Boolean bare, as true or false.
      builder.append(createHubDetails);
    }
    return firstProperty;
  }
}
