/*
 * Gives the Jabber option its two profile steps for BaseProfileExporterFactory. getValue reads the
 * "jabber.account" user property, treats a blank value as none and trims the rest. applyValue sets
 * the result as the profile's Jabber entry. This option is placed first, and the Email and VCS
 * usernames options anchor their own positions on its order id.
 */
package com.jetbrains.teamcity.ring.web.settings.export.factories;

import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.teamcity.ring.web.settings.export.UserDetailsExporterFactoryRegistry;

import jetbrains.buildServer.users.PropertyKey;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.users.SimplePropertyKey;
import jetbrains.buildServer.util.positioning.PositionConstraint;
import jetbrains.jetpass.rest.dto.JabberJSON;
import jetbrains.jetpass.rest.dto.ProfileJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Exports the user's Jabber account into the accounts server profile; the first of the detail
 * options.
 */
public class JabberExporterFactory extends BaseProfileExporterFactory<String> {
  /**
   * User property holding the Jabber account the host's Jabber notifier sends to.
   */
  @NotNull public static final PropertyKey JABBER_ACCOUNT_PROPERTY = new SimplePropertyKey("jabber.account");
  /**
   * The class name. It also becomes this option's factory id in the dialog, because the registry
   * wraps each factory with its order id.
   */
  @NotNull public static final String ORDER_ID = JabberExporterFactory.class.getName();

  public JabberExporterFactory(@NotNull UserDetailsExporterFactoryRegistry registry) {
    super(registry);
  }

  /**
   * A blank account counts as none.
   */
  @Nullable
  @Override
  protected String getValue(@NotNull SUser user) {
    final String jabberAccount = user.getPropertyValue(JABBER_ACCOUNT_PROPERTY);
    // " x " becomes "x", while a missing, empty or all-space property gives null.
    return StringUtil.isEmptyOrSpaces(jabberAccount) ? null : jabberAccount.trim();
  }

  @Override
  protected void applyValue(@NotNull ProfileJSON profileJSON, @NotNull String value) {
    // The account goes into a new JabberJSON that is set on the profile, replacing any Jabber
    // object it held.
    final JabberJSON jabberJSON = new JabberJSON();
    jabberJSON.setJabber(value);
    profileJSON.setJabber(jabberJSON);
  }

  @NotNull
  @Override
  public String getDescription() {
    return "Jabber account";
  }

  @NotNull
  @Override
  public String getOrderId() {
    return ORDER_ID;
  }

  @NotNull
  @Override
  public PositionConstraint getConstraint() {
    // Puts this option at the head of the sorted list, ahead of every option placed after it.
    return PositionConstraint.first();
  }
}
