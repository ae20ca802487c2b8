// Stands in for the host: the plug-ins' per-project settings. Each project keeps them in
// <config>/projects/<internal id>/plugin-settings.xml as <settings><NAME .../>...</settings>, one
// element per settings name; they are read on first use and written by SProject.persist().
package stubs.host;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jetbrains.buildServer.serverSide.settings.ProjectSettings;
import jetbrains.buildServer.serverSide.settings.ProjectSettingsFactory;
import jetbrains.buildServer.serverSide.settings.ProjectSettingsManager;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.NotNull;

public class HostProjectSettingsManager implements ProjectSettingsManager {
  @NotNull private static final String FILE_NAME = "plugin-settings.xml";

  @NotNull private final File myProjectsDir;
  @NotNull private final Map<String, ProjectSettingsFactory> myFactories = new ConcurrentHashMap<String, ProjectSettingsFactory>();
  /**
   * By project id, then by settings name.
   */
  @NotNull private final Map<String, Map<String, ProjectSettings>> mySettings = new HashMap<String, Map<String, ProjectSettings>>();

  public HostProjectSettingsManager(@NotNull File projectsDir) {
    myProjectsDir = projectsDir;
  }

  @Override
  public void registerSettingsFactory(@NotNull String name, @NotNull ProjectSettingsFactory factory) {
    myFactories.put(name, factory);
  }

  @Override
  @NotNull
  public synchronized ProjectSettings getSettings(@NotNull String projectId, @NotNull String name) {
    final Map<String, ProjectSettings> byName = mySettings.computeIfAbsent(projectId, id -> new LinkedHashMap<String, ProjectSettings>());
    ProjectSettings settings = byName.get(name);
    if (settings == null) {
      final ProjectSettingsFactory factory = myFactories.get(name);
      if (factory == null) throw new IllegalArgumentException("No project settings factory is registered for " + name);
      settings = factory.createProjectSettings(projectId);
      final Element element = readRoot(projectId).getChild(name);
      if (element != null) settings.readFrom(element);
      byName.put(name, settings);
    }
    return settings;
  }

  /**
   * Writes the project's settings that are in use to its file; the other elements there stay.
   */
  synchronized void persist(@NotNull String projectId) {
    final Map<String, ProjectSettings> byName = mySettings.get(projectId);
    if (byName == null) return;
    final Element root = readRoot(projectId);
    for (Map.Entry<String, ProjectSettings> entry : byName.entrySet()) {
      root.removeChildren(entry.getKey());
      final Element element = new Element(entry.getKey());
      entry.getValue().writeTo(element);
      root.addContent(element);
    }
    final File file = getFile(projectId);
    if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
      throw new IllegalStateException("Cannot create " + file.getParentFile());
    }
    try (OutputStream out = new FileOutputStream(file)) {
      new XMLOutputter(Format.getPrettyFormat()).output(new Document((Element)root.detach()), out);
    } catch (IOException e) {
      throw new IllegalStateException("Cannot write " + file + ": " + e.getMessage(), e);
    }
  }

  /**
   * The host drops every settings object, e.g. when it stops.
   */
  synchronized void dispose() {
    for (Map<String, ProjectSettings> byName : mySettings.values()) {
      for (ProjectSettings settings : byName.values()) settings.dispose();
    }
    mySettings.clear();
  }

  @NotNull
  private Element readRoot(@NotNull String projectId) {
    final File file = getFile(projectId);
    if (!file.isFile()) return new Element("settings");
    try {
      return new SAXBuilder().build(file).getRootElement();
    } catch (JDOMException | IOException e) {
      throw new IllegalStateException("Cannot read " + file + ": " + e.getMessage(), e);
    }
  }

  @NotNull
  private File getFile(@NotNull String projectId) {
    return new File(new File(myProjectsDir, projectId), FILE_NAME);
  }
}
