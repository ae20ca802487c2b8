/*
 * Represents an email contact as a JAXB-bound object that adds an address to the fields inherited
 * from ContactJSON. An instance is built empty, from a bare address, or copied from any
 * EmailContact, and wrap reuses an argument that is already an EmailJSON. Equality and hashing
 * depend only on the address.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.profile.EmailContact;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "email")
@XmlAccessorType(XmlAccessType.FIELD)
public class EmailJSON extends ContactJSON implements EmailContact  {
  @XmlElement(name = "email")
  private String email;

  public EmailJSON() {}

  public EmailJSON(@Nullable String email) {
    this.setEmail(email);
  }

  /**
   * Copies the verified flag as well as the address, so a wrapped contact keeps both.
   */
  public EmailJSON(@NotNull EmailContact that) {
    this.setVerified(that.isVerified());
    this.setEmail(that.getEmail());
  }

  
  @Override
  @Nullable
  public String getEmail() {
    return email;
  }

  
  @XmlTransient
  public void setEmail(@Nullable String email) {
    this.email = email;
  }

  
  @Override
  public String toString() {
    return append(new StringBuilder()).toString();
  }

  
  @Override
  public StringBuilder append(StringBuilder builder) {
    builder.append('{');
    appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  
  @Override
  protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
    // Superclass fields are written first, and the flag they return decides whether the email
    // entry needs a leading comma.
    firstProperty = super.appendFields(builder, firstProperty);
    if (email != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("email").append("\": ");
      
      builder.append('"').append(email).append('"');
    }
    return firstProperty;
  }

  
  /**
   * Any EmailContact with the same non-null address is equal, whatever its verified flag. When
   * this address is null, only the same instance is equal.
   */
  @Override
  public boolean equals(Object o) {
    if(this == o) return true;
    if(!(o instanceof EmailContact)) return false;
    final EmailContact that = (EmailContact) o;
    if(getEmail() != null && getEmail().equals(that.getEmail())) return true;
    return false;
  }

  
  @Override
  public int hashCode() {
    // Uses the identity hash when the address is null, which matches equals. Otherwise the result
    // is just the address hash, because 0 * 31 adds nothing.
    if(getEmail() == null) {
      return System.identityHashCode(this);
    }
    int result = 0;
    result = result * 31 + getEmail().hashCode();
    return result;
  }

  
  @NotNull
  public static EmailJSON wrap(@NotNull EmailContact that) {
    if(that instanceof EmailJSON) return (EmailJSON) that;
    return new EmailJSON(that);
  }
}
