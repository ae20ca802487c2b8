// Stand-in for the host's API: one SQL query with "?" parameters, whose result set a processor turns into a value.
package jetbrains.buildServer.serverSide.db.queries;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import jetbrains.buildServer.serverSide.db.SQLRunnerEx;

import org.jetbrains.annotations.NotNull;

public class GenericQuery<T> {
  @NotNull private final String mySql;
  @NotNull private final ResultSetProcessor<T> myProcessor;

  public GenericQuery(@NotNull String sql, @NotNull ResultSetProcessor<T> processor) {
    mySql = sql;
    myProcessor = processor;
  }

  /**
   * Binds the parameters to the "?" marks in order and runs the query on a connection from the runner,
   * closed afterwards. A database error is thrown as IllegalStateException.
   */
  public T execute(@NotNull SQLRunnerEx runner, Object... parameters) {
    try (Connection connection = runner.getConnection();
         PreparedStatement statement = connection.prepareStatement(mySql)) {
      for (int i = 0; i < parameters.length; i++) {
        statement.setObject(i + 1, parameters[i]);
      }
      try (ResultSet resultSet = statement.executeQuery()) {
        return myProcessor.process(resultSet);
      }
    } catch (SQLException e) {
      throw new IllegalStateException("Failed to run query \"" + mySql + "\": " + e.getMessage(), e);
    }
  }

  public interface ResultSetProcessor<T> {
    T process(ResultSet rs) throws SQLException;
  }
}
