package com.jetbrains.teamcity.ring.options;

import jetbrains.buildServer.util.positioning.PositionAware;
import jetbrains.buildServer.util.positioning.PositionConstraint;

import org.jetbrains.annotations.NotNull;

/**
 * A boolean option that another plug-in adds to the accounts server settings. Its value is kept
 * in the settings file under the key; the key also names the option's position.
 */
public class RingOptionDescriptor implements PositionAware {
  /**
   * The key is both the properties key and the order id, so two options with one key clash in both
   * places.
   */
  @NotNull private final String myKey;
  private final boolean myDefaultValue;
  @NotNull private final PositionConstraint myConstraint;

  public RingOptionDescriptor(@NotNull String key, boolean defaultValue, @NotNull PositionConstraint constraint) {
    myKey = key;
    myDefaultValue = defaultValue;
    myConstraint = constraint;
  }

  @NotNull
  public String getKey() {
    return myKey;
  }

  /**
   * The value while the settings file has none for the key.
   */
  public boolean getDefaultValue() {
    return myDefaultValue;
  }

  @NotNull
  @Override
  public String getOrderId() {
    // Position constraints of other options refer to this one by its key.
    return myKey;
  }

  @NotNull
  @Override
  public PositionConstraint getConstraint() {
    return myConstraint;
  }
}
