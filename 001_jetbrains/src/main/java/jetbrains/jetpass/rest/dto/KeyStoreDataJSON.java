/*
 * Holds key store content and its password as strings for XML/JSON transfer, with JAXB mapping the
 * two fields directly. The copy constructor and wrap turn any KeyStoreData into this class. append
 * writes a JSON-like text that is used by toString and by a containing KeyStoreJSON.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.ssl.KeyStoreData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "keyStoreData")
@XmlAccessorType(XmlAccessType.FIELD)
public class KeyStoreDataJSON implements KeyStoreData {

  @XmlElement(name = "bytes")
  private String bytes;
  @XmlElement(name = "password")
  private String password;

  public KeyStoreDataJSON() {
  }

  public KeyStoreDataJSON(@NotNull final KeyStoreData that) {
    setBytes(that.getBytes());
    setPassword(that.getPassword());
  }

  @Nullable
  public String getBytes() {
    return bytes;
  }

  @Nullable
  public String getPassword() {
    return password;
  }

  @XmlTransient
  public void setBytes(@Nullable String bytes) {
    this.bytes = bytes;
  }

  @XmlTransient
  public void setPassword(@Nullable String password) {
    this.password = password;
  }

  public String toString() {
    return append(new StringBuilder()).toString();
  }

  public StringBuilder append(StringBuilder sb) {
    sb.append('{');
    appendFields(sb, true);
    sb.append('}');
    return sb;
  }

  /**
   * Each non-null field is written in order, with ", " only after the first; the password always
   * shows as "***". Example: bytes "b" and password "p" give {"bytes": "b", "password": "***"}.
   */
  protected boolean appendFields(StringBuilder sb, boolean firstProperty) {
    if (bytes != null) {
      if(firstProperty) firstProperty = false;
      else sb.append(", ");
      sb.append('"').append("bytes").append("\": ");
      sb.append('"').append(bytes).append('"');
    }
    if (password != null) {
      if(firstProperty) firstProperty = false;
      else sb.append(", ");
      sb.append('"').append("password").append("\": ");
      sb.append('"').append("***").append('"');
    }
    return firstProperty;
  }

  /**
   * An instance of this class is returned as is, so the caller shares it; anything else is copied.
   */
  @NotNull
  public static KeyStoreDataJSON wrap(@NotNull final KeyStoreData that) {
    if (that instanceof KeyStoreDataJSON)
      return (KeyStoreDataJSON)that;
    //noinspection NullableProblems
    return new KeyStoreDataJSON(that);
  }
}
