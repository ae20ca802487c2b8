/*
 * Reads every service from the accounts server through its service client and keeps the trusted
 * ones that a listener's restrictions allow. The overridden hooks at the end let the base fetcher
 * ask each listener whether it is enabled and which restrictions it has. They also hand the
 * fetched list to the listener through onServicesFetched.
 */
package com.jetbrains.teamcity.ring.sync.data.services;

import com.jetbrains.teamcity.ring.HubStatusProvider;
import com.jetbrains.teamcity.ring.RingSettings;
import com.jetbrains.teamcity.ring.sync.data.BaseRingDataFetcher;
import com.jetbrains.teamcity.ring.sync.data.util.OrFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jetbrains.buildServer.serverSide.BuildServerListenerEventDispatcher;
import jetbrains.jetpass.client.accounts.Partial;
import jetbrains.jetpass.client.accounts.ServiceClient;
import jetbrains.jetpass.rest.dto.ServiceJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Periodically fetches the services the accounts server trusts, for listeners such as the CORS
 * origins provider.
 */
public class RingTrustedServicesFetcher extends BaseRingDataFetcher<ServiceJSON, RingTrustedServicesFetcherListener, TrustedServiceRestriction> {
  /**
   * Number of services asked for per request: 250 services take three requests, with skip 0, 100
   * and 200.
   */
  private static final int PAGE_SIZE = 100;

  public RingTrustedServicesFetcher(@NotNull RingSettings ringSettings,
                                    @NotNull HubStatusProvider hubStatusProvider,
                                    @NotNull BuildServerListenerEventDispatcher dispatcher) {
    super(ringSettings, hubStatusProvider, dispatcher, "trusted services");
  }

  /**
   * Reads every service page by page and keeps the trusted ones that pass any of the
   * restrictions, or all trusted ones when there are no restrictions.
   */
  @NotNull
  @Override
  protected List<ServiceJSON> doFetchData(@Nullable Set<TrustedServiceRestriction> restrictions) {
    final ServiceClient serviceClient = myRingSettings.getAccountsClient().getServiceClient();
    // Only these fields are asked for, and the trust check below reads the TRUSTED one.
    final Partial<Partial.Service> partial = Partial.service(Partial.Service.ID,
                                                             Partial.Service.NAME,
                                                             Partial.Service.HOME_URL,
                                                             Partial.Service.APPLICATION_NAME,
                                                             Partial.Service.TRUSTED);
    // Null restrictions mean no filter, so every trusted service passes. An empty set instead
    // gives an OrFilter with no filters, which lets no service pass.
    final OrFilter<ServiceJSON> filter = restrictions == null ? null : new OrFilter<ServiceJSON>(restrictions);
    final List<ServiceJSON> result = new ArrayList<ServiceJSON>();
    int skip = 0;
    ServiceClient.Page page;
    do {
      // Sorting by name keeps the order the same between requests, so skipping the number already
      // read moves on to the next page.
      page = serviceClient.getServicePage(ServiceClient.filter().orderBy("name").skip(skip).top(PAGE_SIZE), partial);
      final List<ServiceJSON> services = page.getItems();
      // Skip grows by the number of items that actually came back, not by PAGE_SIZE, so a short
      // page does not cause services to be skipped.
      skip += services.size();
      for (ServiceJSON service : services) {
        // Boolean.TRUE.equals treats a missing trusted flag (null) as not trusted.
        if (Boolean.TRUE.equals(service.isTrusted()) && (filter == null || filter.accept(service))) {
          result.add(service);
        }
      }
      // An empty page ends the loop even while the server still reports a next page, so the loop
      // cannot repeat forever at the same offset.
      if (services.isEmpty()) {
        break;
      }
    } while (page.getNext() != null);
    return result;
  }

  @Override
  protected boolean isListenerEnabled(@NotNull RingTrustedServicesFetcherListener listener) {
    return listener.isEnabled();
  }

  @Nullable
  @Override
  protected Set<TrustedServiceRestriction> getRestrictions(@NotNull RingTrustedServicesFetcherListener listener) {
    return listener.getServiceRestrictions();
  }

  @Override
  protected void notifyDataFetched(@NotNull RingTrustedServicesFetcherListener listener, @NotNull List<ServiceJSON> dataJSONList) {
    listener.onServicesFetched(dataJSONList);
  }
}
