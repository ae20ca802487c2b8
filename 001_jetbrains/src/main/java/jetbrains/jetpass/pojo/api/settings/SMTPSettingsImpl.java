/*
 * Holds SMTP connection settings on top of the inherited settings state: an enabled flag, host,
 * port, protocol, sender, login, password and a key store. Each is a nullable value with plain
 * accessors and no validation.
 */
package jetbrains.jetpass.pojo.api.settings;

import jetbrains.jetpass.api.settings.SMTPSettings;
import jetbrains.jetpass.api.ssl.KeyStore;

public class SMTPSettingsImpl extends SettingsImpl implements SMTPSettings {

  private Boolean myEnabled;
  private String myHost;
  /**
   * Boxed, so null means no port was set; no range check is applied.
   */
  private Integer myPort;
  private String myProtocol;
  private String myFrom;
  private String myLogin;
  private String myPassword;
  private KeyStore myKeyStore;

  /**
   * Delegates to getEnabled, so an unset flag comes back as null; unboxing that into a boolean
   * would throw NullPointerException.
   */
  public Boolean isEnabled() {
    return getEnabled();
  }

  public Boolean getEnabled() {
    return myEnabled;
  }

  public void setEnabled(Boolean enabled) {
    myEnabled = enabled;
  }

  public String getHost() {
    return myHost;
  }

  public void setHost(String host) {
    myHost = host;
  }

  public Integer getPort() {
    return myPort;
  }

  public void setPort(Integer port) {
    myPort = port;
  }

  public String getProtocol() {
    return myProtocol;
  }

  public void setProtocol(String protocol) {
    myProtocol = protocol;
  }

  public String getFrom() {
    return myFrom;
  }

  public void setFrom(String from) {
    myFrom = from;
  }

  public String getLogin() {
    return myLogin;
  }

  public void setLogin(String login) {
    myLogin = login;
  }

  public String getPassword() {
    return myPassword;
  }

  public void setPassword(String password) {
    myPassword = password;
  }

  public KeyStore getKeyStore() {
    return myKeyStore;
  }

  public void setKeyStore(KeyStore keyStore) {
    myKeyStore = keyStore;
  }

}
