/*
 * Gives the email option its two profile steps for BaseProfileExporterFactory. getValue reads the
 * user's email, treats a blank one as none and trims the rest. applyValue sets the result as the
 * profile's email.
 */
package com.jetbrains.teamcity.ring.web.settings.export.factories;

import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.teamcity.ring.web.settings.export.UserDetailsExporterFactoryRegistry;

import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.util.positioning.PositionConstraint;
import jetbrains.jetpass.rest.dto.EmailJSON;
import jetbrains.jetpass.rest.dto.ProfileJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Exports the user's email into the accounts server profile, after the Jabber account option.
 */
public class EmailExporterFactory extends BaseProfileExporterFactory<String> {
  @NotNull public static final String ORDER_ID = EmailExporterFactory.class.getName();

  public EmailExporterFactory(@NotNull UserDetailsExporterFactoryRegistry registry) {
    super(registry);
  }

  /**
   * A blank email counts as none.
   */
  @Nullable
  @Override
  protected String getValue(@NotNull SUser user) {
    final String email = user.getEmail();
    // " x " becomes "x", while null, "" or "   " give null.
    return StringUtil.isEmptyOrSpaces(email) ? null : email.trim();
  }

  @Override
  protected void applyValue(@NotNull ProfileJSON profileJSON, @NotNull String value) {
    // The value goes into a new EmailJSON that is set on the profile, replacing whatever email
    // object it held.
    final EmailJSON emailJSON = new EmailJSON();
    emailJSON.setEmail(value);
    profileJSON.setEmail(emailJSON);
  }

  @NotNull
  @Override
  public String getDescription() {
    return "Email";
  }

  @NotNull
  @Override
  public String getOrderId() {
    return ORDER_ID;
  }

  @NotNull
  @Override
  public PositionConstraint getConstraint() {
    // Both Email and VCS usernames are placed after Jabber. Nothing shown here orders those two
    // relative to each other.
    return PositionConstraint.after(JabberExporterFactory.ORDER_ID);
  }
}
