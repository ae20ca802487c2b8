// Stands in for the host: its own login module, which checks the password of a host user account.
package stubs.host;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import jetbrains.buildServer.serverSide.auth.ServerPrincipal;
import jetbrains.buildServer.serverSide.auth.TeamCityFailedLoginException;

import org.jetbrains.annotations.Nullable;

public class HostPasswordLoginModule implements LoginModule {
  /**
   * The option that carries the host's user model.
   */
  public static final String USER_MODEL_OPTION = "userModel";

  private Subject mySubject;
  private CallbackHandler myCallbackHandler;
  private HostUserModel myUserModel;
  @Nullable private ServerPrincipal myPrincipal;

  @Override
  public void initialize(Subject subject, CallbackHandler callbackHandler, Map<String, ?> sharedState, Map<String, ?> options) {
    mySubject = subject;
    myCallbackHandler = callbackHandler;
    myUserModel = (HostUserModel)options.get(USER_MODEL_OPTION);
  }

  @Override
  public boolean login() throws LoginException {
    final NameCallback name = new NameCallback("Username:");
    final PasswordCallback password = new PasswordCallback("Password:", false);
    try {
      myCallbackHandler.handle(new Callback[]{name, password});
    } catch (Exception e) {
      throw new LoginException("Failed to read the credentials: " + e);
    }
    final HostUser user = name.getName() == null ? null : myUserModel.findUserAccount(null, name.getName());
    final char[] chars = password.getPassword();
    if (user == null || chars == null || !myUserModel.checkPassword(user, new String(chars))) {
      throw new TeamCityFailedLoginException();
    }
    myPrincipal = new ServerPrincipal(null, user.getUsername());
    return true;
  }

  @Override
  public boolean commit() {
    if (myPrincipal == null) return false;
    mySubject.getPrincipals().add(myPrincipal);
    return true;
  }

  @Override
  public boolean abort() {
    myPrincipal = null;
    return true;
  }

  @Override
  public boolean logout() {
    if (myPrincipal != null) mySubject.getPrincipals().remove(myPrincipal);
    myPrincipal = null;
    return true;
  }
}
