/*
 * Reconciles Ring users and groups that carry alias ids with the server's own records, then turns
 * Ring JSON items into remote data objects. The two public update methods feed a shared generic
 * routine with an item manager and a usage counter. For each Ring item, that routine repoints
 * matching local items to the main id, records the surviving aliases in the caller's map and makes
 * the most used local item the main one. convertToRemoteDatas reads that map, so aliases only show
 * up if the update step ran first. Two helpers extract a user's LDAP login and verified email.
 */
package com.jetbrains.teamcity.ring.sync.accounts;

import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.RingUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jetbrains.buildServer.groups.SUserGroup;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.util.filters.Filter;
import jetbrains.jetpass.api.IdItem;
import jetbrains.jetpass.auth.module.ldap.rest.client.json.LdapdetailsJSON;
import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.EmailJSON;
import jetbrains.jetpass.rest.dto.ProfileJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RingFetcherUtil {
  @NotNull private static final Logger LOG = RingConstants.AUTH_LOG;

  public static void updateUserAliasRingIds(@NotNull List<UserJSON> userJSONs,
                                            @NotNull RingIdManager ringIdManager,
                                            @NotNull final UsageCalculator usageCalculator,
                                            @NotNull Map<RingId, Set<RingId>> allAliasIds) {
    // Users get no filter, so every user JSON is processed.
    updateAliasRingIds(userJSONs, null, ringIdManager.getUserRingIdManager(), new ItemUsageCalculator<SUser>() {
      @Override
      public int computeUsage(@NotNull SUser user) {
        return usageCalculator.computeUserUsage(user);
      }
    }, allAliasIds);
  }

  public static void updateGroupAliasRingIds(@NotNull List<UserGroupJSON> groupJSONs,
                                             @NotNull RingIdManager ringIdManager,
                                             @NotNull final UsageCalculator usageCalculator,
                                             @NotNull Map<RingId, Set<RingId>> allAliasIds) {
    final RingId allUsersGroupRingId = ringIdManager.getAllUsersGroupRingId();
    // The all-users group is excluded, so it is never remapped, swapped or given aliases.
    updateAliasRingIds(groupJSONs, new Filter<RingId>() {
      @Override
      public boolean accept(@NotNull RingId ringId) {
        return !ringId.equals(allUsersGroupRingId);
      }
    }, ringIdManager.getUserGroupRingIdManager(), new ItemUsageCalculator<SUserGroup>() {
      @Override
      public int computeUsage(@NotNull SUserGroup userGroup) {
        return usageCalculator.computeGroupUsage(userGroup);
      }
    }, allAliasIds);
  }

  private static <ItemJSON extends IdItem, Item> void updateAliasRingIds(@NotNull List<ItemJSON> itemJSONs,
                                                                         @Nullable Filter<RingId> filter,
                                                                         @NotNull RingIdManager.ItemRingIdManager<Item> ringIdManager,
                                                                         @NotNull ItemUsageCalculator<Item> usageCalculator,
                                                                         @NotNull Map<RingId, Set<RingId>> allAliasIds) {
    for (ItemJSON itemJSON : itemJSONs) {
      RingId mainId = RingId.createFrom(itemJSON);
      if (filter == null || filter.accept(mainId)) {
        Set<RingId> ringAliasIds = RingUtil.getAliasIds(itemJSON);
        List<Item> tcAliasItems = new ArrayList<Item>();
        // Pruned on a copy so ringAliasIds stays whole; the full set is still needed when
        // comparing and remembering aliases.
        Set<RingId> tcAliasIds = new HashSet<RingId>(ringAliasIds);
        // keep only alias ids that belong to existing items
        for (Iterator<RingId> tcAliasIdsIterator = tcAliasIds.iterator(); tcAliasIdsIterator.hasNext(); ) {
          Item tcAliasItem = ringIdManager.findItemByRingId(tcAliasIdsIterator.next());
          if (tcAliasItem != null) {
            tcAliasItems.add(tcAliasItem);
            // Each alias item found is repointed to mainId right away, before the main item is
            // looked up below.
            ringIdManager.updateItemRingId(tcAliasItem, mainId);
          } else {
            tcAliasIdsIterator.remove();
          }
        }
        // When no alias exists locally, nothing is recorded for this main id; a repeated main id
        // replaces the earlier map entry.
        if (!tcAliasItems.isEmpty()) {
          allAliasIds.put(mainId, tcAliasIds);
          Item mainItem = ringIdManager.findItemByRingId(mainId);
          // With no local main item, no main is chosen, although the aliases stay recorded in the
          // map.
          if (mainItem != null) {
            chooseMainItem(mainItem, tcAliasItems, ringAliasIds, ringIdManager, usageCalculator);
          }
        }
      }
    }
  }

  private static <Item> void chooseMainItem(@NotNull Item oldMainItem,
                                            @NotNull List<Item> tcAliasItems,
                                            @NotNull Set<RingId> ringAliasIds,
                                            @NotNull RingIdManager.ItemRingIdManager<Item> ringIdManager,
                                            @NotNull ItemUsageCalculator<Item> usageCalculator) {
    // If the manager reports that the main item already remembers these aliases, the earlier
    // choice stands and no usages are computed.
    if (ringIdManager.areAliasesSame(oldMainItem, ringAliasIds)) {
      return;
    }

    // the most used item becomes the main one
    Item newMainItem = oldMainItem;
    // Example: main usage 3 and aliases with 5 and 5 make the first 5 the winner, since only a
    // strictly larger count replaces the pick; a tie with the main keeps the main.
    int newMainItemUsage = usageCalculator.computeUsage(oldMainItem);
    for (Item aliasItem : tcAliasItems) {
      int aliasItemUsage = usageCalculator.computeUsage(aliasItem);
      if (aliasItemUsage > newMainItemUsage) {
        newMainItem = aliasItem;
        newMainItemUsage = aliasItemUsage;
      }
    }

    // Reference comparison: a swap happens only when an alias won.
    if (newMainItem != oldMainItem) {
      ringIdManager.swapItems(oldMainItem, newMainItem);
    }
    // Stored on the winner, so a later sync with the same aliases returns early at the check
    // above.
    ringIdManager.rememberAliases(newMainItem, ringAliasIds);
  }

  @Nullable
  public static <T, Item, ItemJSON extends IdItem> List<T> convertToRemoteDatas(@Nullable List<ItemJSON> itemJSONs,
                                                                                @Nullable Filter<RingId> filter,
                                                                                @NotNull RemoteDataFactory<T, ItemJSON, Item> factory,
                                                                                @NotNull RingIdManager.ItemRingIdManager<Item> ringIdManager,
                                                                                @NotNull Map<RingId, Set<RingId>> allAliasIds) {
    // A null list gives null, while an empty list gives an empty result.
    if (itemJSONs == null) {
      return null;
    }
    List<T> result = new ArrayList<T>();
    for (ItemJSON itemJSON : itemJSONs) {
      RingId ringId = RingId.createFrom(itemJSON);
      if (filter == null || filter.accept(ringId)) {
        Set<RingId> aliasIds = allAliasIds.get(ringId);
        // The local main item is passed only when this id has recorded aliases; otherwise the
        // factory receives null even if a local item exists.
        Item mainItem = aliasIds == null || aliasIds.isEmpty() ? null : ringIdManager.findItemByRingId(ringId);
        // A failing factory call is logged and skipped, so one bad item doesn't stop the rest.
        try {
          result.add(factory.createRemoteData(itemJSON, ringId, mainItem));
        } catch (Exception e) {
          LOG.warnAndDebugDetails("Failed to load remote user data", e);
        }
        // Each recorded alias that still resolves locally adds an entry built from the same JSON
        // but keyed by the alias id; one Ring user with two local aliases yields up to three
        // results.
        if (aliasIds != null) {
          for (RingId aliasId : aliasIds) {
            Item aliasItem = ringIdManager.findItemByRingId(aliasId);
            if (aliasItem != null) {
              try {
                result.add(factory.createRemoteData(itemJSON, aliasId, aliasItem));
              } catch (Exception e) {
                LOG.warnAndDebugDetails("Failed to load remote user data", e);
              }
            }
          }
        }
      }
    }
    return result;
  }

  @Nullable
  public static String getLdapLogin(@NotNull UserJSON userJSON) {
    Iterable<DetailsJSON> detailsJSONs = userJSON.getDetails();
    if (detailsJSONs != null) {
      for (DetailsJSON detailsJSON : detailsJSONs) {
        // Only the first LDAP details entry counts; later ones are ignored.
        if (detailsJSON instanceof LdapdetailsJSON) {
          return ((LdapdetailsJSON)detailsJSON).getUserid();
        }
      }
    }
    return null;
  }

  @Nullable
  public static String getVerifiedEmail(@NotNull UserJSON userJSON) {
    ProfileJSON profileJSON = userJSON.getProfile();
    if (profileJSON != null) {
      EmailJSON emailJSON = profileJSON.getEmail();
      // A missing verified flag counts as unverified, so the email is dropped.
      if (emailJSON != null && Boolean.TRUE.equals(emailJSON.isVerified())) {
        return emailJSON.getEmail();
      }
    }
    return null;
  }

  /**
   * Lets the generic routine rank users or groups by usage without knowing which kind it handles.
   */
  private interface ItemUsageCalculator<Item> {
    int computeUsage(@NotNull Item item);
  }

  /**
   * Called once per main id and once per resolved alias; the item is null when no local item
   * applies.
   */
  public interface RemoteDataFactory<T, ItemJSON, Item> {
    @NotNull
    T createRemoteData(@NotNull ItemJSON itemJSON, @NotNull RingId ringId, @Nullable Item item) throws Exception;
  }
}
