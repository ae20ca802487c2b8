package com.jetbrains.teamcity.ring.sync.accounts.export;

import com.jetbrains.teamcity.ring.RingConstants;

import java.util.ArrayList;
import java.util.List;

import jetbrains.buildServer.users.PropertyHolder;
import jetbrains.buildServer.util.StringUtil;
import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;

/**
 * Static helpers shared by the exporters.
 */
public class ExportUtil {
  /**
   * Only users and groups not yet linked to the accounts server are exported.
   */
  public static boolean isToExport(@NotNull PropertyHolder userOrGroup) {
    // Both null and empty text count as not linked.
    return StringUtil.isEmpty(userOrGroup.getPropertyValue(RingConstants.RING_ID_PROPERTY));
  }

  /**
   * Appends the details to those the user already carries, so several exporters can each add
   * their own.
   */
  public static void exportUserDetails(@NotNull DetailsJSON details, @NotNull UserJSON userJSON) {
    final List<DetailsJSON> allDetails = new ArrayList<DetailsJSON>();
    // A user with no details yet ends up with a list holding only this one.
    final Iterable<DetailsJSON> existingDetails = userJSON.getDetails();
    if (existingDetails != null) {
      for (DetailsJSON existing : existingDetails) {
        allDetails.add(existing);
      }
    }
    allDetails.add(details);
    // A new list is set rather than changing the old one, because getDetails only gives an
    // Iterable.
    userJSON.setDetails(allDetails);
  }
}
