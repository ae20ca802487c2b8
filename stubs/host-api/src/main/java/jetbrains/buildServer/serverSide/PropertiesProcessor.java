// Stand-in for the host's API: checks a set of parameters and names the invalid ones.
package jetbrains.buildServer.serverSide;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface PropertiesProcessor {
  @NotNull
  Collection<InvalidProperty> process(@NotNull Map<String, String> properties);
}
