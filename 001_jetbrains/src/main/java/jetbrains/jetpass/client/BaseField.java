package jetbrains.jetpass.client;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One entry of the {@code fields} selector that {@link FieldPartial} sends to the accounts server: a field
 * name, optionally with sub-fields, written as {@code name(sub1,sub2(subsub))}.
 * Subclasses (the nested classes of {@code Partial}) give the type; copy() must return a new field of the
 * same type and name without sub-fields.
 */
public abstract class BaseField {
  @NotNull
  private final String name;
  @Nullable
  private BaseField[] subFields;

  protected BaseField(@NotNull String name) {
    this.name = name;
  }

  @NotNull
  public String getName() {
    return name;
  }

  public abstract BaseField copy();

  protected void setSubFields(@Nullable BaseField... subFields) {
    this.subFields = subFields;
  }

  /**
   * Merges this field with a field of the same name: the result is a new field that holds the sub-fields of
   * both, sub-fields of the same name being merged in turn. Neither field is changed.
   */
  @NotNull
  public BaseField union(@NotNull BaseField that) {
    // copy gives a fresh field with no sub-fields, so setting them leaves this field as it was.
    BaseField result = copy();
    result.setSubFields(unionSubFields(this.subFields, that.subFields));
    return result;
  }

  @Nullable
  private static BaseField[] unionSubFields(@Nullable BaseField[] these, @Nullable BaseField[] those) {
    // When one side is empty, the other array is returned as it is, shared and not copied.
    if (those == null || those.length == 0) return these;
    if (these == null || these.length == 0) return those;

    // LinkedHashMap keeps first-seen order: this field's sub-fields come first, then new names
    // from that, e.g. a(b,c) with a(c,d) gives a(b,c,d).
    Map<String, BaseField> merged = new LinkedHashMap<String, BaseField>();
    addAll(merged, these);
    addAll(merged, those);
    return merged.values().toArray(new BaseField[0]);
  }

  private static void addAll(@NotNull Map<String, BaseField> merged, @NotNull BaseField[] fields) {
    for (BaseField field : fields) {
      BaseField known = merged.get(field.getName());
      // A name seen twice is merged recursively, so c(x) and c(y) become c(x,y).
      merged.put(field.getName(), known != null ? known.union(field) : field);
    }
  }

  public void append(@NotNull StringBuilder builder) {
    builder.append(name);
    // A null or empty sub-field array writes the bare name with no parentheses.
    if (subFields != null && subFields.length != 0) {
      builder.append('(');
      for (int i = 0; i < subFields.length; i++) {
        if (i > 0) builder.append(',');
        subFields[i].append(builder);
      }
      builder.append(')');
    }
  }
}
