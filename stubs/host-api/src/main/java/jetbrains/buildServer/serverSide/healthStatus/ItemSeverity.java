// Stand-in for the host's API: how serious a health item is.
package jetbrains.buildServer.serverSide.healthStatus;

/**
 * Only WARN is here; the host's enum also has INFO and ERROR.
 */
public enum ItemSeverity {
  WARN
}
