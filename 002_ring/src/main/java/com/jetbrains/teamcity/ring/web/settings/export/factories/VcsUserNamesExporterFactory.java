/*
 * Builds an exporter that gathers every list in the user's VCS username map into one ordered set
 * without repeats. It writes that set into the user's JSON as a list. Unlike the profile options,
 * it implements the factory interface directly: it registers itself in its constructor, reads no
 * dialog fields and is enabled by default.
 */
package com.jetbrains.teamcity.ring.web.settings.export.factories;

import com.jetbrains.teamcity.ring.sync.accounts.export.UserDetailsExporter;
import com.jetbrains.teamcity.ring.web.settings.export.UserDetailsExporterFactory;
import com.jetbrains.teamcity.ring.web.settings.export.UserDetailsExporterFactoryRegistry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import jetbrains.buildServer.controllers.ActionErrors;
import jetbrains.buildServer.users.impl.UserEx;
import jetbrains.buildServer.util.positioning.PositionConstraint;
import jetbrains.jetpass.rest.dto.VcsUserNameJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Exports the usernames the user has in version control systems, each name once, after the Jabber
 * account option.
 */
public class VcsUserNamesExporterFactory implements UserDetailsExporterFactory {
  @NotNull public static final String ORDER_ID = VcsUserNamesExporterFactory.class.getName();

  public VcsUserNamesExporterFactory(@NotNull UserDetailsExporterFactoryRegistry registry) {
    // Registration happens during construction, so the registry holds this option as soon as it
    // exists.
    registry.register(this);
  }

  @NotNull
  @Override
  public UserDetailsExporter createExporter(@NotNull HttpServletRequest request, @NotNull ActionErrors errors) {
    // The request and the errors are not read, because this option has no fields, so building the
    // exporter never reports an error.
    return (user, userJSON) -> {
      // A LinkedHashSet drops repeats and keeps first-seen order: lists [a, b] and [b, c] give a,
      // b, c.
      final Set<String> names = new LinkedHashSet<String>();
      // The user must be a UserEx, since the cast fails for any other user type.
      for (List<String> vcsNames : ((UserEx)user).getVcsUsernames().values()) {
        names.addAll(vcsNames);
      }
      // a user without VCS usernames gets no list at all rather than an empty one
      if (names.isEmpty()) {
        return;
      }
      final List<VcsUserNameJSON> vcsUserNames = new ArrayList<VcsUserNameJSON>();
      for (String name : names) {
        final VcsUserNameJSON vcsUserName = new VcsUserNameJSON();
        vcsUserName.setName(name);
        vcsUserNames.add(vcsUserName);
      }
      userJSON.setVCSUserNames(vcsUserNames);
    };
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @NotNull
  @Override
  public String getDescription() {
    return "VCS usernames";
  }

  @Nullable
  @Override
  public String getSettingsJspPath() {
    // Null, because this option has no fields of its own in the dialog.
    return null;
  }

  @NotNull
  @Override
  public String getOrderId() {
    return ORDER_ID;
  }

  @NotNull
  @Override
  public PositionConstraint getConstraint() {
    // Placed after Jabber, the same constraint the Email option uses.
    return PositionConstraint.after(JabberExporterFactory.ORDER_ID);
  }
}
