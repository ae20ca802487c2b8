/*
 * Represents a key store for XML/JSON transfer: id, alias ids, aliases, url, name, the key store
 * data and certificate information, with each nested object held in its own JSON class. The copy
 * constructor converts a KeyStore and its nested values into these classes, and wrap skips the
 * copy when the value already is a KeyStoreJSON. The list setters copy their input into fresh
 * ArrayLists. appendFields walks all fields to build the JSON-like text for toString, handing
 * nested objects to their own append methods. Equality and hashing use only the id.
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
import jetbrains.jetpass.api.ssl.CertificateInfo;
import jetbrains.jetpass.api.ssl.KeyStore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "keyStore")
@XmlAccessorType(XmlAccessType.FIELD)
public class KeyStoreJSON implements KeyStore {

  @XmlElement(name = "id")
  private String id;
  /**
   * When assigned through a setter, the list fields never hold null, because a null argument
   * becomes an empty list.
   */
  @XmlElement(name = "aliasIds")
  private List<String> aliasIds;
  @XmlElement(name = "aliases")
  private List<AliasJSON> aliases;
  @XmlElement(name = "url")
  private String url;
  @XmlElement(name = "name")
  private String name;
  @XmlElement(name = "data")
  private KeyStoreDataJSON data;
  @XmlElement(name = "certificates")
  private List<CertificateInfoJSON> certificates;
  @XmlElement(name = "certificate")
  private CertificateInfoJSON certificate;

  public KeyStoreJSON() {
  }

  /**
   * Aliases, data, certificates and certificate are converted only when the source has them and
   * otherwise stay null. setAliasIds is called unconditionally, so it always leaves a list, which
   * is empty when the source has none.
   */
  public KeyStoreJSON(@NotNull final KeyStore that) {
    setId(that.getId());
    setAliasIds(that.getAliasIds());
    if (that.getAliases() != null) {
      final List<AliasJSON> currentAggregation = new ArrayList<AliasJSON>();
      for (Alias it : that.getAliases()) {
        currentAggregation.add(new AliasJSON(it));
      }
      setAliases(currentAggregation);
    }
    setName(that.getName());
    if (that.getData() != null) {
      setData(new KeyStoreDataJSON(that.getData()));
    }
    if (that.getCertificates() != null) {
      final List<CertificateInfoJSON> currentAggregation = new ArrayList<CertificateInfoJSON>();
      for (CertificateInfo it : that.getCertificates()) {
        currentAggregation.add(new CertificateInfoJSON(it));
      }
      setCertificates(currentAggregation);
    }
    if (that.getCertificate() != null) {
      setCertificate(new CertificateInfoJSON(that.getCertificate()));
    }
  }

  @Nullable
  public String getId() {
    return id;
  }

  /**
   * The getters hand out the stored lists themselves, typed as Iterable, not copies.
   */
  @Nullable
  public Iterable<String> getAliasIds() {
    return aliasIds;
  }

  @Nullable
  public Iterable<AliasJSON> getAliases() {
    return aliases;
  }

  @Nullable
  public String getUrl() {
    return url;
  }

  @Nullable
  public String getName() {
    return name;
  }

  @Nullable
  public KeyStoreDataJSON getData() {
    return data;
  }

  @Nullable
  public Iterable<CertificateInfoJSON> getCertificates() {
    return certificates;
  }

  @Nullable
  public CertificateInfoJSON getCertificate() {
    return certificate;
  }

  @XmlTransient
  public void setId(@Nullable String id) {
    this.id = id;
  }

  /**
   * Copies the elements into a new list, so later changes to the caller's collection do not show
   * here. Example: setAliasIds(null) leaves an empty list, and appendFields then prints
   * "aliasIds": [].
   */
  @XmlTransient
  public void setAliasIds(@Nullable Iterable<String> aliasIds) {
    this.aliasIds = new ArrayList<String>();
    if (aliasIds != null) {
      for (String v : aliasIds) {
        this.aliasIds.add(v);
      }
    }
  }

  @XmlTransient
  public void setAliases(@Nullable Iterable<AliasJSON> aliases) {
    this.aliases = new ArrayList<AliasJSON>();
    if (aliases != null) {
      for (AliasJSON v : aliases) {
        this.aliases.add(v);
      }
    }
  }

  @XmlTransient
  public void setUrl(@Nullable String url) {
    this.url = url;
  }

  @XmlTransient
  public void setName(@Nullable String name) {
    this.name = name;
  }

  @XmlTransient
  public void setData(@Nullable KeyStoreDataJSON data) {
    this.data = data;
  }

  @XmlTransient
  public void setCertificates(@Nullable Iterable<CertificateInfoJSON> certificates) {
    this.certificates = new ArrayList<CertificateInfoJSON>();
    if (certificates != null) {
      for (CertificateInfoJSON v : certificates) {
        this.certificates.add(v);
      }
    }
  }

  @XmlTransient
  public void setCertificate(@Nullable CertificateInfoJSON certificate) {
    this.certificate = certificate;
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
   * Fields are written in declaration order, each only when non-null, with ", " before every field
   * after the first. Lists are printed in brackets with ", " between elements; alias ids are
   * quoted strings, while aliases and certificates write themselves through their own append.
   * Example: id "k" and alias ids ["a", "b"] give {"id": "k", "aliasIds": ["a", "b"]}.
   */
  protected boolean appendFields(StringBuilder sb, boolean firstProperty) {
    if (id != null) {
      if(firstProperty) firstProperty = false;
      else sb.append(", ");
      sb.append('"').append("id").append("\": ");
      sb.append('"').append(id).append('"');
    }
    if (aliasIds != null) {
      if(firstProperty) firstProperty = false;
      else sb.append(", ");
      sb.append('"').append("aliasIds").append("\": ");
      sb.append('[');
      boolean firstV = true;
      for (String v : aliasIds) {
        if (firstV) firstV = false;
        else sb.append(", ");
        sb.append('"').append(v).append('"');
      }
      sb.append(']');
    }
    if (aliases != null) {
      if(firstProperty) firstProperty = false;
      else sb.append(", ");
      sb.append('"').append("aliases").append("\": ");
      sb.append('[');
      boolean firstV = true;
      for (AliasJSON v : aliases) {
        if (firstV) firstV = false;
        else sb.append(", ");
        v.append(sb);
      }
      sb.append(']');
    }
    if (url != null) {
      if(firstProperty) firstProperty = false;
      else sb.append(", ");
      sb.append('"').append("url").append("\": ");
      sb.append('"').append(url).append('"');
    }
    if (name != null) {
      if(firstProperty) firstProperty = false;
      else sb.append(", ");
      sb.append('"').append("name").append("\": ");
      sb.append('"').append(name).append('"');
    }
    if (data != null) {
      if(firstProperty) firstProperty = false;
      else sb.append(", ");
      sb.append('"').append("data").append("\": ");
      // The nested data object writes its password as "***", so the key store password does not
      // appear in this text.
      data.append(sb);
    }
    if (certificates != null) {
      if(firstProperty) firstProperty = false;
      else sb.append(", ");
      sb.append('"').append("certificates").append("\": ");
      sb.append('[');
      boolean firstV = true;
      for (CertificateInfoJSON v : certificates) {
        if (firstV) firstV = false;
        else sb.append(", ");
        v.append(sb);
      }
      sb.append(']');
    }
    if (certificate != null) {
      if(firstProperty) firstProperty = false;
      else sb.append(", ");
      sb.append('"').append("certificate").append("\": ");
      certificate.append(sb);
    }
    return firstProperty;
  }

  /**
   * Any KeyStore implementation with the same non-null id is equal; with a null id, only the same
   * instance is.
   */
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof KeyStore)) return false;
    final KeyStore that = (KeyStore)o;

    if (getId() != null && getId().equals(that.getId())) return true;

    return false;
  }

  /**
   * Falling back to the identity hash for a null id keeps hashCode consistent with equals, which
   * then matches only the same instance.
   */
  public int hashCode() {
    if (getId() == null) {
      return System.identityHashCode(this);
    }

    int result = 0;
    result = 31*result + getId().hashCode();
    return result;
  }

  /**
   * Returns the argument unchanged when it already is a KeyStoreJSON, so caller and result share
   * state; other implementations are copied through the constructor, nested values included.
   */
  @NotNull
  public static KeyStoreJSON wrap(@NotNull final KeyStore that) {
    if (that instanceof KeyStoreJSON)
      return (KeyStoreJSON)that;
    //noinspection NullableProblems
    return new KeyStoreJSON(that);
  }
}
