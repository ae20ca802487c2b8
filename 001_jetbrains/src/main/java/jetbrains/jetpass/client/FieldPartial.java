/*
 * Holds a non-empty, ordered set of fields to request and renders it as the comma-separated value
 * of the fields query parameter. The array and iterable constructors copy their input into
 * insertion-ordered sets, so equal elements collapse and order follows the input. union merges two
 * selections by field name.
 */
package jetbrains.jetpass.client;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.client.WebTarget;

@SuppressWarnings("unused")
public class FieldPartial<F extends BaseField> {
  private static final String FIELDS_KEYWORD = "fields";

  private final Set<F> fields;

  public FieldPartial(F... fields) {
    this(convertArrayToSet(fields));
  }

  public FieldPartial(Iterable<F> fields) {
    this(convertIterableToSet(fields));
  }

  @SuppressWarnings({"WeakerAccess", "unused"})
  public FieldPartial(Set<F> fields) {
    // An empty selection is rejected here, so new FieldPartial() with no arguments throws
    // IllegalArgumentException.
    if (fields.isEmpty()) {
      throw new IllegalArgumentException("Fields can't be empty");
    }
    this.fields = fields;
  }

  @SuppressWarnings("WeakerAccess")
  public Set<F> getFields() {
    return fields;
  }

  public Set<String> getFieldNameSet() {
    Set<String> set = new LinkedHashSet<String>(fields.size());
    for (F field : fields) {
      set.add(field.getName());
    }
    return set;
  }

  public FieldPartial<F> union(FieldPartial<F> that) {
    return new FieldPartial<F>(unionFields(that));
  }

  @SuppressWarnings("unchecked")
  protected Set<F> unionFields(FieldPartial<F> that) {
    Map<String, F> thatFields = new LinkedHashMap<String, F>();
    for (F thatField : that.fields) {
      thatFields.put(thatField.getName(), thatField);
    }

    Set<F> newFields = new LinkedHashSet<F>();
    for (F thisField : this.fields) {
      // Removing the match leaves only fields unique to that in the map. Example: this {a, b} and
      // that {b, c} give a, then b merged with that's b via union, then c.
      F thatField = thatFields.remove(thisField.getName());
      if (thatField != null) {
        newFields.add((F) thisField.union(thatField));
      } else {
        newFields.add(thisField);
      }
    }

    for (F thatField : thatFields.values()) {
      newFields.add(thatField);
    }
    return newFields;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    boolean first = true;
    for (F field : fields) {
      if (!first) builder.append(',');
      first = false;
      // Each field writes its own text through append; this method only adds the commas between
      // fields.
      field.append(builder);
    }
    return builder.toString();
  }

  private static <T> Set<T> convertArrayToSet(T[] arr) {
    Set<T> set = new LinkedHashSet<T>(arr.length);
    for (int i = 0; i < arr.length; i++) {
      set.add(arr[i]);
    }
    return set;
  }

  private static <T> Set<T> convertIterableToSet(Iterable<T> iterable) {
    Set<T> set = new LinkedHashSet<T>();
    for (T field : iterable) {
      set.add(field);
    }
    return set;
  }

  public static WebTarget apply(WebTarget resource, FieldPartial partial) {
    // wrapObject turns the partial into text through toString, so the parameter value is the
    // comma-joined field list.
    if(partial != null) resource = resource.queryParam(FIELDS_KEYWORD, BaseClient.wrapObject(partial));
    return resource;
  }
}
