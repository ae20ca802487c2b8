// Stands in for the host: the type of its own login module ("Default"), which checks the passwords
// of the host's user accounts.
package stubs.host;

import java.util.Collections;
import java.util.Map;

import javax.security.auth.spi.LoginModule;

import jetbrains.buildServer.serverSide.auth.LoginModuleDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HostPasswordLoginModuleType implements LoginModuleDescriptor {
  @NotNull public static final String NAME = "Default";

  @NotNull private final HostUserModel myUserModel;

  public HostPasswordLoginModuleType(@NotNull HostUserModel userModel) {
    myUserModel = userModel;
  }

  @Override
  @NotNull
  public String getName() {
    return NAME;
  }

  @Override
  @NotNull
  public Class<? extends LoginModule> getLoginModuleClass() {
    return HostPasswordLoginModule.class;
  }

  @Override
  @Nullable
  public Map<String, ?> getOptions() {
    return Collections.singletonMap(HostPasswordLoginModule.USER_MODEL_OPTION, myUserModel);
  }
}
