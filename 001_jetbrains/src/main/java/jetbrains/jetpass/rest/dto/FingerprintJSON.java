/*
 * Holds a fingerprint as five optional digest strings, each named after a hash algorithm and
 * mapped to a JAXB element. The copy constructor and wrap turn any Fingerprint into this class,
 * and wrap returns the argument unchanged when it already is one. toString delegates to append,
 * which brackets appendFields. appendFields writes each non-null digest in the fixed order md5,
 * sha1, sha256, sha384, sha512. No equals or hashCode is defined here, so two instances with
 * identical digests are still unequal under Object's identity rules.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.ssl.Fingerprint;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "fingerprint")
@XmlAccessorType(XmlAccessType.FIELD)
public class FingerprintJSON implements Fingerprint  {
  @XmlElement(name = "md5")
  private String md5;
  @XmlElement(name = "sha1")
  private String sha1;
  @XmlElement(name = "sha256")
  private String sha256;
  @XmlElement(name = "sha384")
  private String sha384;
  @XmlElement(name = "sha512")
  private String sha512;

  public FingerprintJSON() {}

  /**
   * Copies the five strings as they are, with no digest computed or checked. Any null in the
   * source stays null and is omitted from toString.
   */
  public FingerprintJSON(@NotNull Fingerprint that) {
    this.setMd5(that.getMd5());
    this.setSha1(that.getSha1());
    this.setSha256(that.getSha256());
    this.setSha384(that.getSha384());
    this.setSha512(that.getSha512());
  }

  
  @Override
  @Nullable
  public String getMd5() {
    return md5;
  }

  
  @Override
  @Nullable
  public String getSha1() {
    return sha1;
  }

  
  @Override
  @Nullable
  public String getSha256() {
    return sha256;
  }

  
  @Override
  @Nullable
  public String getSha384() {
    return sha384;
  }

  
  @Override
  @Nullable
  public String getSha512() {
    return sha512;
  }

  
  /**
   * Like every setter here, it is marked transient so JAXB binds the field directly and skips the
   * setter. It stores the value without validation.
   */
  @XmlTransient
  public void setMd5(@Nullable String md5) {
    this.md5 = md5;
  }

  
  @XmlTransient
  public void setSha1(@Nullable String sha1) {
    this.sha1 = sha1;
  }

  
  @XmlTransient
  public void setSha256(@Nullable String sha256) {
    this.sha256 = sha256;
  }

  
  @XmlTransient
  public void setSha384(@Nullable String sha384) {
    this.sha384 = sha384;
  }

  
  @XmlTransient
  public void setSha512(@Nullable String sha512) {
    this.sha512 = sha512;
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
   * For example, with only sha1 "ab" and sha256 "cd" set, it writes "sha1": "ab", "sha256": "cd"
   * and returns false. The returned flag lets a caller append more fields with the correct
   * separator. With no digest set, append produces {}.
   */
  protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
    if (md5 != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("md5").append("\": ");
      
      builder.append('"').append(md5).append('"');
    }
    if (sha1 != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("sha1").append("\": ");
      
      builder.append('"').append(sha1).append('"');
    }
    if (sha256 != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("sha256").append("\": ");
      
      builder.append('"').append(sha256).append('"');
    }
    if (sha384 != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("sha384").append("\": ");
      
      builder.append('"').append(sha384).append('"');
    }
    if (sha512 != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("sha512").append("\": ");
      
      builder.append('"').append(sha512).append('"');
    }
    return firstProperty;
  }

  
  
  
  
  
  /**
   * Returns an argument that is already a FingerprintJSON as-is, so setter calls on the result
   * also change the argument. Any other Fingerprint is copied through the constructor, and that
   * copy is independent of later changes to the source.
   */
  @NotNull
  public static FingerprintJSON wrap(@NotNull Fingerprint that) {
    if(that instanceof FingerprintJSON) return (FingerprintJSON) that;
    return new FingerprintJSON(that);
  }
}
