/*
 * Collects paging, search, sort and extra query parameters through chained setters and writes them
 * onto a WebTarget in apply. The setters only store state on the filter, and nothing reaches a URI
 * until apply runs. apply leaves that state in place, so one filter can be applied to several
 * targets. Each value passes through BaseClient.wrapObject before it becomes a query parameter.
 */
package jetbrains.jetpass.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MultivaluedMap;

import jetbrains.mps.webr.rpc.rest.json.common.runtime.OrderBy;
import jetbrains.mps.webr.rpc.rest.json.common.runtime.SortOrder;

import org.glassfish.jersey.internal.util.collection.StringKeyIgnoreCaseMultivaluedMap;
import org.jetbrains.annotations.NotNull;

public abstract class BaseFilter<T extends BaseFilter> {
  private static final String SKIP_KEYWORD = "$skip";
  private static final String TOP_KEYWORD = "$top";
  private static final String QUERY_KEYWORD = "query";
  private static final String ORDER_BY_KEYWORD = "orderBy";

  private Integer skip;
  private Integer top;
  private String query;
  private List<OrderBy> orderBy;
  /**
   * Keys are matched ignoring case, so values added under Role and under role end up as one
   * parameter.
   */
  private MultivaluedMap<String, String> queryParameters;

  protected BaseFilter() {
    this.orderBy = new ArrayList<OrderBy>(3);
    queryParameters = new StringKeyIgnoreCaseMultivaluedMap<String>();
  }

  @SuppressWarnings("unchecked") // T is the concrete subclass type
  public T skip(int amount) {
    skip = amount;
    return (T) this;
  }

  public T top(int amount) {
    top = amount;
    return (T) this;
  }

  public T topAll() {
    // Stored like any other count; apply sends it as $top=-1.
    top = -1;
    return (T) this;
  }

  @SuppressWarnings("unchecked") // T is the concrete subclass type
  public T query(String value) {
    query = value;
    return (T) this;
  }

  public T orderBy(@NotNull String value) {
    return orderBy(new OrderBy(value, SortOrder.DEFAULT));
  }

  @SuppressWarnings("unchecked") // T is the concrete subclass type
  public T orderBy(@NotNull OrderBy order) {
    // Each call appends a key, so repeated calls build a multi-key sort in call order, and
    // applying the filter again does not reset it.
    orderBy.add(order);
    return (T) this;
  }

  protected void add(String paramName, Iterable<Object> values) {
    if (values != null) {
      for (Object value : values) {
        queryParameters.add(paramName, BaseClient.wrapObject(value));
      }
    }
  }

  protected void add(String paramName, Object value) {
    if (paramName != null) {
      queryParameters.add(paramName, BaseClient.wrapObject(value));
    }
  }

  public WebTarget apply(WebTarget resource) {
    resource = queryParam(resource, SKIP_KEYWORD, skip);
    resource = queryParam(resource, TOP_KEYWORD, top);
    // A null or empty query string is left out entirely rather than sent as query=.
    if (query != null && query.length() > 0) {
      resource = resource.queryParam(QUERY_KEYWORD, BaseClient.wrapObject(query));
    }
    if (!orderBy.isEmpty()) {
      // All sort keys go into a single orderBy parameter, joined with commas from each OrderBy's
      // toString, so two keys give one value of the form a,b.
      StringBuilder orderByValue = new StringBuilder();
      for (OrderBy order : orderBy) {
        if (orderByValue.length() > 0) orderByValue.append(",");
        orderByValue.append(order);
      }
      resource = resource.queryParam(ORDER_BY_KEYWORD, BaseClient.wrapObject(orderByValue));
    }
    for (Map.Entry<String, List<String>> entry : queryParameters.entrySet()) {
      // Each stored key becomes one queryParam call with all of its values, which repeats the
      // parameter once per value.
      resource = resource.queryParam(entry.getKey(), entry.getValue().toArray());
    }
    return resource;
  }

  private WebTarget queryParam(WebTarget resource, String queryParameterName, Integer value) {
    if (value != null) resource = resource.queryParam(queryParameterName, BaseClient.wrapObject(value));
    return resource;
  }
}
