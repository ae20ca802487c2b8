package com.jetbrains.teamcity.ring.web.settings.project;

import com.jetbrains.teamcity.ring.RingId;

import org.jetbrains.annotations.NotNull;

/**
 * An accounts server project as a page shows it: its id, its name and a link to it.
 */
public class RingProject {
  @NotNull private final RingId myId;
  @NotNull private final String myName;
  @NotNull private final String myUrl;

  /**
   * The values are stored as given. Without equals or hashCode, two instances with the same id are
   * not equal.
   */
  public RingProject(@NotNull RingId id, @NotNull String name, @NotNull String url) {
    myId = id;
    myName = name;
    myUrl = url;
  }

  @NotNull
  public RingId getId() {
    return myId;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public String getUrl() {
    return myUrl;
  }
}
