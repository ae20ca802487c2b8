/*
 * Maps a token response to and from JSON/XML through JAXB field binding and renders a JSON-like
 * string of the fields that are set. The fields carry the wire names, and the setters are excluded
 * from binding, so JAXB reads and writes the fields directly. toString, append and appendFields
 * form a chain: append adds the braces, and appendFields writes each non-null field while a flag
 * tracks where commas go.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

/**
 * {
 *   "id_token": "eyJhbGciOiJub25lIn0.eyJpc3MiOiJodHRwczovL2Zvby5leGFtcGxlLmNvbSIsInN1YiI6Im5hbWU6IHZvaWQiLCJleHAiOiJQVDA<...>",
 *   "access_token": "abcd1234*xyzw9876;<...>",
 *   "token_type": "Bearer",
 *   "expires_in": 3600,
 *   "refresh_token": "abcd1234*xyzw9876;<...>",
 *   "scope": "openid profile basic_permissions"
 * }
 */
@XmlRootElement(name = "accessToken")
@XmlAccessorType(XmlAccessType.FIELD)
public class AccessTokenJSON {

  /**
   * Snake-case field names match the JSON keys in the class comment, so the element names and the
   * toString keys line up.
   */
  @XmlElement(name = "id_token")
  private String id_token;

  @XmlElement(name = "access_token")
  private String access_token;

  @XmlElement(name = "token_type")
  private String token_type;

  @XmlElement(name = "expires_in")
  private Integer expires_in;

  @XmlElement(name = "refresh_token")
  private String refresh_token;

  @XmlElement(name = "scope")
  private String scope;

  @Nullable
  public String getId_token() {
    return id_token;
  }

  @Nullable
  public String getAccess_token() {
    return access_token;
  }

  @Nullable
  public String getToken_type() {
    return token_type;
  }

  @Nullable
  public Integer getExpires_in() {
    return expires_in;
  }

  @Nullable
  public String getRefresh_token() {
    return refresh_token;
  }

  @Nullable
  public String getScope() {
    return scope;
  }

  /**
   * Marked transient so that binding goes through the fields only and this setter serves code use.
   */
  @XmlTransient
  public void setId_token(@Nullable String value) {
    this.id_token = value;
  }

  @XmlTransient
  public void setAccess_token(@Nullable String value) {
    this.access_token = value;
  }

  @XmlTransient
  public void setToken_type(@Nullable String value) {
    this.token_type = value;
  }

  @XmlTransient
  public void setExpires_in(@Nullable Integer value) {
    this.expires_in = value;
  }

  @XmlTransient
  public void setRefresh_token(@Nullable String value) {
    this.refresh_token = value;
  }

  @XmlTransient
  public void setScope(@Nullable String value) {
    this.scope = value;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    append(sb);
    return sb.toString();
  }

  /**
   * Returns the same builder so that nested DTOs can write this object inline into a parent's
   * output.
   */
  public StringBuilder append(StringBuilder sb) {
    sb.append('{');
    appendFields(sb, true);
    sb.append('}');
    return sb;
  }

  /**
   * first stays true while nothing has been written; each non-null field either clears it or
   * writes ", " before itself. With only access_token "a" and expires_in 3600 set, the output is
   * {"access_token": "a", "expires_in": 3600}.
   */
  protected boolean appendFields(StringBuilder sb, boolean first) {
    if (id_token != null) {
      if (first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('"').append("id_token").append("\": ");
      sb.append('"').append(id_token).append('"');
    }
    if (access_token != null) {
      if (first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('"').append("access_token").append("\": ");
      sb.append('"').append(access_token).append('"');
    }
    if (token_type != null) {
      if (first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('"').append("token_type").append("\": ");
      sb.append('"').append(token_type).append('"');
    }
    if (expires_in != null) {
      if (first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('"').append("expires_in").append("\": ");
      // Written bare as a number, unlike the string fields, which are quoted.
      sb.append(expires_in);
    }
    if (refresh_token != null) {
      if (first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('"').append("refresh_token").append("\": ");
      sb.append('"').append(refresh_token).append('"');
    }
    if (scope != null) {
      if (first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('"').append("scope").append("\": ");
      sb.append('"').append(scope).append('"');
    }
    // Returned so that a subclass calling this first can continue the comma logic; true means no
    // field was written, and append then produces {}.
    return first;
  }

}
