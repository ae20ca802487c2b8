/*
 * Exports each user's stored built-in password hash as login details in the exported user record.
 * The stored value comes from a function of the user ID, which in production runs one query
 * against the users table and in tests can be replaced. The value is split at its first colon into
 * salt and hash, and the result is passed to ExportUtil under the user's username. The order ID
 * and constraint place this factory after the VCS user names exporter.
 */
package com.jetbrains.teamcity.ring.web.settings.export.factories;

import com.google.common.annotations.VisibleForTesting;
import com.jetbrains.teamcity.ring.sync.accounts.export.ExportUtil;
import com.jetbrains.teamcity.ring.sync.accounts.export.UserDetailsExporter;
import com.jetbrains.teamcity.ring.web.settings.export.UserDetailsExporterFactory;
import com.jetbrains.teamcity.ring.web.settings.export.UserDetailsExporterFactoryRegistry;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.function.Function;

import javax.servlet.http.HttpServletRequest;

import jetbrains.buildServer.controllers.ActionErrors;
import jetbrains.buildServer.serverSide.db.SQLRunnerEx;
import jetbrains.buildServer.serverSide.db.queries.GenericQuery;
import jetbrains.buildServer.users.SUser;
import jetbrains.buildServer.util.positioning.PositionConstraint;
import jetbrains.jetpass.auth.module.core.rest.client.json.LoginuserdetailsJSON;
import jetbrains.jetpass.auth.module.core.rest.client.json.Md5passwordJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PasswordExporterFactory implements UserDetailsExporterFactory {
  @NotNull
  public final static String ORDER_ID = PasswordExporterFactory.class.getName();

  /**
   * Maps a user ID to the stored password string, or to null when there is none.
   */
  private final Function<Long, String> myPasswordsProvider;

  public PasswordExporterFactory(@NotNull final SQLRunnerEx sqlRunner,
                                 @NotNull final UserDetailsExporterFactoryRegistry registry) {
    // The SQL runner is captured by the lambda, so each exported user costs one query.
    this(userId -> GET_USER_PASSWORD_QUERY.execute(sqlRunner, userId), registry);
  }

  @VisibleForTesting
  public PasswordExporterFactory(final Function<Long, String> passwordProvider,
                                 @NotNull final UserDetailsExporterFactoryRegistry registry) {
    myPasswordsProvider = passwordProvider;

    registry.register(this);
  }

  @Override
  @NotNull
  public UserDetailsExporter createExporter(@NotNull HttpServletRequest request, @NotNull ActionErrors errors) {
    return (user, userJSON) -> {
      final String password = myPasswordsProvider.apply(user.getId());
      // Users without a stored password get no login details at all.
      if (password == null) {
        return;
      }

      // stored either as "salt:hash" or as a bare hash
      final String salt;
      final String hash;
      // Only the first colon splits the value: "ab:cd:ef" gives salt "ab" and hash "cd:ef", ":x"
      // gives an empty salt, and a value with no colon gives a null salt.
      int separatorPos = password.indexOf(':');
      if (separatorPos == -1) {
        salt = null;
        hash = password;
      } else {
        salt = password.substring(0, separatorPos);
        hash = password.substring(separatorPos + 1);
      }

      final LoginuserdetailsJSON loginUserDetails = new LoginuserdetailsJSON();
      loginUserDetails.setLogin(user.getUsername());
      final Md5passwordJSON md5PasswordJSON = new Md5passwordJSON();
      md5PasswordJSON.setSalt(salt);
      md5PasswordJSON.setHashedValue(hash);
      loginUserDetails.setPassword(md5PasswordJSON);

      ExportUtil.exportUserDetails(loginUserDetails, userJSON);
    };
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @Override
  @NotNull
  public String getDescription() {
    return "Built-in password (hash)";
  }

  @Override
  @Nullable
  public String getSettingsJspPath() {
    return null;
  }

  @NotNull
  public String getOrderId() {
    // The class name is the ID that other factories use to position themselves relative to this
    // one.
    return ORDER_ID;
  }

  @NotNull
  public PositionConstraint getConstraint() {
    return PositionConstraint.after(VcsUserNamesExporterFactory.ORDER_ID);
  }

  @NotNull
  private static final GenericQuery<String> GET_USER_PASSWORD_QUERY = new GenericQuery<>(
    "select password from users where id = ?",
    new GenericQuery.ResultSetProcessor<String>() {
      @Override
      @Nullable
      public String process(final ResultSet rs) throws SQLException {
        // Only the first column of the first row is read, and an empty result yields null.
        return rs.next() ? rs.getString(1) : null;
      }
    });
}
