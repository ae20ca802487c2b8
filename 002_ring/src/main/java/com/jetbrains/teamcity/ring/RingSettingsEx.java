/*
 * Extends RingSettings with what the Hub integration reads beyond it: the base URL, service secret
 * and request validator, user and group filters, the client timeout, the user-matching policy, the
 * login link text and the export pack size.
 */
package com.jetbrains.teamcity.ring;

import jetbrains.jetpass.client.resource.RequestValidator;

import org.jetbrains.annotations.NotNull;

public interface RingSettingsEx extends RingSettings {
  @NotNull
  String getHubBaseUrl();

  @NotNull
  String getServiceSecret();

  @NotNull
  RequestValidator getRequestValidator();

  @NotNull
  String getUsersFilter();

  @NotNull
  String getGroupsFilter();

  @NotNull
  String describeSettings();

  int getHubClientTimeoutMillis();

  @NotNull
  UserMatchPolicy getUserMatchPolicy();

  @NotNull
  String getLoginPageLinkText();

  int getUsersExportPackSize();

  enum UserMatchPolicy {
    username, ldapUsername, verifiedEmail
  }
}
