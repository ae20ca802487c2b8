// Stands in for the host: who the current thread acts for. The host sets the user of the request it
// serves; a thread nobody set acts for nobody and holds no permission.
package stubs.host;

import java.util.concurrent.Callable;

import jetbrains.buildServer.serverSide.auth.AuthorityHolder;
import jetbrains.buildServer.serverSide.auth.Permission;
import jetbrains.buildServer.serverSide.auth.SecurityContext;
import jetbrains.buildServer.users.User;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HostSecurityContext implements SecurityContext {
  @NotNull public static final AuthorityHolder ANONYMOUS = new AuthorityHolder() {
    @Override
    public boolean isPermissionGrantedGlobally(@NotNull Permission permission) {
      return false;
    }

    @Override
    public boolean isPermissionGrantedForProject(@NotNull String projectId, @NotNull Permission permission) {
      return false;
    }

    @Override
    @Nullable
    public User getAssociatedUser() {
      return null;
    }
  };

  @NotNull private final ThreadLocal<AuthorityHolder> myHolder = new ThreadLocal<AuthorityHolder>();

  @Override
  @NotNull
  public AuthorityHolder getAuthorityHolder() {
    final AuthorityHolder holder = myHolder.get();
    return holder == null ? ANONYMOUS : holder;
  }

  /**
   * Runs the action acting for the holder (null: nobody), then restores the previous one.
   */
  public <T> T runAs(@Nullable AuthorityHolder holder, @NotNull Callable<T> action) throws Exception {
    final AuthorityHolder previous = myHolder.get();
    myHolder.set(holder);
    try {
      return action.call();
    } finally {
      if (previous == null) myHolder.remove(); else myHolder.set(previous);
    }
  }
}
