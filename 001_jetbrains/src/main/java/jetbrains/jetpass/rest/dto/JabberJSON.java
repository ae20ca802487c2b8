/*
 * Represents a Jabber contact, meaning the inherited verified flag plus a Jabber address, bound
 * through JAXB field access. It can be built from a bare address or copied from any JabberContact,
 * and it renders its non-null fields after the parent's as a JSON-like string. Unlike the id-based
 * objects above, it compares and hashes by the address.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.profile.JabberContact;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "jabber")
@XmlAccessorType(XmlAccessType.FIELD)
public class JabberJSON extends ContactJSON implements JabberContact {
  @XmlElement(name = "jabber")
  private String jabber;

  public JabberJSON() {
  }

  /**
   * Sets only the address; the verified flag is not touched here.
   */
  public JabberJSON(@Nullable final String jabber) {
    setJabber(jabber);
  }

  public JabberJSON(@NotNull final JabberContact that) {
    setVerified(that.isVerified());
    setJabber(that.getJabber());
  }

  @Nullable
  public String getJabber() {
    return jabber;
  }

  @XmlTransient
  public void setJabber(@Nullable final String jabber) {
    this.jabber = jabber;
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
    if (jabber != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("jabber").append("\": ");
      builder.append('"').append(jabber).append('"');
    }
    return firstProperty;
  }

  /**
   * Equal when this address is non-null and equals the other contact's address. The verified flag
   * is ignored, so a verified and an unverified contact with the same address compare equal.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o)
      return true;
    if (!(o instanceof JabberContact))
      return false;
    final JabberContact that = (JabberContact) o;
    if (getJabber() != null && getJabber().equals(that.getJabber()))
      return true;
    return false;
  }

  /**
   * A null address falls back to the identity hash, which agrees with equals. Otherwise the hash
   * is the address string's own hash.
   */
  @Override
  public int hashCode() {
    if (getJabber() == null) {
      return System.identityHashCode(this);
    }
    int result = 0;
    result = 31 * result + getJabber().hashCode();
    return result;
  }

  @NotNull
  public static JabberJSON wrap(@NotNull final JabberContact that) {
    if (that instanceof JabberJSON)
      return (JabberJSON) that;
    return new JabberJSON(that);
  }
}
