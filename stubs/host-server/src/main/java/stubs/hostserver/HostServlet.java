// Stands in for the host's web layer: its own pages (index, login, logout, the admin page with the
// plug-in's settings tabs, health items, users and groups, a project page with the project's health
// items and the plug-ins' project tabs, a page that starts a build with a build feature and shows the
// parameters the build got), the plug-in's controllers
// with their permission checks and HTTP authentication schemes, and the rendering of the views they
// return (a View object, "redirect:", or a JSP path). Anything else goes to Tomcat's default servlet
// (the plug-in's JS and CSS). Icons under /img/icons/ are all the host's one icon.
package stubs.hostserver;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.LoginException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jetbrains.buildServer.controllers.actions.LogoutPageProvider;
import jetbrains.buildServer.groups.UserGroup;
import jetbrains.buildServer.serverSide.BuildFeature;
import jetbrains.buildServer.serverSide.InvalidProperty;
import jetbrains.buildServer.serverSide.PropertiesProcessor;
import jetbrains.buildServer.serverSide.SProject;
import jetbrains.buildServer.serverSide.auth.Permission;
import jetbrains.buildServer.serverSide.auth.TeamCityLoginException;
import jetbrains.buildServer.serverSide.healthStatus.HealthStatusItem;
import jetbrains.buildServer.serverSide.healthStatus.HealthStatusReport;
import jetbrains.buildServer.users.PropertyKey;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.users.SimplePropertyKey;
import jetbrains.buildServer.users.User;
import jetbrains.buildServer.users.sync.SynchronizerStatistics;
import jetbrains.buildServer.web.openapi.ProjectTab;
import jetbrains.buildServer.web.openapi.SimpleCustomTab;
import jetbrains.buildServer.web.openapi.SimplePageExtension;
import jetbrains.buildServer.web.openapi.healthStatus.HealthStatusItemPageExtension;
import jetbrains.buildServer.web.util.SessionUser;
import jetbrains.buildServer.web.util.WebUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.View;
import stubs.host.Host;
import stubs.host.HostBuild;
import stubs.host.HostRequests;
import stubs.host.HostSynchronizer;
import stubs.host.HostUser;
import stubs.host.HostUserGroup;
import stubs.host.HostWebLoginModel;

public class HostServlet extends HttpServlet {
  @NotNull private static final String ICONS_PATH = "/img/icons/";
  @NotNull private static final String ICON_SVG =
    "<svg xmlns='http://www.w3.org/2000/svg' width='32' height='32' viewBox='0 0 32 32'>" +
    "<rect width='32' height='32' rx='6' fill='#3060c0'/><text x='16' y='22' font-size='14' text-anchor='middle' fill='#fff'>CI</text></svg>";

  @NotNull private final Host myHost;

  public HostServlet(@NotNull Host host) {
    myHost = host;
  }

  @Override
  protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    request.setCharacterEncoding("UTF-8");
    final String path = WebUtil.getPathWithoutContext(request);
    try {
      if (myHost.getControllers().findController(path) != null) {
        render(myHost.getRequests().handle(request, response), request, response);
        return;
      }
      if (path.startsWith(ICONS_PATH) && path.endsWith(".svg")) {
        response.setContentType("image/svg+xml");
        response.getWriter().write(ICON_SVG);
        return;
      }
      if (!isHostPage(path)) {
        getServletContext().getNamedDispatcher("default").forward(request, response);
        return;
      }
      final HostRequests.Authentication authentication = myHost.getRequests().authenticate(request, response);
      if (authentication.isAnswered()) return;
      final SUser user = authentication.getUser();
      request.setAttribute("currentUser", user);
      myHost.runAs(user, () -> {
        serveHostPage(path, user, request, response);
        return null;
      });
    } catch (ServletException | IOException | RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new ServletException(e);
    }
  }

  private static boolean isHostPage(@NotNull String path) {
    return path.equals("/") || path.equals(HostWebLoginModel.LOGIN_PATH) || path.equals("/logout.html") || path.startsWith("/admin/") ||
           path.equals("/project.html");
  }

  /**
   * A View renders itself; "redirect:x" redirects to x (under the context path when it starts with
   * "/"); any other view name is a JSP path, included with the model as request attributes.
   */
  private void render(@Nullable ModelAndView modelAndView, @NotNull HttpServletRequest request, @NotNull HttpServletResponse response)
    throws Exception {
    if (modelAndView == null) return;
    final View view = modelAndView.getView();
    if (view != null) {
      view.render(modelAndView.getModel(), request, response);
      return;
    }
    // A name starting with "forward:" is not recognised here and is dispatched as a path with the
    // prefix still on it. Spring's view resolver strips that prefix and forwards to the rest. The
    // ModelAndView's status is also never applied, while Spring's DispatcherServlet sets it on the
    // response before rendering.
    final String viewName = modelAndView.getViewName();
    // With neither a View nor a view name, nothing is rendered. Spring's DispatcherServlet would
    // first derive a default view name from the request path.
    if (viewName == null) return;
    // A redirect sends only the target, under the context path when it starts with "/", and drops
    // the model. Spring's RedirectView, by default, also adds simple model attributes to the URL
    // as query parameters.
    if (viewName.startsWith("redirect:")) {
      final String target = viewName.substring("redirect:".length());
      response.sendRedirect(target.startsWith("/") ? request.getContextPath() + target : target);
      return;
    }
    HostRequests.exposeModel(modelAndView.getModel(), request);
    // This always forwards. Spring's InternalResourceView includes instead when the request is
    // already an include or the response is already committed.
    request.getRequestDispatcher(viewName).forward(request, response);
  }

  private void serveHostPage(@NotNull String path, @Nullable SUser user, @NotNull HttpServletRequest request,
                             @NotNull HttpServletResponse response) throws Exception {
    switch (path) {
      case HostWebLoginModel.LOGIN_PATH:
        serveLogin(request, response);
        return;
      case "/logout.html":
        serveLogout(request, response);
        return;
      default:
        break;
    }
    if (user == null || user instanceof HostUser && ((HostUser)user).isGuest() && path.startsWith("/admin/")) {
      HostRequests.sendToLogin(request, response);
      return;
    }
    if (path.startsWith("/admin/") && !user.isPermissionGrantedGlobally(Permission.CHANGE_SERVER_SETTINGS)) {
      response.sendError(HttpServletResponse.SC_FORBIDDEN, "You do not have enough permissions: " + Permission.CHANGE_SERVER_SETTINGS + " is required");
      return;
    }
    switch (path) {
      case "/":
        serveIndex(user, request, response);
        break;
      case "/admin/admin.html":
        serveAdmin(request, response);
        break;
      case "/admin/health.html":
        serveHealth(request, response);
        break;
      case "/admin/users.html":
        serveUsers(request, response);
        break;
      case "/admin/editUser.html":
        serveUser(request, response);
        break;
      case "/admin/editGroup.html":
        serveGroup(request, response);
        break;
      case "/project.html":
        serveProject(request, response);
        break;
      case "/admin/startBuild.html":
        serveStartBuild(request, response);
        break;
      default:
        response.sendError(HttpServletResponse.SC_NOT_FOUND);
    }
  }

  // ---------------------------------------------------------------- sign-in and sign-out

  /**
   * GET: the form and the login page parts of the plug-ins. POST: signs in through the configured
   * login modules, then goes to returnUrl (or the index).
   */
  private void serveLogin(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws Exception {
    final String returnUrl = request.getParameter("returnUrl");
    String error = null;
    if ("POST".equals(request.getMethod())) {
      try {
        final HostUser user = myHost.getLogin().login(notNull(request.getParameter("username")), notNull(request.getParameter("password")));
        SessionUser.setUser(request, user);
        response.sendRedirect(returnUrl != null && returnUrl.startsWith("/") ? returnUrl : request.getContextPath() + "/");
        return;
      } catch (LoginException e) {
        error = e instanceof TeamCityLoginException && ((TeamCityLoginException)e).getUserMessage() != null
                ? ((TeamCityLoginException)e).getUserMessage() : e.getMessage();
      }
    }
    final PrintWriter out = startPage(response, "Log in");
    if (error != null) out.println("<p style='color:red'>" + esc(error) + "</p>");
    out.println("<form method='post' action='" + esc(request.getContextPath() + HostWebLoginModel.LOGIN_PATH) + "'>");
    if (returnUrl != null) out.println("<input type='hidden' name='returnUrl' value='" + esc(returnUrl) + "'>");
    out.println("<p><label>Username <input name='username' autofocus></label></p>");
    out.println("<p><label>Password <input name='password' type='password'></label></p>");
    out.println("<p><button type='submit'>Log in</button></p></form>");
    for (SimplePageExtension extension : myHost.getPagePlaces().getLoginPageExtensions()) {
      if (extension.isAvailable(request)) include(extension, request, response, out);
    }
    endPage(out);
  }

  /**
   * Leads where a registered LogoutPageProvider says, else to the login page; ends the session.
   */
  private void serveLogout(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws IOException {
    final List<LogoutPageProvider> providers = myHost.getExtensionHolder().getExtensions(LogoutPageProvider.class);
    final String target = providers.isEmpty() ? myHost.getBean(HostWebLoginModel.class).getDefaultLogoutPageUrl(request)
                                              : providers.get(0).getLogoutUrl(request);
    final HttpSession session = request.getSession(false);
    if (session != null) session.invalidate();
    response.sendRedirect(target);
  }

  // ---------------------------------------------------------------- pages

  private void serveIndex(@NotNull SUser user, @NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws IOException {
    final PrintWriter out = startPage(response, "CI server (stand-in)");
    out.println("<p>Signed in as " + esc(user.getDescriptiveName()) + " (" + esc(user.getUsername()) + "). <a href='" +
                esc(request.getContextPath()) + "/logout.html'>Log out</a></p>");
    out.println("<ul>");
    for (String[] link : new String[][]{{"/admin/admin.html?item=hub", "Accounts server settings"},
                                        {"/admin/health.html", "Health items"},
                                        {"/admin/users.html", "Users and groups"},
                                        {"/admin/startBuild.html", "Start a build with a build feature"}}) {
      out.println("<li><a href='" + esc(request.getContextPath() + link[0]) + "'>" + esc(link[1]) + "</a></li>");
    }
    out.println("</ul><p>Projects:</p><ul>");
    for (SProject project : myHost.getProjectManager().getProjects()) {
      out.println("<li><a href='" + esc(request.getContextPath() + "/project.html?projectId=" + WebUtil.encode(project.getExternalId())) + "'>" +
                  esc(project.getName()) + "</a></li>");
    }
    out.println("</ul>");
    endPage(out);
  }

  /**
   * The settings page of item "hub": its tabs, the selected one (first by default) filled and included.
   */
  private void serveAdmin(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws Exception {
    final String item = request.getParameter("item");
    final List<SimpleCustomTab> tabs = myHost.getPagePlaces().getTabs();
    if (item != null && !"hub".equals(item) || tabs.isEmpty()) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND, "No admin page " + item);
      return;
    }
    final SimpleCustomTab selected = selectTab(tabs, request);
    final PrintWriter out = startPage(response, "Accounts server settings", selected.getJsPaths(), selected.getCssPaths());
    printTabs(tabs, selected, request.getContextPath() + "/admin/admin.html?item=hub", out);
    out.println("<hr>");
    includeTab(selected, request, response, out);
    endPage(out);
  }

  /**
   * Every health report's items; each shown by the page parts registered for its report.
   */
  private void serveHealth(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws Exception {
    final Map<HealthStatusReport, List<HealthStatusItem>> items = myHost.collectHealthItems();
    final PrintWriter out = startPage(response, "Health items");
    for (Map.Entry<HealthStatusReport, List<HealthStatusItem>> entry : items.entrySet()) {
      final HealthStatusReport report = entry.getKey();
      out.println("<h2>" + esc(report.getDisplayName()) + " <small>(" + esc(report.getType()) + ", " + entry.getValue().size() +
                  " items)</small></h2>");
      for (HealthStatusItem item : entry.getValue()) {
        out.println("<div style='border:1px solid #ccc;margin:4px;padding:4px'><p><b>" + esc(item.getCategory().getName()) + "</b> " +
                    esc(item.getIdentity()) + "</p>");
        request.setAttribute(HealthStatusItemPageExtension.STATUS_ITEM_ATTRIBUTE, item);
        for (HealthStatusItemPageExtension extension : myHost.getPagePlaces().getHealthItemExtensions(report.getType())) {
          for (String js : extension.getJsPaths()) out.println("<script src='" + esc(request.getContextPath() + js) + "'></script>");
          if (extension.isAvailable(request)) include(extension, request, response, out);
        }
        out.println("</div>");
      }
    }
    if (items.isEmpty()) out.println("<p>No health reports.</p>");
    endPage(out);
  }

  private void serveUsers(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws IOException {
    if ("POST".equals(request.getMethod())) {
      createUserOrGroup(request);
      response.sendRedirect(request.getContextPath() + "/admin/users.html");
      return;
    }
    final PrintWriter out = startPage(response, "Users and groups");
    for (HostSynchronizer synchronizer : myHost.getSynchronizerManager().getSynchronizers()) {
      final SynchronizerStatistics statistics = synchronizer.getStatistics();
      out.println("<p>Synchronizer \"" + esc(synchronizer.getInfo().getName()) + "\": " + synchronizer.getState() + "; last run: " +
                  esc(synchronizer.getLastResult()) + "</p>");
      for (String error : statistics.getErrors()) out.println("<p style='color:red'>" + esc(error) + "</p>");
    }
    out.println("<h2>Users</h2><table border='1' cellpadding='3'><tr><th>id</th><th>username</th><th>name</th><th>email</th>" +
                "<th>last login</th><th>properties</th></tr>");
    for (HostUser user : myHost.getUserModel().getUsers()) {
      out.println("<tr><td><a href='" + esc(request.getContextPath() + "/admin/editUser.html?userId=" + user.getId()) + "'>" + user.getId() +
                  "</a></td><td>" + esc(user.getUsername()) + "</td><td>" + esc(user.getName()) + "</td><td>" + esc(user.getEmail()) +
                  "</td><td>" + esc(String.valueOf(user.getLastLoginTimestamp())) + "</td><td>" + describe(user.getProperties()) + "</td></tr>");
    }
    out.println("</table><h2>Groups</h2><table border='1' cellpadding='3'><tr><th>key</th><th>name</th><th>description</th>" +
                "<th>users</th><th>subgroups</th><th>properties</th></tr>");
    for (HostUserGroup group : myHost.getUserGroupManager().getGroups()) {
      out.println("<tr><td><a href='" + esc(request.getContextPath() + "/admin/editGroup.html?groupCode=" + WebUtil.encode(group.getKey())) +
                  "'>" + esc(group.getKey()) + "</a></td><td>" + esc(group.getName()) + "</td><td>" + esc(group.getDescription()) +
                  "</td><td>" + describeUsers(group.getDirectUsers()) + "</td><td>" + describeGroups(group.getDirectSubgroups()) +
                  "</td><td>" + describe(group.getProperties()) + "</td></tr>");
    }
    out.println("</table>");
    final String action = esc(request.getContextPath() + "/admin/users.html");
    out.println("<h2>New user</h2><form method='post' action='" + action + "'><input type='hidden' name='create' value='user'>" +
                "<p>Username <input name='username'> Password <input name='password' type='password'> Name <input name='name'> " +
                "Email <input name='email'></p><p>Names in version control (comma-separated) <input name='vcsNames'></p>" +
                "<p>Properties, one key=value a line<br><textarea name='properties' rows='3' cols='50'></textarea></p>" +
                "<p><button type='submit'>Create user</button></p></form>");
    out.println("<h2>New group</h2><form method='post' action='" + action + "'><input type='hidden' name='create' value='group'>" +
                "<p>Name <input name='name'> Description <input name='description'> Users (usernames, comma-separated) " +
                "<input name='users'> Parent group key <input name='parent'></p><p><button type='submit'>Create group</button></p></form>");
    endPage(out);
  }

  /**
   * The host's own forms on the users page: a user with password, name, email, names in version control
   * and properties; a group with description, users and a parent group.
   */
  private void createUserOrGroup(@NotNull HttpServletRequest request) {
    if ("user".equals(request.getParameter("create"))) {
      final HostUser user = myHost.getUserModel().createUserAccount(null, notNull(request.getParameter("username")).trim());
      if (!notNull(request.getParameter("password")).isEmpty()) myHost.getUserModel().setPassword(user, request.getParameter("password"));
      user.setNameAndEmail(request.getParameter("name"), request.getParameter("email"));
      final List<String> vcsNames = split(request.getParameter("vcsNames"));
      if (!vcsNames.isEmpty()) user.setVcsUsernames(HostUser.ANY_VCS, vcsNames);
      final Map<PropertyKey, String> properties = new HashMap<PropertyKey, String>();
      for (String line : notNull(request.getParameter("properties")).split("\\r?\\n")) {
        final int eq = line.indexOf('=');
        if (eq > 0) properties.put(new SimplePropertyKey(line.substring(0, eq).trim()), line.substring(eq + 1).trim());
      }
      if (!properties.isEmpty()) user.setUserProperties(properties);
    } else {
      final HostUserGroup group = myHost.getUserGroupManager().createUserGroup(null, notNull(request.getParameter("name")).trim(),
                                                                               request.getParameter("description"));
      for (String username : split(request.getParameter("users"))) {
        final HostUser user = myHost.getUserModel().findUserAccount(null, username);
        if (user != null) group.addUser(user);
      }
      final HostUserGroup parent = myHost.getUserGroupManager().findUserGroupByKey(notNull(request.getParameter("parent")).trim());
      if (parent != null) parent.addSubgroup(group);
    }
  }

  @NotNull
  private static List<String> split(@Nullable String commaSeparated) {
    final List<String> result = new ArrayList<String>();
    for (String item : notNull(commaSeparated).split(",")) {
      if (!item.trim().isEmpty()) result.add(item.trim());
    }
    return result;
  }

  private void serveUser(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws IOException {
    final HostUser user = myHost.getUserModel().findUserById(parseLong(request.getParameter("userId")));
    if (user == null) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND, "No user with id " + request.getParameter("userId"));
      return;
    }
    final PrintWriter out = startPage(response, "User " + user.getUsername());
    out.println("<p>id: " + user.getId() + "<br>username: " + esc(user.getUsername()) + "<br>name: " + esc(user.getName()) +
                "<br>email: " + esc(user.getEmail()) + "<br>last login: " + esc(String.valueOf(user.getLastLoginTimestamp())) +
                "<br>names in version control: " + esc(String.valueOf(user.getVcsUsernames())) + "<br>properties: " +
                describe(user.getProperties()) + "</p>");
    endPage(out);
  }

  private void serveGroup(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws IOException {
    final String key = request.getParameter("groupCode");
    final HostUserGroup group = key == null ? null : myHost.getUserGroupManager().findUserGroupByKey(key);
    if (group == null) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND, "No group with key " + key);
      return;
    }
    final PrintWriter out = startPage(response, "Group " + group.getName());
    out.println("<p>key: " + esc(group.getKey()) + "<br>name: " + esc(group.getName()) + "<br>description: " + esc(group.getDescription()) +
                "<br>users: " + describeUsers(group.getDirectUsers()) + "<br>subgroups: " + describeGroups(group.getDirectSubgroups()) +
                "<br>parent groups: " + describeGroups(group.getParentGroups()) + "<br>properties: " + describe(group.getProperties()) + "</p>");
    endPage(out);
  }

  /**
   * The project, its health items (the parts that may show outside the admin area) and the project
   * tabs of the plug-ins, the selected one (first by default) filled and included.
   */
  private void serveProject(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws Exception {
    final SProject project = myHost.getProjectManager().findProjectByExternalId(request.getParameter("projectId"));
    if (project == null) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND, "No project " + request.getParameter("projectId"));
      return;
    }
    request.setAttribute(ProjectTab.PROJECT_ATTRIBUTE, project);
    final List<ProjectTab> tabs = myHost.getPagePlaces().getProjectTabs();
    final ProjectTab selected = selectTab(tabs, request);
    final PrintWriter out = startPage(response, "Project " + project.getFullName(), selected == null ? List.of() : selected.getJsPaths(),
                                      selected == null ? List.of() : selected.getCssPaths());
    out.println("<p>id: " + esc(project.getExternalId()) + " (internal " + esc(project.getProjectId()) + ")");
    if (project.getParentProject() != null) {
      out.println("<br>parent: <a href='" + esc(request.getContextPath() + "/project.html?projectId=" + WebUtil.encode(project.getParentProject().getExternalId())) +
                  "'>" + esc(project.getParentProject().getName()) + "</a>");
    }
    out.println("</p>");
    for (Map.Entry<HealthStatusReport, List<HealthStatusItem>> entry : myHost.collectHealthItems(project).entrySet()) {
      for (HealthStatusItem item : entry.getValue()) {
        request.setAttribute(HealthStatusItemPageExtension.STATUS_ITEM_ATTRIBUTE, item);
        for (HealthStatusItemPageExtension extension : myHost.getPagePlaces().getHealthItemExtensions(entry.getKey().getType())) {
          if (!extension.isVisibleOutsideAdminArea() || !extension.isAvailable(request)) continue;
          for (String js : extension.getJsPaths()) out.println("<script src='" + esc(request.getContextPath() + js) + "'></script>");
          out.println("<div style='border:1px solid #c90;margin:4px;padding:4px'><p><b>" + esc(item.getCategory().getName()) + "</b></p>");
          include(extension, request, response, out);
          out.println("</div>");
        }
      }
    }
    if (selected != null) {
      out.println("<hr>");
      printTabs(tabs, selected, request.getContextPath() + "/project.html?projectId=" + WebUtil.encode(project.getExternalId()), out);
      includeTab(selected, request, response, out);
    }
    endPage(out);
  }

  /**
   * A build with one build feature (request parameter "feature": its type; the first feature bean by
   * default). GET: the feature's fields (its edit page, inside this form) with its default parameters.
   * POST: every other request parameter is a feature parameter; the feature's parameters processor
   * checks them as when they are saved, then the build starts (the build-start hooks run) and the
   * parameters it got are shown.
   */
  private void serveStartBuild(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws Exception {
    final List<BuildFeature> features = new ArrayList<BuildFeature>(myHost.getContext().getBeansOfType(BuildFeature.class).values());
    if (features.isEmpty()) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND, "No build features");
      return;
    }
    BuildFeature feature = features.get(0);
    for (BuildFeature candidate : features) {
      if (candidate.getType().equals(request.getParameter("feature"))) feature = candidate;
    }
    final Map<String, String> parameters = new LinkedHashMap<String, String>();
    final Map<String, String> errors = new LinkedHashMap<String, String>();
    HostBuild build = null;
    String failure = null;
    if ("POST".equals(request.getMethod())) {
      for (Map.Entry<String, String[]> parameter : request.getParameterMap().entrySet()) {
        if (!parameter.getKey().equals("feature")) parameters.put(parameter.getKey(), parameter.getValue()[0]);
      }
      final PropertiesProcessor processor = feature.getParametersProcessor();
      if (processor != null) {
        for (InvalidProperty invalid : processor.process(parameters)) errors.put(invalid.getPropertyName(), notNull(invalid.getInvalidReason()));
      }
      if (errors.isEmpty()) {
        try {
          build = myHost.startBuild(Map.of(feature.getType(), parameters));
        } catch (RuntimeException e) {
          failure = String.valueOf(e.getMessage());
        }
      }
    } else if (feature.getDefaultParameters() != null) {
      parameters.putAll(feature.getDefaultParameters());
    }

    final PrintWriter out = startPage(response, "Start a build");
    out.print("<p>Build feature: ");
    for (BuildFeature candidate : features) {
      final String name = esc(candidate.getDisplayName());
      out.print(candidate == feature ? "<b>[" + name + "]</b> " :
                "<a href='" + esc(request.getContextPath() + "/admin/startBuild.html?feature=" + WebUtil.encode(candidate.getType())) + "'>[" +
                name + "]</a> ");
    }
    out.println("</p>");
    if (build != null) {
      out.println("<p id='started'>The build started. " + esc(feature.describeParameters(parameters)) + "</p>");
      out.println("<table id='buildParameters' border='1' cellpadding='3'><tr><th>parameter</th><th>value as set</th><th>value the build sees</th></tr>");
      final Map<String, String> resolved = build.getResolvedParameters();
      for (Map.Entry<String, String> parameter : build.getParameters().entrySet()) {
        out.println("<tr><td>" + esc(parameter.getKey()) + "</td><td>" + esc(parameter.getValue()) + "</td><td>" +
                    esc(resolved.get(parameter.getKey())) + "</td></tr>");
      }
      out.println("</table><hr>");
    }
    if (failure != null) out.println("<p id='failure' style='color:red'>The build did not start: " + esc(failure) + "</p>");
    if (!errors.isEmpty()) {
      out.println("<ul id='errors' style='color:red'>");
      for (Map.Entry<String, String> error : errors.entrySet()) out.println("<li>" + esc(error.getKey()) + ": " + esc(error.getValue()) + "</li>");
      out.println("</ul>");
    }
    out.println("<form method='post' action='" + esc(request.getContextPath() + "/admin/startBuild.html") + "'>");
    out.println("<input type='hidden' name='feature' value='" + esc(feature.getType()) + "'>");
    request.setAttribute("featureParameters", parameters);
    request.setAttribute("featureErrors", errors);
    final String editUrl = feature.getEditParametersUrl();
    if (editUrl != null) {
      out.flush();
      request.getRequestDispatcher(editUrl).include(request, response);
    }
    out.println("<p><button type='submit'>Start build</button></p></form>");
    endPage(out);
  }

  // ---------------------------------------------------------------- helpers

  /**
   * The tab named by the request parameter "tab", else the first; null when there are none.
   */
  @Nullable
  private static <T extends SimpleCustomTab> T selectTab(@NotNull List<T> tabs, @NotNull HttpServletRequest request) {
    for (T tab : tabs) {
      if (tab.getTabId().equals(request.getParameter("tab"))) return tab;
    }
    return tabs.isEmpty() ? null : tabs.get(0);
  }

  /**
   * The tab bar: the selected tab's title, links to the others (the page's URL with "&tab=").
   */
  private static void printTabs(@NotNull List<? extends SimpleCustomTab> tabs, @NotNull SimpleCustomTab selected, @NotNull String pageUrl,
                                @NotNull PrintWriter out) {
    out.print("<p>");
    for (SimpleCustomTab tab : tabs) {
      final String title = esc(tab.getTabTitle());
      out.print(tab == selected ? "<b>[" + title + "]</b> " :
                "<a href='" + esc(pageUrl + "&tab=" + WebUtil.encode(tab.getTabId())) + "'>[" + title + "]</a> ");
    }
    out.println("</p>");
  }

  private static void includeTab(@NotNull SimpleCustomTab tab, @NotNull HttpServletRequest request, @NotNull HttpServletResponse response,
                                 @NotNull PrintWriter out) throws ServletException, IOException {
    if (tab.isAvailable(request)) {
      include(tab, request, response, out);
    } else {
      out.println("<p>This tab is not available.</p>");
    }
  }

  /**
   * Fills the part's model, puts it as request attributes and includes its JSP here.
   */
  private static void include(@NotNull SimplePageExtension extension, @NotNull HttpServletRequest request,
                              @NotNull HttpServletResponse response, @NotNull PrintWriter out) throws ServletException, IOException {
    final Map<String, Object> model = new HashMap<String, Object>();
    extension.fillModel(model, request);
    HostRequests.exposeModel(model, request);
    out.flush();
    request.getRequestDispatcher(extension.getIncludeUrl()).include(request, response);
  }

  @NotNull
  private static PrintWriter startPage(@NotNull HttpServletResponse response, @NotNull String title) throws IOException {
    return startPage(response, title, List.of(), List.of());
  }

  @NotNull
  private static PrintWriter startPage(@NotNull HttpServletResponse response, @NotNull String title, @NotNull List<String> jsPaths,
                                       @NotNull List<String> cssPaths) throws IOException {
    response.setContentType("text/html;charset=UTF-8");
    final PrintWriter out = response.getWriter();
    out.println("<!DOCTYPE html><html><head><meta charset='UTF-8'><title>" + esc(title) + "</title>");
    for (String css : cssPaths) out.println("<link rel='stylesheet' href='" + esc(css) + "'>");
    for (String js : jsPaths) out.println("<script src='" + esc(js) + "'></script>");
    out.println("</head><body><p><a href='/'>CI server (stand-in)</a></p><h1>" + esc(title) + "</h1>");
    return out;
  }

  private static void endPage(@NotNull PrintWriter out) {
    out.println("</body></html>");
    out.flush();
  }

  @NotNull
  private static String describe(@NotNull Map<PropertyKey, String> properties) {
    final StringBuilder sb = new StringBuilder();
    for (Map.Entry<PropertyKey, String> entry : properties.entrySet()) {
      sb.append(esc(entry.getKey().getKey())).append(" = ").append(esc(entry.getValue())).append("<br>");
    }
    return sb.toString();
  }

  @NotNull
  private static String describeUsers(@NotNull Iterable<User> users) {
    final StringBuilder sb = new StringBuilder();
    for (User user : users) sb.append(esc(((SUser)user).getUsername())).append(' ');
    return sb.toString();
  }

  @NotNull
  private static String describeGroups(@NotNull Iterable<UserGroup> groups) {
    final StringBuilder sb = new StringBuilder();
    for (UserGroup group : groups) sb.append(esc(group.getName())).append(' ');
    return sb.toString();
  }

  private static long parseLong(@Nullable String value) {
    try {
      return value == null ? Long.MIN_VALUE : Long.parseLong(value.trim());
    } catch (NumberFormatException e) {
      return Long.MIN_VALUE;
    }
  }

  @NotNull
  private static String notNull(@Nullable String value) {
    return value == null ? "" : value;
  }

  @NotNull
  static String esc(@Nullable String text) {
    if (text == null) return "";
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
  }
}
