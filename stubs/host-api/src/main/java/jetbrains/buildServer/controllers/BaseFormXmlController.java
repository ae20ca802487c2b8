// Stand-in for the host's API: base of form controllers; GET renders a view, POST answers with an XML document.
package jetbrains.buildServer.controllers;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jetbrains.buildServer.serverSide.SBuildServer;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.web.servlet.ModelAndView;

public abstract class BaseFormXmlController extends BaseController {
  public BaseFormXmlController(@NotNull SBuildServer server) {
    super(server);
  }

  /**
   * GET goes to doGet. POST goes to doPost with an empty response element, which is then written
   * back as XML. Other methods get 405.
   */
  @Override
  @Nullable
  protected ModelAndView doHandle(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws Exception {
    if (isGet(request)) {
      return doGet(request, response);
    }
    if (isPost(request)) {
      final Element xmlResponse = XmlResponseUtil.newXmlResponse();
      doPost(request, response, xmlResponse);
      XmlResponseUtil.writeXmlResponse(xmlResponse, response);
      return null;
    }
    response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
    return null;
  }

  @Nullable
  protected abstract ModelAndView doGet(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response);

  protected abstract void doPost(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response, @NotNull Element xmlResponse);
}
