// Stand-in for the host's API: base of the plug-in's web controllers; the host calls handleRequest, which runs doHandle.
package jetbrains.buildServer.controllers;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jetbrains.buildServer.serverSide.SBuildServer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

public abstract class BaseController implements Controller {
  public BaseController() {
  }

  /**
   * The stand-in needs nothing from the server; the constructor exists for the subclasses that pass it.
   */
  public BaseController(@NotNull SBuildServer server) {
  }

  @Override
  @Nullable
  public ModelAndView handleRequest(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws Exception {
    return doHandle(request, response);
  }

  /**
   * Returns the view to render, or null when the response was already written.
   */
  @Nullable
  protected abstract ModelAndView doHandle(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws Exception;

  @NotNull
  protected ModelAndView simpleView(@NotNull String text) {
    return SimpleView.createTextView(text);
  }

  protected static boolean isGet(@NotNull HttpServletRequest request) {
    return "GET".equalsIgnoreCase(request.getMethod());
  }

  protected static boolean isPost(@NotNull HttpServletRequest request) {
    return "POST".equalsIgnoreCase(request.getMethod());
  }
}
