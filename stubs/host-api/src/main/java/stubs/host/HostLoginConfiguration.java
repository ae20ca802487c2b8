// Stands in for the host: its login configuration. The authentication module types are the ones
// registered with it (the host's own and those among the plug-in's beans), matched by name; the
// configured modules are read from every "<config dir>/_auth/*.xml" file, in file name order:
//
//   <auth-modules allowGuestLogin="false">
//     <auth-module type="HubLoginModule">
//       <property name="allowCreatingNewUsersByLogin" value="true"/>
//     </auth-module>
//   </auth-modules>
//
// Once watching, it rereads them when a file there changes.
package stubs.host;

import com.intellij.openapi.diagnostic.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jetbrains.buildServer.serverSide.auth.AuthModule;
import jetbrains.buildServer.serverSide.auth.AuthModuleType;
import jetbrains.buildServer.serverSide.auth.LoginModuleDescriptor;
import jetbrains.buildServer.serverSide.impl.auth.LoginConfigurationEx;
import jetbrains.buildServer.serverSide.impl.auth.LoginConfigurationListener;
import jetbrains.buildServer.util.Alarm;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HostLoginConfiguration implements LoginConfigurationEx {
  @NotNull private static final Logger LOG = Logger.getInstance(HostLoginConfiguration.class.getName());

  @NotNull private final File myAuthDir;
  @NotNull private final Map<String, AuthModuleType> myTypes = new LinkedHashMap<String, AuthModuleType>();
  @NotNull private final List<LoginConfigurationListener> myListeners = new CopyOnWriteArrayList<LoginConfigurationListener>();
  @NotNull private volatile List<AuthModule<?>> myModules = new ArrayList<AuthModule<?>>();
  private volatile boolean myGuestLoginAllowed;
  @Nullable private Alarm myWatcher;
  @NotNull private String myFilesState = "";

  public HostLoginConfiguration(@NotNull File authDir) {
    myAuthDir = authDir;
  }

  public synchronized void registerAuthModuleType(@NotNull AuthModuleType type) {
    myTypes.put(type.getName(), type);
  }

  /**
   * A file that does not parse and a module of an unknown type are skipped with a warning.
   */
  private synchronized void read() {
    final List<AuthModule<?>> modules = new ArrayList<AuthModule<?>>();
    boolean guestLoginAllowed = false;
    myFilesState = getFilesState();
    for (File file : getFiles()) {
      try {
        final Document document = new SAXBuilder().build(file);
        final Element root = document.getRootElement();
        guestLoginAllowed |= Boolean.parseBoolean(root.getAttributeValue("allowGuestLogin"));
        for (Object child : root.getChildren("auth-module")) {
          final Element moduleElement = (Element)child;
          final String typeName = moduleElement.getAttributeValue("type");
          final AuthModuleType type = myTypes.get(typeName);
          if (type == null) {
            LOG.warn("Unknown authentication module type \"" + typeName + "\" in " + file + ", skipped");
            continue;
          }
          final Map<String, String> properties = new LinkedHashMap<String, String>();
          for (Object property : moduleElement.getChildren("property")) {
            properties.put(((Element)property).getAttributeValue("name"), ((Element)property).getAttributeValue("value"));
          }
          modules.add(new HostAuthModule<AuthModuleType>(type, properties));
        }
      } catch (Exception e) {
        LOG.warn("Failed to read authentication modules from " + file + ": " + e, e);
      }
    }
    myModules = modules;
    myGuestLoginAllowed = guestLoginAllowed;
  }

  /**
   * Rereads the configured modules and tells the listeners.
   */
  public void reload() {
    read();
    for (LoginConfigurationListener listener : myListeners) {
      listener.loginConfigurationChanged();
    }
  }

  /**
   * Checks the files every interval on a daemon thread and rereads them when one was added, removed
   * or changed.
   */
  public synchronized void startWatching(long intervalMillis) {
    if (myWatcher != null) return;
    myWatcher = new Alarm("Login configuration watcher");
    myWatcher.addRepeatableRequest(() -> {
      final boolean changed;
      synchronized (this) {
        changed = !getFilesState().equals(myFilesState);
      }
      if (changed) reload();
    }, intervalMillis, intervalMillis);
  }

  public synchronized void stopWatching() {
    if (myWatcher != null) myWatcher.dispose();
    myWatcher = null;
  }

  @NotNull
  private File[] getFiles() {
    final File[] files = myAuthDir.listFiles((dir, name) -> name.endsWith(".xml"));
    if (files == null) return new File[0];
    Arrays.sort(files);
    return files;
  }

  @NotNull
  private String getFilesState() {
    final StringBuilder sb = new StringBuilder();
    for (File file : getFiles()) {
      sb.append(file.getName()).append(':').append(file.lastModified()).append(':').append(file.length()).append(';');
    }
    return sb.toString();
  }

  @Override
  @NotNull
  public Collection<AuthModule<LoginModuleDescriptor>> getConfiguredLoginModules() {
    return getConfiguredAuthModules(LoginModuleDescriptor.class);
  }

  @Override
  public boolean isAuthModuleConfigured(@NotNull Class<? extends AuthModuleType> authModuleTypeClass) {
    return !getConfiguredAuthModules(authModuleTypeClass).isEmpty();
  }

  @Override
  @NotNull
  @SuppressWarnings("unchecked")
  public <T extends AuthModuleType> Collection<AuthModule<T>> getConfiguredAuthModules(@NotNull Class<T> authModuleTypeClass) {
    final List<AuthModule<T>> result = new ArrayList<AuthModule<T>>();
    for (AuthModule<?> module : myModules) {
      if (authModuleTypeClass.isInstance(module.getType())) result.add((AuthModule<T>)module);
    }
    return result;
  }

  @Override
  public boolean isGuestLoginAllowed() {
    return myGuestLoginAllowed;
  }

  @Override
  public void addListener(@NotNull LoginConfigurationListener listener) {
    myListeners.add(listener);
  }
}
