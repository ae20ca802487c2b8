package com.jetbrains.teamcity.ring.sync.accounts;

import com.jetbrains.teamcity.ring.RingConstants;
import com.jetbrains.teamcity.ring.RingId;
import com.jetbrains.teamcity.ring.RingUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jetbrains.buildServer.groups.SUserGroup;
import jetbrains.buildServer.groups.UserGroupManager;
import jetbrains.buildServer.users.PropertyHolder;
import jetbrains.buildServer.users.PropertyKey;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.users.SimplePropertyKey;
import jetbrains.buildServer.users.UserModel;
import jetbrains.buildServer.util.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the accounts server ids of users and groups in their {@link RingConstants#RING_ID_PROPERTY}
 * property: the plain id for an item linked to its main id, "aliasId@mainId" for an item linked to an
 * earlier id of an item the accounts server merged (see {@link RingId}). The aliases last seen for a
 * main item are kept in a second property.
 */
public class RingIdManagerImpl implements RingIdManager {
  /**
   * Holds the sorted, comma-joined alias ids written by joinIds, so the stored text is the same
   * whatever order the set is in.
   */
  @NotNull private static final PropertyKey ALIAS_IDS_PROPERTY = new SimplePropertyKey("plugin.accountsServer.aliasIds");

  @NotNull private final UserGroupManager myUserGroupManager;
  @NotNull private final ItemRingIdManager<SUser> myUserRingIdManager;
  @NotNull private final ItemRingIdManager<SUserGroup> myUserGroupRingIdManager;

  public RingIdManagerImpl(@NotNull final UserModel userModel, @NotNull final UserGroupManager userGroupManager) {
    myUserGroupManager = userGroupManager;
    myUserRingIdManager = new BaseItemRingIdManager<SUser>() {
      @Override
      protected void setProperties(@NotNull SUser user, @NotNull Map<PropertyKey, String> properties) {
        user.setUserProperties(properties);
      }

      @NotNull
      @Override
      protected Collection<SUser> getItems() {
        return userModel.getAllUsers().getUsers();
      }

      @Override
      protected boolean isSame(@NotNull SUser user1, @NotNull SUser user2) {
        // The same user means the same user id, so two objects for one account count as the same
        // user.
        return user1.getId() == user2.getId();
      }

      @Override
      public void deleteItem(@NotNull SUser user) {
        userModel.removeUserAccount(user.getId());
      }
    };
    myUserGroupRingIdManager = new BaseItemRingIdManager<SUserGroup>() {
      @Override
      protected void setProperties(@NotNull SUserGroup group, @NotNull Map<PropertyKey, String> properties) {
        group.setGroupProperties(properties);
      }

      @NotNull
      @Override
      protected Collection<SUserGroup> getItems() {
        return userGroupManager.getUserGroups();
      }

      @Override
      protected boolean isSame(@NotNull SUserGroup group1, @NotNull SUserGroup group2) {
        // Groups count as the same when their keys are equal.
        return group1.getKey().equals(group2.getKey());
      }

      @Override
      public void deleteItem(@NotNull SUserGroup group) {
        userGroupManager.deleteUserGroup(group);
      }
    };
  }

  @Nullable
  @Override
  public RingId getUserRingId(@NotNull SUser user) {
    return myUserRingIdManager.getItemRingId(user);
  }

  @Nullable
  @Override
  public SUser findUserByRingId(@NotNull RingId ringId) {
    return myUserRingIdManager.findItemByRingId(ringId);
  }

  @Override
  public boolean updateUserRingId(@NotNull SUser user, @NotNull RingId newRingId) {
    return myUserRingIdManager.updateItemRingId(user, newRingId);
  }

  /**
   * The id of this server's group of all users, once it is linked to the accounts server.
   */
  @Nullable
  @Override
  public RingId getAllUsersGroupRingId() {
    final SUserGroup group = RingUtil.findAllUsersGroup(myUserGroupManager);
    return group == null ? null : getUserGroupRingId(group);
  }

  @Nullable
  @Override
  public RingId getUserGroupRingId(@NotNull SUserGroup group) {
    return myUserGroupRingIdManager.getItemRingId(group);
  }

  @Nullable
  @Override
  public SUserGroup findUserGroupByRingId(@NotNull RingId ringId) {
    return myUserGroupRingIdManager.findItemByRingId(ringId);
  }

  @Override
  public boolean updateUserGroupRingId(@NotNull SUserGroup group, @NotNull RingId newRingId) {
    return myUserGroupRingIdManager.updateItemRingId(group, newRingId);
  }

  @NotNull
  @Override
  public ItemRingIdManager<SUser> getUserRingIdManager() {
    return myUserRingIdManager;
  }

  @NotNull
  @Override
  public ItemRingIdManager<SUserGroup> getUserGroupRingIdManager() {
    return myUserGroupRingIdManager;
  }

  /**
   * Every lookup walks all users or all groups from getItems, so its cost grows with their number.
   */
  private static abstract class BaseItemRingIdManager<Item extends PropertyHolder> implements ItemRingIdManager<Item> {
    protected abstract void setProperties(@NotNull Item item, @NotNull Map<PropertyKey, String> properties);

    @NotNull
    protected abstract Collection<Item> getItems();

    protected abstract boolean isSame(@NotNull Item item1, @NotNull Item item2);

    @Nullable
    @Override
    public RingId getItemRingId(@NotNull Item item) {
      return RingId.createFrom(item.getPropertyValue(RingConstants.RING_ID_PROPERTY));
    }

    /**
     * An alias id also finds the item still linked to the bare earlier id, as it was before the
     * accounts server merged it.
     */
    @Nullable
    @Override
    public Item findItemByRingId(@NotNull RingId ringId) {
      final Item item = findItemByStoredId(ringId.getId());
      if (item != null || !ringId.isAlias()) {
        return item;
      }
      return findItemByStoredId(ringId.getBareId());
    }

    /**
     * Refused (false) when another item holds the id. An item that is already linked and whose new
     * main id another item holds is kept as an alias of that item, since both stand for the same
     * item of the accounts server.
     */
    @Override
    public boolean updateItemRingId(@NotNull Item item, @NotNull RingId newRingId) {
      final RingId currentRingId = getItemRingId(item);
      if (newRingId.equals(currentRingId)) {
        return true;
      }
      RingId ringId = newRingId;
      final Item holder = findItemByStoredId(newRingId.getId());
      if (holder != null && !isSame(holder, item)) {
        // An unlinked item has no earlier id to keep, and an alias id that is already taken cannot
        // become an alias again, so both are refused.
        if (currentRingId == null || newRingId.isAlias()) {
          return false;
        }
        // For example, an item linked to "a" whose new main id "b" is held by another item is
        // stored as "a@b".
        ringId = RingId.createAlias(currentRingId.getBareId(), newRingId);
        // The item is already stored as this alias, so nothing needs to be written.
        if (ringId.equals(currentRingId)) {
          return true;
        }
        // The alias id must be free too; otherwise two items would hold one stored id.
        final Item aliasHolder = findItemByStoredId(ringId.getId());
        if (aliasHolder != null && !isSame(aliasHolder, item)) {
          return false;
        }
      }
      // Only the id property is written; the remembered aliases stay as they were.
      setProperty(item, RingConstants.RING_ID_PROPERTY, ringId.getId());
      return true;
    }

    @NotNull
    @Override
    public Map<RingId, Item> getAllItems() {
      // Items without an id are left out. If two items carry equal ids, the one seen later
      // replaces the earlier one in the map.
      final Map<RingId, Item> result = new HashMap<RingId, Item>();
      for (Item item : getItems()) {
        final RingId ringId = getItemRingId(item);
        if (ringId != null) {
          result.put(ringId, item);
        }
      }
      return result;
    }

    @Override
    public void rememberAliases(@NotNull Item item, @NotNull Set<RingId> ringIdAliases) {
      // Stored in the same sorted, joined form that areAliasesSame compares against.
      setProperty(item, ALIAS_IDS_PROPERTY, joinIds(ringIdAliases));
    }

    @Override
    public boolean areAliasesSame(@NotNull Item item, @NotNull Set<RingId> ringIdAliases) {
      // A missing property is compared as empty text.
      return joinIds(ringIdAliases).equals(StringUtil.notNullize(item.getPropertyValue(ALIAS_IDS_PROPERTY)));
    }

    /**
     * The remembered aliases go with the id, so the item that becomes the main one keeps them.
     */
    @Override
    public void swapItems(@NotNull Item item1, @NotNull Item item2) {
      // Item1's values are read before it is overwritten, so item2 receives item1's old values.
      final Map<PropertyKey, String> linkProperties1 = getLinkProperties(item1);
      setProperties(item1, getLinkProperties(item2));
      setProperties(item2, linkProperties1);
    }

    /**
     * The id and the remembered aliases of the item; a missing one as empty text.
     */
    @NotNull
    private static Map<PropertyKey, String> getLinkProperties(@NotNull PropertyHolder item) {
      final Map<PropertyKey, String> properties = new HashMap<PropertyKey, String>();
      // Empty text stands in for a missing value, so each map always carries both keys.
      properties.put(RingConstants.RING_ID_PROPERTY, StringUtil.notNullize(item.getPropertyValue(RingConstants.RING_ID_PROPERTY)));
      properties.put(ALIAS_IDS_PROPERTY, StringUtil.notNullize(item.getPropertyValue(ALIAS_IDS_PROPERTY)));
      return properties;
    }

    @Nullable
    private Item findItemByStoredId(@NotNull String storedId) {
      for (Item item : getItems()) {
        // The stored text must match exactly, so an alias item is found only by its full
        // "alias@main" id.
        if (storedId.equals(item.getPropertyValue(RingConstants.RING_ID_PROPERTY))) {
          return item;
        }
      }
      return null;
    }

    private void setProperty(@NotNull Item item, @NotNull PropertyKey key, @NotNull String value) {
      setProperties(item, Collections.singletonMap(key, value));
    }

    @NotNull
    private static String joinIds(@NotNull Set<RingId> ringIds) {
      final List<String> ids = new ArrayList<String>();
      for (RingId ringId : ringIds) {
        ids.add(ringId.getId());
      }
      // Sorting makes equal sets give equal text.
      Collections.sort(ids);
      return StringUtil.join(ids, ",");
    }
  }
}
