/*
 * Converts scope arrays to and from a single string of URL-encoded entries separated by spaces,
 * the form stored inside the token data.
 */
package com.intellij.hub.auth.oauth2.token;

import com.intellij.hub.auth.InvalidTokenException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class ScopeUtil {
    public static final String SCOPE_DELIMITER = " ";

    @NotNull
    public static String encodeScope(@NotNull String[] scope) {
        // An empty array is refused outright, so every encoded scope has at least one entry.
        if (scope.length <= 0) {
            throw new IllegalArgumentException("Scope can't be empty array");
        }

        StringBuilder builder = new StringBuilder();
        boolean isEmpty = true;
        for (int i = 0; i < scope.length; i++) {
            if (!isEmpty) {
                builder.append(SCOPE_DELIMITER);
            }
            builder.append(encode(scope[i]));
            isEmpty = false;
        }
        return builder.toString();
    }

    @NotNull
    public static String[] decodeScope(@NotNull String scope) {
        // Example: "read a+b" decodes to ["read", "a b"]; because URLEncoder turns spaces into
        // "+", the delimiter never appears inside an entry. A string of only spaces splits to
        // nothing and is rejected, while an empty string gives one empty entry.
        String[] parts = scope.split(Pattern.quote(SCOPE_DELIMITER));
        if (parts.length <= 0) {
            throw InvalidTokenException.malformedTokenScope();
        }

        for (int i = 0; i < parts.length; i++) {
            parts[i] = decode(parts[i]);
        }
        return parts;
    }

    public static String encode(String scopeItem) {
        try {
            return URLEncoder.encode(scopeItem, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static String decode(String scopeItem) {
        try {
            return URLDecoder.decode(scopeItem, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }
}
