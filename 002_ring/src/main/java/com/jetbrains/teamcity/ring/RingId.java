package com.jetbrains.teamcity.ring;

import jetbrains.jetpass.api.IdItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Id of an item in the accounts server. A main id is the item's own id there. An alias id is an
 * earlier id of an item that the accounts server merged into the main one; it keeps both ids and
 * is written as "aliasId@mainId", so it survives being stored as a property and read back.
 */
public final class RingId {
  @NotNull private static final String ALIAS_SEPARATOR = "@";

  @NotNull private final String myId;
  @Nullable private final RingId myMainId;

  private RingId(@NotNull String id, @Nullable RingId mainId) {
    myId = id;
    myMainId = mainId;
  }

  /**
   * Parses a main id or the stored form of an alias id. Null and empty text give null.
   */
  @Nullable
  public static RingId createFrom(@Nullable String id) {
    if (id == null || id.isEmpty()) {
      return null;
    }
    final int separatorPos = id.lastIndexOf(ALIAS_SEPARATOR);
    if (separatorPos > 0 && separatorPos < id.length() - ALIAS_SEPARATOR.length()) {
      final RingId mainId = new RingId(id.substring(separatorPos + ALIAS_SEPARATOR.length()), null);
      return new RingId(id.substring(0, separatorPos), mainId);
    }
    return new RingId(id, null);
  }

  /**
   * The main id of an item read from the accounts server; null for a null item or an item
   * without an id.
   */
  @Nullable
  public static RingId createFrom(@Nullable IdItem item) {
    return item == null ? null : createFrom(item.getId());
  }

  /**
   * An alias id: the earlier id of an item that is now known under the given main id.
   */
  @NotNull
  public static RingId createAlias(@NotNull String aliasId, @NotNull RingId mainId) {
    return new RingId(aliasId, mainId.getMainId());
  }

  /**
   * The text to store or send: the plain id for a main id, "aliasId@mainId" for an alias id.
   */
  @NotNull
  public String getId() {
    return myMainId == null ? myId : myId + ALIAS_SEPARATOR + myMainId.getId();
  }

  public boolean isAlias() {
    return myMainId != null;
  }

  /**
   * The id of the item this id belongs to: itself for a main id.
   */
  @NotNull
  public RingId getMainId() {
    return myMainId == null ? this : myMainId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof RingId)) return false;
    return getId().equals(((RingId)o).getId());
  }

  @Override
  public int hashCode() {
    return getId().hashCode();
  }

  @Override
  public String toString() {
    return getId();
  }
}
