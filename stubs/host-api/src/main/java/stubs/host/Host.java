// Stands in for the host: builds the plug-in the way the host does. It makes a temporary config
// directory and the host's in-memory services, loads every META-INF/build-server-plugin-*.xml on the
// class path into one Spring context with the services as beans (the descriptors autowire by
// constructor and name their init methods), registers the authentication module types found among
// the beans with the login configuration, reads the configured modules and tells the server's
// listeners that it started.
//
//   Host host = new Host("http://127.0.0.1:8111").start();
//   RingSettingsImpl settings = host.getBean(RingSettingsImpl.class);
//   ...
//   host.stop();
package stubs.host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import jetbrains.buildServer.serverSide.BuildStartProcessor;
import jetbrains.buildServer.serverSide.SProject;
import jetbrains.buildServer.serverSide.ServerPaths;
import jetbrains.buildServer.serverSide.TeamCityProperties;
import jetbrains.buildServer.serverSide.auth.AuthModuleType;
import jetbrains.buildServer.serverSide.auth.Permission;
import jetbrains.buildServer.serverSide.healthStatus.HealthStatusItem;
import jetbrains.buildServer.serverSide.healthStatus.HealthStatusItemConsumer;
import jetbrains.buildServer.serverSide.healthStatus.HealthStatusReport;
import jetbrains.buildServer.serverSide.healthStatus.HealthStatusScope;
import jetbrains.buildServer.serverSide.impl.FileWatcherFactory;
import jetbrains.buildServer.users.SUser;

import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.context.support.GenericXmlApplicationContext;

public class Host {
  /**
   * The host's administrator, created at start with this username and password.
   */
  @NotNull public static final String ADMIN_USERNAME = "admin";
  @NotNull public static final String ADMIN_PASSWORD = "admin";
  /**
   * The plug-in's descriptor at the class path root, which names the plug-in; its web resources are
   * served under "/plugins/<name>/".
   */
  @NotNull private static final String PLUGIN_DESCRIPTOR = "plugin-descriptor.xml";
  @NotNull private static final String DESCRIPTORS = "classpath*:META-INF/build-server-plugin-*.xml";

  @NotNull private final String myRootUrl;
  private File myConfigDir;
  private HostServer myServer;
  private HostSQLRunner mySqlRunner;
  private HostUserModel myUserModel;
  private HostUserGroupManager myUserGroupManager;
  private HostLoginConfiguration myLoginConfiguration;
  private HostSecurityContext mySecurityContext;
  private HostSynchronizerManager mySynchronizerManager;
  private HostWebControllerManager myControllers;
  private HostAuthorizationInterceptor myAuthorizationInterceptor;
  private HostPagePlaces myPagePlaces;
  private HostExtensionHolder myExtensionHolder;
  private HostPluginDescriptor myPluginDescriptor;
  private HostProjectSettingsManager myProjectSettingsManager;
  private HostProjectManager myProjectManager;
  private HostOAuthTokensStorage myOAuthTokensStorage;
  private HostServerSettings myServerSettings;
  private HostLogin myLogin;
  private HostRequests myRequests;
  private HostUser myAdmin;
  private GenericXmlApplicationContext myContext;

  /**
   * @param rootUrl the URL the host is reached at (ServerSettings.getRootUrl)
   */
  public Host(@NotNull String rootUrl) {
    myRootUrl = rootUrl;
  }

  @NotNull
  public Host start() throws IOException {
    myConfigDir = Files.createTempDirectory("host-config").toFile();
    TeamCityProperties.setInternalPropertiesFile(new File(myConfigDir, "internal.properties"));

    myServer = new HostServer();
    mySqlRunner = new HostSQLRunner();
    myUserModel = new HostUserModel(mySqlRunner);
    myUserGroupManager = new HostUserGroupManager(myUserModel);
    final File authDir = new File(myConfigDir, "_auth");
    myLoginConfiguration = new HostLoginConfiguration(authDir);
    mySecurityContext = new HostSecurityContext();
    mySynchronizerManager = new HostSynchronizerManager(myUserModel, myUserGroupManager);
    myControllers = new HostWebControllerManager();
    myAuthorizationInterceptor = new HostAuthorizationInterceptor();
    myPagePlaces = new HostPagePlaces();
    myExtensionHolder = new HostExtensionHolder();
    myPluginDescriptor = new HostPluginDescriptor(readPluginName());
    myProjectSettingsManager = new HostProjectSettingsManager(new File(myConfigDir, "projects"));
    myProjectManager = new HostProjectManager(myProjectSettingsManager);
    myOAuthTokensStorage = new HostOAuthTokensStorage();
    myServerSettings = new HostServerSettings(myRootUrl);
    myLogin = new HostLogin(myLoginConfiguration, myUserModel);
    myRequests = new HostRequests(myControllers, myAuthorizationInterceptor, myLoginConfiguration, myLogin, mySecurityContext, myUserModel);

    // The host's own administrator signs in with its own login module, configured beside the plug-in's.
    myAdmin = myUserModel.createUserAccount(null, ADMIN_USERNAME);
    myAdmin.setNameAndEmail("Administrator", null);
    myUserModel.setPassword(myAdmin, ADMIN_PASSWORD);
    myAdmin.grant(EnumSet.allOf(Permission.class));
    myLoginConfiguration.registerAuthModuleType(new HostPasswordLoginModuleType(myUserModel));
    Files.createDirectories(authDir.toPath());
    Files.write(new File(authDir, "default.xml").toPath(),
                ("<auth-modules>\n  <auth-module type=\"" + HostPasswordLoginModuleType.NAME + "\"/>\n</auth-modules>\n")
                  .getBytes(StandardCharsets.UTF_8));

    myContext = new GenericXmlApplicationContext();
    for (Map.Entry<String, Object> service : getServices().entrySet()) {
      myContext.getBeanFactory().registerSingleton(service.getKey(), service.getValue());
    }
    myContext.load(DESCRIPTORS);
    myContext.refresh();

    for (AuthModuleType type : myContext.getBeansOfType(AuthModuleType.class).values()) {
      myLoginConfiguration.registerAuthModuleType(type);
    }
    myLoginConfiguration.reload();
    myLoginConfiguration.startWatching(1000);
    myServer.fireServerStartup();
    return this;
  }

  @NotNull
  private static String readPluginName() throws IOException {
    try (InputStream in = Host.class.getClassLoader().getResourceAsStream(PLUGIN_DESCRIPTOR)) {
      if (in == null) throw new IOException(PLUGIN_DESCRIPTOR + " is not on the class path");
      return new SAXBuilder().build(in).getRootElement().getChild("info").getChildTextTrim("name");
    } catch (JDOMException e) {
      throw new IOException("Failed to read " + PLUGIN_DESCRIPTOR + ": " + e.getMessage(), e);
    }
  }

  /**
   * The beans the plug-in's constructors take, one per type.
   */
  @NotNull
  private Map<String, Object> getServices() {
    final Map<String, Object> services = new LinkedHashMap<String, Object>();
    services.put("buildServer", myServer);
    services.put("serverPaths", new ServerPaths(myConfigDir.getAbsolutePath()));
    services.put("fileWatcherFactory", new FileWatcherFactory());
    services.put("sqlRunner", mySqlRunner);
    services.put("userModel", myUserModel);
    services.put("userGroupManager", myUserGroupManager);
    services.put("loginConfiguration", myLoginConfiguration);
    services.put("securityContext", mySecurityContext);
    services.put("synchronizerManager", mySynchronizerManager);
    services.put("webControllerManager", myControllers);
    services.put("authorizationInterceptor", myAuthorizationInterceptor);
    services.put("pagePlaces", myPagePlaces);
    services.put("extensionHolder", myExtensionHolder);
    services.put("pluginDescriptor", myPluginDescriptor);
    services.put("projectManager", myProjectManager);
    services.put("projectSettingsManager", myProjectSettingsManager);
    services.put("oauthTokensStorage", myOAuthTokensStorage);
    services.put("serverSettings", myServerSettings);
    services.put("webLinks", new HostWebLinks(myServerSettings));
    services.put("notificatorRegistry", new HostNotificatorRegistry());
    services.put("webLoginModel", new HostWebLoginModel());
    return services;
  }

  /**
   * Tells the listeners that the server stops, closes the context and deletes the config directory.
   */
  public void stop() {
    if (myContext == null) return;
    myLoginConfiguration.stopWatching();
    myServer.fireServerShutdown();
    myContext.close();
    myProjectSettingsManager.dispose();
    mySqlRunner.shutdown();
    TeamCityProperties.setInternalPropertiesFile(null);
    try (Stream<Path> paths = Files.walk(myConfigDir.toPath())) {
      paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
    } catch (IOException ignored) {
    }
    myContext = null;
  }

  /**
   * Runs the action as the user (null: nobody), as during a request of that user.
   */
  public <T> T runAs(@Nullable SUser user, @NotNull Callable<T> action) throws Exception {
    return mySecurityContext.runAs(HostRequests.getAuthorityHolder(user), action);
  }

  /**
   * Runs every health report bean for the whole server: global items and those of every project.
   */
  @NotNull
  public Map<HealthStatusReport, List<HealthStatusItem>> collectHealthItems() {
    return collectHealthItems(true, myProjectManager.getProjects());
  }

  /**
   * Runs every health report bean for one project: the items of that project only, as its page shows them.
   */
  @NotNull
  public Map<HealthStatusReport, List<HealthStatusItem>> collectHealthItems(@NotNull SProject project) {
    return collectHealthItems(false, Collections.singletonList(project));
  }

  @NotNull
  private Map<HealthStatusReport, List<HealthStatusItem>> collectHealthItems(final boolean global, @NotNull final List<SProject> projects) {
    final Map<HealthStatusReport, List<HealthStatusItem>> result = new LinkedHashMap<HealthStatusReport, List<HealthStatusItem>>();
    final HealthStatusScope scope = new HealthStatusScope() {
      @Override
      public boolean globalItems() {
        return global;
      }

      @Override
      @NotNull
      public List<SProject> getProjects() {
        return projects;
      }
    };
    for (HealthStatusReport report : myContext.getBeansOfType(HealthStatusReport.class).values()) {
      if (!report.canReportItemsFor(scope)) continue;
      final List<HealthStatusItem> items = new ArrayList<HealthStatusItem>();
      report.report(scope, new HealthStatusItemConsumer() {
        @Override
        public void consumeGlobal(@NotNull HealthStatusItem item) {
          if (global) items.add(item);
        }

        @Override
        public void consumeForProject(@NotNull SProject project, @NotNull HealthStatusItem item) {
          items.add(item);
        }
      });
      result.put(report, items);
    }
    return result;
  }

  /**
   * Starts a build that has the given build features (their parameters by feature type): runs every
   * build-start hook bean on it and gives the build with the parameters they added.
   */
  @NotNull
  public HostBuild startBuild(@NotNull Map<String, Map<String, String>> features) {
    final HostBuild build = new HostBuild(features);
    for (BuildStartProcessor processor : myContext.getBeansOfType(BuildStartProcessor.class).values()) {
      processor.buildStarting(build);
    }
    return build;
  }

  @NotNull
  public <T> T getBean(@NotNull Class<T> type) {
    return myContext.getBean(type);
  }

  @NotNull
  public GenericXmlApplicationContext getContext() {
    return myContext;
  }

  @NotNull
  public String getRootUrl() {
    return myServerSettings.getRootUrl();
  }

  @NotNull
  public File getConfigDir() {
    return myConfigDir;
  }

  @NotNull
  public HostUser getAdmin() {
    return myAdmin;
  }

  @NotNull
  public HostUserModel getUserModel() {
    return myUserModel;
  }

  @NotNull
  public HostUserGroupManager getUserGroupManager() {
    return myUserGroupManager;
  }

  @NotNull
  public HostLoginConfiguration getLoginConfiguration() {
    return myLoginConfiguration;
  }

  @NotNull
  public HostSynchronizerManager getSynchronizerManager() {
    return mySynchronizerManager;
  }

  @NotNull
  public HostWebControllerManager getControllers() {
    return myControllers;
  }

  @NotNull
  public HostPagePlaces getPagePlaces() {
    return myPagePlaces;
  }

  @NotNull
  public HostExtensionHolder getExtensionHolder() {
    return myExtensionHolder;
  }

  @NotNull
  public HostPluginDescriptor getPluginDescriptor() {
    return myPluginDescriptor;
  }

  @NotNull
  public HostProjectManager getProjectManager() {
    return myProjectManager;
  }

  @NotNull
  public HostOAuthTokensStorage getOAuthTokensStorage() {
    return myOAuthTokensStorage;
  }

  @NotNull
  public HostLogin getLogin() {
    return myLogin;
  }

  @NotNull
  public HostRequests getRequests() {
    return myRequests;
  }
}
