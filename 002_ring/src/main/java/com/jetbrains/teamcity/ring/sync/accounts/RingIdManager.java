package com.jetbrains.teamcity.ring.sync.accounts;

import com.jetbrains.teamcity.ring.RingId;

import java.util.Map;
import java.util.Set;

import jetbrains.buildServer.groups.SUserGroup;
import jetbrains.buildServer.users.SUser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @noinspection unused, RedundantSuppression
 */
public interface RingIdManager {
  /**
   * Returns null when the user has no RingId recorded.
   */
  @Nullable
  RingId getUserRingId(@NotNull SUser user);

  @Nullable
  SUser findUserByRingId(@NotNull RingId ringId);

  /**
   * Changes the RingId for the specified user, the user can access it by calling {@link #getUserRingId(SUser)}
   */
  boolean updateUserRingId(@NotNull SUser user, @NotNull RingId newRingId);

  @Nullable
  RingId getAllUsersGroupRingId();

  @Nullable
  RingId getUserGroupRingId(@NotNull SUserGroup group);

  @Nullable
  SUserGroup findUserGroupByRingId(@NotNull RingId ringId);

  /**
   * Changes the RingId for the specified group, the group can access it by calling {@link #getUserGroupRingId(SUserGroup)}
   */
  boolean updateUserGroupRingId(@NotNull SUserGroup group, @NotNull RingId newRingId);

  /**
   * Gives user operations through the generic per-item interface, so code shared between users and
   * groups can use one API.
   */
  @NotNull
  ItemRingIdManager<SUser> getUserRingIdManager();

  @NotNull
  ItemRingIdManager<SUserGroup> getUserGroupRingIdManager();

  /**
   * Generic mapping between an item and its RingId, shared by users and groups.
   */
  interface ItemRingIdManager<Item> {
    @Nullable
    RingId getItemRingId(@NotNull Item item);

    @Nullable
    Item findItemByRingId(@NotNull RingId ringId);

    /**
     * Changes the RingId for the specified item, the item can access it by calling {@link #getItemRingId(Object)}
     */
    boolean updateItemRingId(@NotNull Item item, @NotNull RingId newRingId);

    /**
     * Every item that has a RingId, keyed by that RingId.
     */
    @NotNull
    Map<RingId, Item> getAllItems();

    void rememberAliases(@NotNull Item item, @NotNull Set<RingId> ringIdAliases);

    /**
     * Tells whether the given aliases match the ones last passed to rememberAliases for this item.
     */
    boolean areAliasesSame(@NotNull Item item, @NotNull Set<RingId> ringIdAliases);

    /**
     * Swaps RingId's of the specified items
     */
    void swapItems(@NotNull Item item1, @NotNull Item item2);

    void deleteItem(@NotNull Item item);
  }
}
