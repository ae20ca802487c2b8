// Stand-in for the host's API: access to the server's database.
package jetbrains.buildServer.serverSide.db;

import java.sql.Connection;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public interface SQLRunnerEx {
  /**
   * A connection to the server's database; the caller closes it.
   */
  @NotNull
  Connection getConnection() throws SQLException;
}
