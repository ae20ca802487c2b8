/*
 * Serves the General tab of the Hub settings admin page and four AJAX endpoints that change the
 * Hub connection the tab shows. The constructor registers the controllers, then places the tab
 * first and registers it. fillModel gives the JSP a bean built from the same settings, status
 * provider and server settings. The handlers store the Hub base URL, create or delete the TeamCity
 * service in Hub, and store or forget its credentials in RingSettingsImpl. After each change to
 * the settings that succeeds, resetCaches clears the guest-user and Hub-status caches so later
 * reads see the new connection.
 */
package com.jetbrains.teamcity.ring.web.settings;

import com.jetbrains.teamcity.ring.AccessForbiddenException;
import com.jetbrains.teamcity.ring.HubStatusProvider;
import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.RingSettingsImpl;
import com.jetbrains.teamcity.ring.TeamCityHubServiceUtil;
import com.jetbrains.teamcity.ring.sync.accounts.GuestUserProviderEx;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jetbrains.buildServer.controllers.ActionErrors;
import jetbrains.buildServer.controllers.BaseController;
import jetbrains.buildServer.controllers.XmlResponseUtil;
import jetbrains.buildServer.serverSide.ServerSettings;
import jetbrains.buildServer.util.StringUtil;
import jetbrains.buildServer.web.openapi.PositionConstraint;
import jetbrains.buildServer.web.util.WebUtil;
import jetbrains.jetpass.api.Service;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.web.servlet.ModelAndView;

public class RingSettingsGeneralTab
  extends RingSettingsTab
{

  /**
   * Used both as this tab's id and as the tab parameter of the back link built in getVerifyUrl.
   */
  @NotNull
  public static final String TAB_ID = "general";
  @NotNull
  private static final String TAB_NAME = "General";

  @NotNull
  private final RingSettingsImpl myRingSettings;
  @NotNull
  private final HubStatusProvider myHubStatusProvider;
  @NotNull
  private final ServerSettings myServerSettings;
  @NotNull
  private final GuestUserProviderEx myGuestUserProvider;

  public RingSettingsGeneralTab(@NotNull RingSettingsPageContext context,
                                @NotNull RingSettingsImpl ringSettings, @NotNull HubStatusProvider hubStatusProvider,
                                @NotNull ServerSettings serverSettings,
                                @NotNull GuestUserProviderEx guestUserProvider)
  {
    super(context.getPagePlaces(),
            TAB_ID, TAB_NAME, context.getResourcePath("settings/ringSettingsGeneralTab.jsp"));

    myRingSettings = ringSettings;
    myHubStatusProvider = hubStatusProvider;
    myServerSettings = serverSettings;
    myGuestUserProvider = guestUserProvider;

    // register some my controllers
    context.registerController("/hubPlugin/updateHubUrl.html", new BaseController() {
      @Nullable
      @Override
      protected ModelAndView doHandle(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response)
      {
        // The hubUrl parameter is optional; when it is absent nothing is changed and the reply
        // carries an empty error list.
        String newHubUrl = request.getParameter("hubUrl");

        ActionErrors errors = new ActionErrors();
        Element xmlResponse = XmlResponseUtil.newXmlResponse();

        if (newHubUrl != null)
        {
          rememberHubUrl(newHubUrl, errors);
        }

        // Errors are serialized into the XML reply whether or not the URL was accepted, so the
        // client reads invalidHubUrl from the body; null is returned because the response is
        // already written.
        errors.serialize(xmlResponse);
        try
        {
          XmlResponseUtil.writeXmlResponse(xmlResponse, response);
        }
        catch (IOException e)
        {
          logError("Failed to write response", e);
        }

        return null;
      }
    });

    context.registerController("/hubPlugin/registerAndVerifyService.html", new BaseController() {
      @Nullable
      @Override
      protected ModelAndView doHandle(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response)
      {
        Element xmlResponse = XmlResponseUtil.newXmlResponse();
        ActionErrors errors = new ActionErrors();

        // Only register=true saves the URL and creates a service; otherwise the handler goes
        // straight to building the verify redirect for the service already stored.
        if (Boolean.parseBoolean(request.getParameter("register")))
        {
          String hubUrl = request.getParameter("hubUrl");
          rememberHubUrl(hubUrl, errors);

          Service service = null;
          // The service is created only if the URL was stored without error, so creation runs
          // against the new base URL.
          if (errors.hasNoErrors())
          {
            try
            {
              String rootUrl = myServerSettings.getRootUrl();
              String additionalRootUrls = request.getParameter("additionalUrls");
              Set<String> additionalUrls = new HashSet<String>();
              // The additionalUrls text is split into lines, and each line is trimmed; blank lines
              // are dropped and the set merges duplicates, so the lines ' a ', '', 'a', 'b' give
              // {a, b}.
              for (String url : StringUtil.splitByLines(additionalRootUrls))
              {
                String trimmed = url.trim();
                if (!trimmed.isEmpty()) additionalUrls.add(trimmed);
              }
              service = TeamCityHubServiceUtil.createNewTeamCityHubService(myRingSettings, rootUrl, additionalUrls);
            } catch (AccessForbiddenException e)
            {
              errors.addError("accessForbidden", e.getMessage());
            } catch (Exception e)
            {
              errors.addError("registrationFailed", e.getMessage());
            }

            // Credentials are saved only when Hub returned a service with a secret; a failure to
            // persist them is only logged, so the client is still redirected.
            if (service != null)
            {
              String serviceSecret = service.getSecret();
              if (serviceSecret != null)
              {
                try
                {
                  myRingSettings.setServiceCredentials(RingId.createFrom(service), serviceSecret);
                  resetCaches();
                } catch (IOException e)
                {
                  logError("Failed to update TeamCity Hub service credentials", e);
                }
              }
            }
          }
        }

        try
        {
          // The redirect is built only when no earlier error occurred; if building the verify URL
          // throws, an error is reported instead of the redirect.
          if (errors.hasNoErrors())
          {
            try
            {
              XmlResponseUtil.writeRedirect(xmlResponse, getVerifyUrl(request));
            }
            catch (Exception e)
            {
              errors.addError("verifyUrlError", e.getMessage());
            }
          }

          // Any exception thrown while serializing or writing the reply is logged, and the request
          // still ends with null.
          errors.serialize(xmlResponse);
          XmlResponseUtil.writeXmlResponse(xmlResponse, response);
        }
        catch (Exception e)
        {
          logError("Failed to write response", e);
        }

        return null;
      }
    });

    context.registerController("/hubPlugin/updateService.html", new BaseController() {
      @Nullable
      @Override
      protected ModelAndView doHandle(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response)
      {
        // Pushes the current server settings to the registered Hub service, then clears caches;
        // this handler writes nothing to the response.
        TeamCityHubServiceUtil.updateTeamCityHubService(myRingSettings, myServerSettings);
        resetCaches();
        return null;
      }
    });

    context.registerController("/hubPlugin/unregisterService.html", new BaseController() {
      @Nullable
      @Override
      protected ModelAndView doHandle(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response)
      {
        try
        {
          // The service is deleted in Hub first, and local credentials are forgotten only after
          // that succeeds; any exception skips both later steps and is only logged.
          myRingSettings.getAccountsClient().getServiceClient().deleteService(myRingSettings.getServiceId().getId());
          myRingSettings.forgetServiceCredentials();
          resetCaches();
        }
        catch (Exception e)
        {
          logError("Failed to unregister TeamCity Hub service", e);
        }

        return null;
      }
    });


    // The tab is registered last, after every field and controller is set up, and is placed before
    // the other tabs.
    setPosition(PositionConstraint.first());
    register();
  }

  /**
   * Called after every change to the Hub URL or service credentials, so that cached guest-user and
   * Hub-status data do not describe the old connection.
   */
  private void resetCaches()
  {
    myGuestUserProvider.resetCaches();
    myHubStatusProvider.resetHubStatusCache();
  }

  /**
   * Trims the URL before storing it; any exception from setBaseUrl becomes an invalidHubUrl error,
   * and caches are reset only when the URL was stored.
   */
  private void rememberHubUrl(@NotNull String newHubUrl, @NotNull ActionErrors errors)
  {
    try
    {
      myRingSettings.setBaseUrl(newHubUrl.trim());
      resetCaches();
    }
    catch (Exception e)
    {
      errors.addError("invalidHubUrl", e.getMessage());
    }
  }

  @NotNull
  private String getVerifyUrl(@NotNull HttpServletRequest request) throws Exception
  {
    // The back link is the request's root URL followed by /admin/admin.html?item=hub&tab=general.
    String backUrl = WebUtil.getRootUrl(request) + "/admin/admin.html?item=" + "hub" + "&tab=" + TAB_ID;
    // Hub's URL builder forms the service page URL from the stored service id and a message that
    // embeds the back link; any failure is passed to the caller.
    return myRingSettings.getHubClient().getURLBuilder().getServiceURL(
            myRingSettings.getServiceId().getId(),
            "Verify TeamCity service and return to [" + backUrl + " Hub settings page] in TeamCity");
  }

  @Override
  public void fillModel(@NotNull Map<String, Object> model, @NotNull HttpServletRequest request)
  {
    // A new bean is built on every render, so the page reflects the current settings and Hub
    // status.
    model.put("ringSettingsBean", new RingSettingsGeneralBean(myRingSettings, myServerSettings, myHubStatusProvider));
  }
}
