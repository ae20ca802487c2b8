// Stand-in for the host's API: one field that failed a check, with the reason.
package jetbrains.buildServer.serverSide;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InvalidProperty {
  @NotNull private final String myPropertyName;
  @Nullable private final String myInvalidReason;

  public InvalidProperty(@NotNull String propertyName, @Nullable String invalidReason) {
    myPropertyName = propertyName;
    myInvalidReason = invalidReason;
  }

  @NotNull
  public String getPropertyName() {
    return myPropertyName;
  }

  @Nullable
  public String getInvalidReason() {
    return myInvalidReason;
  }
}
