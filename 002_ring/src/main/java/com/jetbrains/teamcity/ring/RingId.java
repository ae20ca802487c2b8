package com.jetbrains.teamcity.ring;

import jetbrains.jetpass.api.IdItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Id of an item in the accounts server. A main id is the item's own id there. An alias id is an
 * earlier id of an item that the accounts server merged into another one, its main id.
 * <p>
 * {@link #getId()} is the text a user's or group's property holds and the synchroniser matches
 * remote data by: the plain id for a main id, "aliasId@mainId" for an alias id, so an alias read
 * back from the property still knows its main id. The accounts server does not know that text;
 * to ask it for the item an id stands for, send {@code getMainId().getId()}.
 */
public final class RingId {
  @NotNull private static final String ALIAS_SEPARATOR = "@";

  @NotNull private final String myId;
  @Nullable private final RingId myMainId;

  /**
   * A main part never has a main part of its own, so alias ids nest only one level.
   */
  private RingId(@NotNull String id, @Nullable RingId mainId) {
    myId = id;
    myMainId = mainId;
  }

  /**
   * Reads the text of a main id or of an alias id; null and empty text give null.
   */
  @Nullable
  public static RingId createFrom(@Nullable String id) {
    if (id == null || id.isEmpty()) {
      return null;
    }
    // Splits at the last separator: "a@b" is alias "a" of main "b", and "a@b@c" is alias "a@b" of
    // main "c".
    final int separatorPos = id.lastIndexOf(ALIAS_SEPARATOR);
    // A separator at either end ("@b", "a@") does not split; the whole text becomes a main id.
    if (separatorPos > 0 && separatorPos < id.length() - 1) {
      return new RingId(id.substring(0, separatorPos), new RingId(id.substring(separatorPos + 1), null));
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
   * The earlier id of an item that is now known under the given main id.
   */
  @NotNull
  public static RingId createAlias(@NotNull String aliasId, @NotNull RingId mainId) {
    // Takes the main of mainId, so an alias made from an alias still points straight at the final
    // main id.
    return new RingId(aliasId, mainId.getMainId());
  }

  @NotNull
  public String getId() {
    return myMainId == null ? myId : myId + ALIAS_SEPARATOR + myMainId.myId;
  }

  /**
   * The id without its main part: the earlier id itself for an alias id.
   */
  @NotNull
  public String getBareId() {
    return myId;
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
    // Equality and hash go by the full text, so an alias never equals its main id.
    return this == o || o instanceof RingId && getId().equals(((RingId)o).getId());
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
