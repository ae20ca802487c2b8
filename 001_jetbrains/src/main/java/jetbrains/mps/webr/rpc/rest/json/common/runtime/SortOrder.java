/*
 * Sort directions, each paired with a short code; DEFAULT's code is empty.
 */
package jetbrains.mps.webr.rpc.rest.json.common.runtime;

public enum SortOrder {
  ASCENDING("asc"), DESCENDING("desc"), DEFAULT("");
  public final String name;
  SortOrder(String name){this.name = name;}
}
