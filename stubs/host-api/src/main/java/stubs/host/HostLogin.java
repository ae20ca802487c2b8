// Stands in for the host: signs a user in through the configured login modules (JAAS), and turns the
// principal an authentication module gives into the host's user account.
package stubs.host;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import jetbrains.buildServer.serverSide.auth.AuthModule;
import jetbrains.buildServer.serverSide.auth.GuestPrincipal;
import jetbrains.buildServer.serverSide.auth.LoginModuleDescriptor;
import jetbrains.buildServer.serverSide.auth.ServerPrincipal;
import jetbrains.buildServer.serverSide.auth.TeamCityFailedLoginException;
import jetbrains.buildServer.serverSide.auth.TeamCityLoginException;

import org.jetbrains.annotations.NotNull;

public class HostLogin {
  @NotNull private final HostLoginConfiguration myLoginConfiguration;
  @NotNull private final HostUserModel myUserModel;

  public HostLogin(@NotNull HostLoginConfiguration loginConfiguration, @NotNull HostUserModel userModel) {
    myLoginConfiguration = loginConfiguration;
    myUserModel = userModel;
  }

  /**
   * Tries the configured login modules in order. Each is created anew and initialized with the
   * options of its type plus the module's properties, gets the username and password through
   * NameCallback and PasswordCallback, then login and commit; the first ServerPrincipal it puts in
   * the subject names the user. A module that fails is aborted and the next one tried; when all
   * fail, the last failure is thrown.
   */
  @NotNull
  public HostUser login(@NotNull final String username, @NotNull final String password) throws LoginException {
    LoginException failure = null;
    for (AuthModule<LoginModuleDescriptor> module : myLoginConfiguration.getConfiguredLoginModules()) {
      final LoginModuleDescriptor type = module.getType();
      final Map<String, Object> options = new HashMap<String, Object>();
      if (type.getOptions() != null) options.putAll(type.getOptions());
      options.putAll(module.getProperties());
      final LoginModule loginModule;
      try {
        loginModule = type.getLoginModuleClass().getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        failure = new TeamCityLoginException(e);
        continue;
      }
      final Subject subject = new Subject();
      loginModule.initialize(subject, callbacks -> {
        for (Callback callback : callbacks) {
          if (callback instanceof NameCallback) ((NameCallback)callback).setName(username);
          else if (callback instanceof PasswordCallback) ((PasswordCallback)callback).setPassword(password.toCharArray());
          else throw new UnsupportedCallbackException(callback);
        }
      }, new HashMap<String, Object>(), options);
      try {
        if (!loginModule.login() || !loginModule.commit()) continue;
      } catch (LoginException e) {
        failure = e;
        loginModule.abort();
        continue;
      }
      for (ServerPrincipal principal : subject.getPrincipals(ServerPrincipal.class)) {
        final HostUser user = getUser(principal);
        user.setLastLoginTimestamp(new Date());
        return user;
      }
    }
    throw failure != null ? failure : new TeamCityFailedLoginException();
  }

  /**
   * The guest user for a GuestPrincipal; otherwise the account with the principal's name, created
   * (named by the principal's display name) when missing and the principal allows it.
   */
  @NotNull
  public HostUser getUser(@NotNull ServerPrincipal principal) throws LoginException {
    if (principal instanceof GuestPrincipal) {
      return myUserModel.getGuestUser();
    }
    HostUser user = myUserModel.findUserAccount(principal.getRealm(), principal.getName());
    if (user == null && principal.isCreateUserIfMissing()) {
      user = myUserModel.createUserAccount(principal.getRealm(), principal.getName());
      user.setNameAndEmail(principal.getDisplayName(), null);
    }
    if (user == null) {
      throw new TeamCityLoginException("There is no user account \"" + principal.getName() + "\"");
    }
    return user;
  }
}
