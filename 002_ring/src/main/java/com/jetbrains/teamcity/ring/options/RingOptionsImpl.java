package com.jetbrains.teamcity.ring.options;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * Values of a fixed list of options, read from and written to the settings properties.
 */
public class RingOptionsImpl implements RingOptions {
  @NotNull private final List<RingOptionDescriptor> myDescriptors;
  /**
   * Filled with defaults in descriptor order, so every option has a value before readFrom.
   * getValues and writeTo follow that order.
   */
  @NotNull private final Map<String, Boolean> myValues = new LinkedHashMap<String, Boolean>();

  public RingOptionsImpl(@NotNull List<RingOptionDescriptor> descriptors) {
    myDescriptors = descriptors;
    for (RingOptionDescriptor descriptor : descriptors) {
      myValues.put(descriptor.getKey(), descriptor.getDefaultValue());
    }
  }

  /**
   * An option missing from the properties takes its default value; any text other than "true",
   * in any letter case, is false.
   */
  public synchronized void readFrom(@NotNull Properties properties) {
    for (RingOptionDescriptor descriptor : myDescriptors) {
      final String value = properties.getProperty(descriptor.getKey());
      // "TRUE" gives true; "yes" or "1" give false.
      myValues.put(descriptor.getKey(), value == null ? descriptor.getDefaultValue() : Boolean.parseBoolean(value));
    }
  }

  public synchronized void writeTo(@NotNull Properties properties) {
    for (Map.Entry<String, Boolean> entry : myValues.entrySet()) {
      // Writes every option, including ones that only ever held their default.
      properties.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
    }
  }

  @NotNull
  @Override
  public synchronized Map<String, Boolean> getValues() {
    // A copy, so callers cannot change values without holding the lock.
    return new LinkedHashMap<String, Boolean>(myValues);
  }

  /**
   * Takes the values of the registered options found in the map; other keys are ignored and
   * options missing from the map keep their values.
   */
  public synchronized void setValues(@NotNull Map<String, Boolean> values) {
    for (Map.Entry<String, Boolean> entry : values.entrySet()) {
      // Unregistered keys are dropped, so no new options can appear after construction.
      if (myValues.containsKey(entry.getKey())) {
        myValues.put(entry.getKey(), entry.getValue());
      }
    }
  }
}
