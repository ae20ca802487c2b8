/*
 * Stand-in for the accounts server: the list query language as the library and the plug-in send it.
 * Terms are "field: value" (a value may be a word, "quoted" or {braced}), "is: flag", "has: field",
 * "afterId: n" and bare words (text search); they combine with "and", "or", "not" and parentheses,
 * adjacent terms meaning "and".
 */
package stubs.accounts;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

final class Query {
  private final List<String[]> tokens = new ArrayList<>(); // {kind, text}: kind is "(", ")", "w" (word) or "v" (literal)
  private int pos;

  private Query(String text) {
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      if (Character.isWhitespace(c) || c == ',') {
        i++;
      } else if (c == '(' || c == ')' || c == ':') {
        tokens.add(new String[]{String.valueOf(c), null});
        i++;
      } else if (c == '{' || c == '"') {
        int end = text.indexOf(c == '{' ? '}' : '"', i + 1);
        if (end < 0) throw new IllegalArgumentException("Unclosed " + c + " in query");
        tokens.add(new String[]{"v", text.substring(i + 1, end)});
        i = end + 1;
      } else {
        int start = i;
        while (i < text.length() && !Character.isWhitespace(text.charAt(i)) && "(),:{\"".indexOf(text.charAt(i)) < 0) i++;
        tokens.add(new String[]{"w", text.substring(start, i)});
      }
    }
  }

  /** Parses the query into a predicate over rendered objects; a malformed query throws IllegalArgumentException. */
  static Predicate<JsonNode> parse(String text) {
    Query q = new Query(text);
    if (q.tokens.isEmpty()) return n -> true;
    Predicate<JsonNode> p = q.or();
    if (q.pos < q.tokens.size()) throw new IllegalArgumentException("Unexpected '" + q.text(q.pos) + "' in query");
    return p;
  }

  private String kind(int i) {
    return i < tokens.size() ? tokens.get(i)[0] : "";
  }

  private String text(int i) {
    String[] t = tokens.get(i);
    return t[1] != null ? t[1] : t[0];
  }

  /** Whether a word or a literal stands at i. */
  private boolean value(int i) {
    return kind(i).equals("w") || kind(i).equals("v");
  }

  private boolean keyword(String word) {
    return kind(pos).equals("w") && text(pos).equalsIgnoreCase(word) && !kind(pos + 1).equals(":");
  }

  private Predicate<JsonNode> or() {
    Predicate<JsonNode> p = and();
    while (keyword("or")) {
      pos++;
      p = p.or(and());
    }
    return p;
  }

  private Predicate<JsonNode> and() {
    Predicate<JsonNode> p = unary();
    while (pos < tokens.size() && !kind(pos).equals(")") && !keyword("or")) {
      if (keyword("and")) pos++;
      p = p.and(unary());
    }
    return p;
  }

  private Predicate<JsonNode> unary() {
    if (keyword("not")) {
      pos++;
      return unary().negate();
    }
    if (kind(pos).equals("(")) {
      pos++;
      Predicate<JsonNode> p = or();
      if (!kind(pos).equals(")")) throw new IllegalArgumentException("Missing ')' in query");
      pos++;
      return p;
    }
    if (!value(pos)) {
      throw new IllegalArgumentException(pos < tokens.size() ? "Unexpected '" + text(pos) + "' in query" : "Unexpected end of query");
    }
    String word = text(pos++);
    if (!kind(pos).equals(":")) {
      return n -> textMatch(n, word.toLowerCase(Locale.ROOT));
    }
    pos++;
    if (!value(pos)) throw new IllegalArgumentException("Missing value of '" + word + "' in query");
    String value = text(pos++);
    return n -> fieldMatch(n, word, value);
  }

  private static boolean fieldMatch(JsonNode n, String field, String value) {
    switch (field.toLowerCase(Locale.ROOT)) {
      case "is":
        return field(n, value).asBoolean(false);
      case "has":
        JsonNode v = field(n, value);
        return !v.isMissingNode() && !v.isNull() && !(v.isContainerNode() && v.isEmpty()) && !v.asText().isEmpty();
      case "afterid":
        try {
          return Long.parseLong(n.path("id").asText()) > Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
          throw new IllegalArgumentException("afterId needs a number: " + value);
        }
      case "email":
        return matches(n.path("profile").path("email"), value) || matches(n.path("details"), value);
      default:
        return matches(field(n, field), value);
    }
  }

  /** The field by name, case-insensitive, also in its plural form ("group" finds "groups"). */
  private static JsonNode field(JsonNode n, String name) {
    for (String candidate : new String[]{name, name + "s"}) {
      for (var it = n.fieldNames(); it.hasNext(); ) {
        String key = it.next();
        if (key.equalsIgnoreCase(candidate)) return n.get(key);
      }
    }
    return com.fasterxml.jackson.databind.node.MissingNode.getInstance();
  }

  private static boolean matches(JsonNode v, String value) {
    if (v.isArray()) {
      for (JsonNode e : v) if (matches(e, value)) return true;
      return false;
    }
    if (v.isObject()) {
      for (String key : new String[]{"id", "name", "login", "key", "email"}) {
        if (matches(v.path(key), value)) return true;
      }
      return false;
    }
    return v.isValueNode() && !v.isNull() && v.asText().equalsIgnoreCase(value);
  }

  private static boolean textMatch(JsonNode n, String word) {
    for (String key : new String[]{"id", "login", "name", "key", "description", "applicationName"}) {
      if (n.path(key).asText("").toLowerCase(Locale.ROOT).contains(word)) return true;
    }
    return n.path("profile").path("email").path("email").asText("").toLowerCase(Locale.ROOT).contains(word);
  }
}
