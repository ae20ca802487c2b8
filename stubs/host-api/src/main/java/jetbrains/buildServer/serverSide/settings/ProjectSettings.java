// Stand-in for the host's API: settings a plug-in keeps per project, stored by the host as XML.
package jetbrains.buildServer.serverSide.settings;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public interface ProjectSettings {
  void readFrom(@NotNull Element rootElement);

  void writeTo(@NotNull Element parentElement);

  void dispose();
}
