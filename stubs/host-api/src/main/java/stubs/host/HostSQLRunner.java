// Stands in for the host: its database, an in-memory H2 database with the users table.
package stubs.host;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

import jetbrains.buildServer.serverSide.db.SQLRunnerEx;

import org.jetbrains.annotations.NotNull;

public class HostSQLRunner implements SQLRunnerEx {
  /**
   * A private in-memory H2 database per instance; TeamCity uses its configured database.
   */
  @NotNull private final String myUrl = "jdbc:h2:mem:host-" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1";

  /**
   * Creates the database with the table users(id, username, password, name, email); the password
   * column holds "salt:hash".
   */
  public HostSQLRunner() {
    try (Connection connection = getConnection(); Statement statement = connection.createStatement()) {
      statement.execute("create table users (id bigint primary key, username varchar(256) not null unique, " +
                        "password varchar(256), name varchar(256), email varchar(256))");
    } catch (SQLException e) {
      throw new IllegalStateException("Failed to create the host database: " + e.getMessage(), e);
    }
  }

  @Override
  @NotNull
  public Connection getConnection() throws SQLException {
    return DriverManager.getConnection(myUrl);
  }

  /**
   * Drops the database.
   */
  public void shutdown() {
    try (Connection connection = getConnection(); Statement statement = connection.createStatement()) {
      statement.execute("shutdown");
    } catch (SQLException ignored) {
    }
  }
}
