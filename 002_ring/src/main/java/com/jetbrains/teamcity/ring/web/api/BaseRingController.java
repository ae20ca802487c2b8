/*
 * Base for the plug-in's web controllers. The constructor registers the controller under one or
 * more paths below the plug-in's base path. The final doHandle adds CORS headers for allowed
 * origins and answers their preflights before anything else passes to the subclass's doDoHandle.
 * RingControllerContext supplies the server, the controller manager and the origins provider.
 */
package com.jetbrains.teamcity.ring.web.api;

import com.jetbrains.teamcity.ring.sync.data.services.cors.RingCorsOriginsProvider;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jetbrains.buildServer.controllers.BaseController;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.web.servlet.ModelAndView;

/**
 * Controller under the plug-in's path that pages of trusted services may also call from their own
 * origin. A request from such an origin gets the CORS headers, and its preflight (OPTIONS) request
 * is answered here without reaching the subclass.
 */
public abstract class BaseRingController extends BaseController {
  @NotNull private static final String BASE_PATH = "/hubPlugin/";

  @NotNull private final RingCorsOriginsProvider myCorsOriginsProvider;

  /**
   * Every extra path is registered to this same instance, so one subclass serves all of them.
   */
  protected BaseRingController(@NotNull RingControllerContext context, @NotNull String path, @NotNull String... morePaths) {
    super(context.getServer());
    myCorsOriginsProvider = context.getCorsOriginsProvider();
    context.getWebControllerManager().registerController(getFullPath(path), this);
    for (String morePath : morePaths) {
      context.getWebControllerManager().registerController(getFullPath(morePath), this);
    }
  }

  /**
   * The path without the context path, e.g. "/hubPlugin/~hub" for "~hub".
   */
  @NotNull
  public static String getFullPath(@NotNull String path) {
    return BASE_PATH + path;
  }

  @Nullable
  public static String getOrigin(@NotNull HttpServletRequest request) {
    return request.getHeader("Origin");
  }

  @Nullable
  @Override
  protected final ModelAndView doHandle(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws Exception {
    final String origin = getOrigin(request);
    // Headers are added only when the request names an origin, CORS is enabled and that exact
    // origin is in the provider's list. Any other request goes straight to the subclass without
    // CORS headers.
    if (origin != null && myCorsOriginsProvider.isEnabled() && myCorsOriginsProvider.getOrigins().contains(origin)) {
      response.setHeader("Access-Control-Allow-Origin", origin);
      // Under CORS, credentials are allowed only with the exact origin echoed back, never with a
      // wildcard, which is why the request's own origin is returned.
      response.setHeader("Access-Control-Allow-Credentials", "true");
      // Vary: Origin keeps caches from serving one origin's response to another origin.
      response.addHeader("Vary", "Origin");
      // An OPTIONS request from an origin that is not allowed is not answered here and reaches
      // doDoHandle.
      if ("OPTIONS".equalsIgnoreCase(request.getMethod())) {
        response.setHeader("Access-Control-Allow-Methods", "GET, OPTIONS");
        final String requestHeaders = request.getHeader("Access-Control-Request-Headers");
        if (requestHeaders != null) {
          response.setHeader("Access-Control-Allow-Headers", requestHeaders);
        }
        return null;
      }
    }
    return doDoHandle(request, response);
  }

  @Nullable
  protected abstract ModelAndView doDoHandle(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response) throws Exception;
}
