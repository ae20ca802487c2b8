/*
 * Carries Jabber connection settings (enable flag, host, port, service name, SASL flag, login,
 * password and a password-defined flag) as an XML/JSON transfer object, with JAXB reading and
 * writing the fields directly and Jackson tagging it with the "jabber" type name. Instances are
 * built empty for deserialization, copied from any JabberSettings by the copy constructor, or
 * obtained through wrap. The inherited id and alias data are filled through the parent's setters,
 * and toString chains the parent's appendFields before this class's own fields.
 */
package jetbrains.jetpass.rest.dto;

import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.settings.JabberSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "jabberSettings")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeName("jabber")
public class JabberSettingsJSON extends SettingsJSON implements JabberSettings {

  /**
   * Every field is a boxed type so null can mean "not set"; appendFields skips null fields.
   */
  @XmlElement(name = "enabled")
  private Boolean enabled;
  @XmlElement(name = "host")
  private String host;
  @XmlElement(name = "port")
  private Integer port;
  @XmlElement(name = "serviceName")
  private String serviceName;
  @XmlElement(name = "SASLEnabled")
  private Boolean SASLEnabled;
  @XmlElement(name = "login")
  private String login;
  @XmlElement(name = "password")
  private String password;
  @XmlElement(name = "passwordDefined")
  private Boolean passwordDefined;

  public JabberSettingsJSON() {
  }

  /**
   * Copies the id, alias data and connection values from the source; each alias is rewrapped as an
   * AliasJSON.
   */
  public JabberSettingsJSON(@NotNull final JabberSettings that) {
    setId(that.getId());
    setAliasIds(that.getAliasIds());
    // The null check leaves the aliases unset instead of calling setAliases when the source has
    // none.
    if (that.getAliases() != null) {
      final List<AliasJSON> currentAggregation = new ArrayList<AliasJSON>();
      for (Alias it : that.getAliases()) {
        currentAggregation.add(new AliasJSON(it));
      }
      setAliases(currentAggregation);
    }
    setEnabled(that.isEnabled());
    setHost(that.getHost());
    setPort(that.getPort());
    setServiceName(that.getServiceName());
    setSASLEnabled(that.isSASLEnabled());
    setLogin(that.getLogin());
    setPassword(that.getPassword());
  }

  @Nullable
  public Boolean isEnabled() {
    return enabled;
  }

  @Nullable
  public String getHost() {
    return host;
  }

  @Nullable
  public Integer getPort() {
    return port;
  }

  @Nullable
  public String getServiceName() {
    return serviceName;
  }

  @Nullable
  public Boolean isSASLEnabled() {
    return SASLEnabled;
  }

  @Nullable
  public String getLogin() {
    return login;
  }

  @Nullable
  public String getPassword() {
    return password;
  }

  @Nullable
  public Boolean isPasswordDefined() {
    return passwordDefined;
  }

  /**
   * The setters are marked transient because JAXB already maps the fields through field access.
   */
  @XmlTransient
  public void setEnabled(@Nullable Boolean enabled) {
    this.enabled = enabled;
  }

  @XmlTransient
  public void setHost(@Nullable String host) {
    this.host = host;
  }

  @XmlTransient
  public void setPort(@Nullable Integer port) {
    this.port = port;
  }

  @XmlTransient
  public void setServiceName(@Nullable String serviceName) {
    this.serviceName = serviceName;
  }

  @XmlTransient
  public void setSASLEnabled(@Nullable Boolean SASLEnabled) {
    this.SASLEnabled = SASLEnabled;
  }

  @XmlTransient
  public void setLogin(@Nullable String login) {
    this.login = login;
  }

  @XmlTransient
  public void setPassword(@Nullable String password) {
    this.password = password;
  }

  @XmlTransient
  public void setPasswordDefined(@Nullable Boolean passwordDefined) {
    this.passwordDefined = passwordDefined;
  }

  public String toString() {
    return append(new StringBuilder()).toString();
  }

  /**
   * Wraps the fields in braces and returns the same builder so it can be chained.
   */
  public StringBuilder append(StringBuilder sb) {
    sb.append('{');
    appendFields(sb, true);
    sb.append('}');
    return sb;
  }

  /**
   * firstProperty starts true and turns false at the first field written, so ", " appears only
   * between fields; returning it lets a subclass continue the same list. Example: with only host
   * "h" and port 5222 set, and nothing written by the parent, the text is {"host": "h", "port":
   * 5222}.
   */
  protected boolean appendFields(StringBuilder sb, boolean firstProperty) {
    // Parent fields come first, and their flag is passed on so the separators span both levels.
    firstProperty = super.appendFields(sb, firstProperty);
    if (enabled != null) {
      if(firstProperty) firstProperty = false;
      else sb.append(", ");
      sb.append('"').append("enabled").append("\": ");
      sb.append(enabled);
    }
    if (host != null) {
      if(firstProperty) firstProperty = false;
      else sb.append(", ");
      sb.append('"').append("host").append("\": ");
      sb.append('"').append(host).append('"');
    }
    if (port != null) {
      if(firstProperty) firstProperty = false;
      else sb.append(", ");
      sb.append('"').append("port").append("\": ");
      sb.append(port);
    }
    if (serviceName != null) {
      if(firstProperty) firstProperty = false;
      else sb.append(", ");
      sb.append('"').append("serviceName").append("\": ");
      sb.append('"').append(serviceName).append('"');
    }
    if (SASLEnabled != null) {
      if(firstProperty) firstProperty = false;
      else sb.append(", ");
      sb.append('"').append("SASLEnabled").append("\": ");
      sb.append(SASLEnabled);
    }
    if (login != null) {
      if(firstProperty) firstProperty = false;
      else sb.append(", ");
      sb.append('"').append("login").append("\": ");
      sb.append('"').append(login).append('"');
    }
    if (password != null) {
      if(firstProperty) firstProperty = false;
      else sb.append(", ");
      sb.append('"').append("password").append("\": ");
      // The password value is replaced by "***", so this text shows only that a password is set.
      sb.append('"').append("***").append('"');
    }
    if (passwordDefined != null) {
      if(firstProperty) firstProperty = false;
      else sb.append(", ");
      sb.append('"').append("passwordDefined").append("\": ");
      sb.append(passwordDefined);
    }
    return firstProperty;
  }

  /**
   * Equality rests on the id alone: any JabberSettings implementation with the same id is equal,
   * and an object whose id is null equals only itself.
   */
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof JabberSettings)) return false;
    final JabberSettings that = (JabberSettings)o;

    if (getId() != null && getId().equals(that.getId())) return true;

    return false;
  }

  /**
   * Matches equals: a null id falls back to the identity hash; otherwise the result is 31*0 plus
   * the id's hash, which is just the id's hash.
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
   * Returns the argument itself when it already is a JabberSettingsJSON, so changes to the result
   * also change the argument; other implementations are copied.
   */
  @NotNull
  public static JabberSettingsJSON wrap(@NotNull final JabberSettings that) {
    if (that instanceof JabberSettingsJSON)
      return (JabberSettingsJSON)that;
    //noinspection NullableProblems
    return new JabberSettingsJSON(that);
  }
}
