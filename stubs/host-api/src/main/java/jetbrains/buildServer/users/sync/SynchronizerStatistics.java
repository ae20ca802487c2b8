// Stand-in for the host's API: what synchronization runs reported, kept for the settings page.
package jetbrains.buildServer.users.sync;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SynchronizerStatistics {
  @NotNull private final List<String> myErrors = new ArrayList<String>();

  public synchronized void addError(@NotNull String error) {
    myErrors.add(error);
  }

  /**
   * A copy of the errors, oldest first.
   */
  @NotNull
  public synchronized List<String> getErrors() {
    return new ArrayList<String>(myErrors);
  }
}
