// Stands in for the host (CI server): starts the accounts-server stand-in in this process, boots the
// plug-in as the host does (stubs.host.Host) and serves it with an embedded Tomcat (JSP, JSTL) on a
// loopback port. Prints both URLs and runs until stopped.
//
//   mvn -B -q install -DskipTests && mvn -B -q -pl stubs/host-server exec:java
//   settings: -Dhost.port=8111 (the accounts-server seed knows the host at http://127.0.0.1:8111),
//             -Daccounts.port=0 (0: a free port)
package stubs.hostserver;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.apache.catalina.Context;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.loader.WebappLoader;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.StandardRoot;
import org.apache.jasper.servlet.JasperInitializer;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import stubs.accounts.AccountsServer;
import stubs.host.Host;
import stubs.host.HostPluginDescriptor;

public class HostServerMain {
  public static void main(String[] args) throws Exception {
    BasicConfigurator.configure();
    Logger.getRootLogger().setLevel(Level.INFO);

    final int port = Integer.getInteger("host.port", 8111);
    final AccountsServer accounts = new AccountsServer(Integer.getInteger("accounts.port", 0)).start();
    final Host host = new Host("http://127.0.0.1:" + port).start();
    // A project besides the root one, for the project health report and the links to project pages.
    host.getProjectManager().createProject(host.getProjectManager().getRootProject(), "Demo", "Demo");

    final Tomcat tomcat = startTomcat(host, port);
    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      try {
        tomcat.stop();
      } catch (Exception ignored) {
      }
      host.stop();
      accounts.stop();
    }));

    System.out.println();
    System.out.println("Host (CI server) stand-in: " + host.getRootUrl() + "/   (sign in as " + Host.ADMIN_USERNAME + " / " +
                       Host.ADMIN_PASSWORD + ")");
    System.out.println("  accounts server settings: " + host.getRootUrl() + "/admin/admin.html?item=hub&tab=general");
    System.out.println("  config dir: " + host.getConfigDir());
    System.out.println("Accounts server stand-in: " + accounts.url() + "   (its users: admin/admin, alice/alice, bob/bob)");
    System.out.println();
    tomcat.getServer().await();
  }

  /**
   * One web application at the root: the host's pages and the plug-in's controllers through
   * HostServlet, the plug-in's web resources from the class path at the plug-in's resources path.
   */
  @NotNull
  private static Tomcat startTomcat(@NotNull Host host, int port) throws Exception {
    final File baseDir = Files.createTempDirectory("host-tomcat").toFile();
    final File docBase = new File(baseDir, "webapp");
    if (!docBase.mkdirs()) throw new IllegalStateException("Cannot create " + docBase);

    final Tomcat tomcat = new Tomcat();
    tomcat.setBaseDir(baseDir.getAbsolutePath());
    tomcat.setHostname("127.0.0.1");
    tomcat.getConnector().setPort(port);
    tomcat.getConnector().setProperty("address", "127.0.0.1");

    final ClassLoader classLoader = HostServerMain.class.getClassLoader();
    final Context context = tomcat.addContext("", docBase.getAbsolutePath());
    context.setParentClassLoader(classLoader);
    final WebappLoader loader = new WebappLoader();
    loader.setDelegate(true);
    context.setLoader(loader);

    final WebResourceRoot resources = new StandardRoot(context);
    final URL pluginResources = classLoader.getResource(HostPluginDescriptor.RESOURCES_FOLDER);
    if (pluginResources == null) throw new IllegalStateException(HostPluginDescriptor.RESOURCES_FOLDER + " is not on the class path");
    resources.createWebResourceSet(WebResourceRoot.ResourceSetType.PRE, host.getPluginDescriptor().getResourcesUrlPath(),
                                   getClassPathEntry(pluginResources), "/" + HostPluginDescriptor.RESOURCES_FOLDER);
    context.setResources(resources);

    Tomcat.initWebappDefaults(context);
    context.addServletContainerInitializer(new JasperInitializer(), null);
    Tomcat.addServlet(context, "host", new HostServlet(host));
    context.addServletMappingDecoded("/", "host");

    tomcat.start();
    return tomcat;
  }

  /**
   * The jar or directory on the class path that holds the resource, given the resource's URL.
   */
  @NotNull
  private static URL getClassPathEntry(@NotNull URL resource) throws Exception {
    final String url = resource.toString();
    if (url.startsWith("jar:")) {
      return new URL(url.substring("jar:".length(), url.indexOf("!/")));
    }
    return new URL(url.substring(0, url.length() - HostPluginDescriptor.RESOURCES_FOLDER.length()));
  }

  private HostServerMain() {
  }
}
