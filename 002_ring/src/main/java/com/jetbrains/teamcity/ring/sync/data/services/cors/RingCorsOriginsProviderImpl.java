/*
 * Turns the services reported by the trusted-services fetcher into CORS origins, kept both in
 * memory and in the server's internal.properties file. The constructor subscribes to the fetcher.
 * After that, each onServicesFetched call replaces the cached origin list. If the combined value
 * changed, it rewrites the origins property and keeps the fixed part in a property of its own.
 * getOrigins reads the cached list, while isEnabled depends only on a server property.
 */
package com.jetbrains.teamcity.ring.sync.data.services.cors;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.sync.data.services.RingTrustedServicesFetcher;
import com.jetbrains.teamcity.ring.sync.data.services.RingTrustedServicesFetcherListener;
import com.jetbrains.teamcity.ring.sync.data.services.TrustedServiceRestriction;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import jetbrains.buildServer.serverSide.ServerPaths;
import jetbrains.buildServer.serverSide.TeamCityProperties;
import jetbrains.buildServer.util.PropertiesUtil;
import jetbrains.jetpass.rest.dto.ServiceJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Auto updating TeamCity internal properties with CORS origins for TeamCity REST API
 */
public class RingCorsOriginsProviderImpl implements RingTrustedServicesFetcherListener, RingCorsOriginsProvider {

  @NotNull private static final Logger LOG = RingConstants.LOG;

  @NotNull private static final String ORIGINS_PROPERTY_NAME = "rest.cors.origins";
  @NotNull private static final String FIXED_ORIGINS_PROPERTY_NAME = ORIGINS_PROPERTY_NAME + ".fixed";
  @NotNull private static final String ORIGINS_SEPARATOR = ",";

  @NotNull private final File myPropertiesFile;
  /**
   * Replaced as a whole on each fetch and never changed in place, so readers see either the old
   * list or the new one.
   */
  @NotNull private volatile List<String> myOrigins;

  public RingCorsOriginsProviderImpl(@NotNull ServerPaths serverPaths, @NotNull RingTrustedServicesFetcher ringTrustedServicesFetcher) {
    myOrigins = new ArrayList<String>();
    myPropertiesFile = new File(serverPaths.getConfigDir(), "internal.properties");
    ringTrustedServicesFetcher.addListener(this);
  }

  public boolean isEnabled() {
    return TeamCityProperties.getBoolean("teamcity.hubPlugin.enableCorsForTrustedServices");
  }

  @Nullable
  public Set<TrustedServiceRestriction> getServiceRestrictions() {
    return null;
  }

  /**
   * Returns a read-only copy, so callers can't alter the cached list.
   */
  public @NotNull Set<String> getOrigins() {
    return Collections.unmodifiableSet(new HashSet<String>(myOrigins));
  }

  public void onServicesFetched(@NotNull List<ServiceJSON> services) {
    myOrigins = toOrigins(services);
    final String ringOrigins = StringUtil.join(myOrigins, ORIGINS_SEPARATOR);

    final String origins = TeamCityProperties.getProperty(ORIGINS_PROPERTY_NAME).trim();
    final String fixedOrigins = TeamCityProperties.getProperty(FIXED_ORIGINS_PROPERTY_NAME, origins).trim();
    final String newOrigins = fixedOrigins + (fixedOrigins.isEmpty() || ringOrigins.isEmpty() ? "" : ORIGINS_SEPARATOR) + ringOrigins;
    // Skips the file write when the combined value is unchanged.
    if (!newOrigins.equals(origins)) {
      try {
        Properties properties = loadCurrentProperties();
        properties.setProperty(ORIGINS_PROPERTY_NAME, newOrigins);
        properties.setProperty(FIXED_ORIGINS_PROPERTY_NAME, fixedOrigins);
        PropertiesUtil.updateProperties(myPropertiesFile, properties, null);
      } catch (IOException e) {
        logError("Failed to update TeamCity internal properties", e);
      }
    }
  }

  @NotNull
  private static List<String> toOrigins(@NotNull List<ServiceJSON> services) {
    // The linked set drops duplicate origins while keeping the order in which services arrived.
    // Null and malformed home URLs are skipped.
    LinkedHashSet<String> urls = new LinkedHashSet<String>();

    for (ServiceJSON service : services) {
      String homeUrl = service.getHomeUrl();
      if (homeUrl != null) {
        try {
          urls.add(trimPath(new URL(homeUrl.trim())).toExternalForm());
        } catch (MalformedURLException e) {
          // ignore
        }
      }
    }
    return new ArrayList<String>(urls);
  }

  @NotNull
  private static URL trimPath(@NotNull URL url) throws MalformedURLException {
    return new URL(url.getProtocol(), url.getHost(), url.getPort(), "");
  }

  @NotNull
  private Properties loadCurrentProperties() throws IOException {
    // An absent file starts from empty properties instead of failing.
    return myPropertiesFile.exists() ? PropertiesUtil.loadProperties(myPropertiesFile) : new Properties();
  }

  private static void logError(@NotNull String prefixMessage, @NotNull Exception e) {
    // The warning carries only the message, and the stack trace goes to debug level.
    final String message = prefixMessage + ": " + e;
    LOG.warn(message);
    LOG.debug(message, e);
  }
}
