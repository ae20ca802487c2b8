/*
 * Holds token details (a client, a user and a list of scopes) as a JAXB-bound data object and
 * copies any other TokenInfo into it. The scope list is always rebuilt as a new ArrayList, and
 * toString renders the set fields as JSON-like text in the order client, user, scope.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.auth.TokenInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "tokenInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class TokenInfoJSON implements TokenInfo {

    @XmlElement(name= "client")
    private String client;
    @XmlElement(name= "user")
    private String user;
    @XmlElement(name= "scope")
    private List<String> scope;

    public TokenInfoJSON() {
    }

    public TokenInfoJSON(@NotNull final TokenInfo that) {
        setClient(that.getClient());
        setUser(that.getUser());
        // Because setScope turns null into an empty list, a copy of a source without scopes prints
        // "scope": [] instead of leaving the key out.
        setScope(that.getScope());
    }

    @Override
    @Nullable
    public String getClient() {
        return client;
    }

    @Override
    @Nullable
    public String getUser() {
        return user;
    }

    @Override
    @Nullable
    public Iterable<String> getScope() {
        return scope;
    }

    @XmlTransient
    public void setClient(@Nullable String client) {
        this.client =client ;
    }

    @XmlTransient
    public void setUser(@Nullable String user) {
        this.user =user ;
    }

    @XmlTransient
    public void setScope(@Nullable Iterable<String> scope) {
        // Elements are added one by one in iteration order, so the stored list does not change
        // when the passed iterable later does.
        this.scope = new ArrayList<String>();
        if (scope != null) {
            for (String it : scope) {
                this.scope.add(it);
            }
        }
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Scopes are written as a bracketed list of quoted strings separated by a comma and space; two
     * scopes a and b give "scope": ["a", "b"]. Returns true only when no field was written, which
     * tells a caller whether the next field needs a separator.
     */
    protected boolean appendFields(final StringBuilder builder, boolean firstProperty) {
        if (client != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("client").append("\": ");
            builder.append('"').append(client).append('"');
        }
        if (user != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("user").append("\": ");
            builder.append('"').append(user).append('"');
        }
        if (scope != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("scope").append("\": ");
            builder.append('[');
            boolean firstV = true;
            for (String v : scope) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                builder.append('"').append(v).append('"');
            }
            builder.append(']');
        }
        return firstProperty;
    }

    @NotNull
    public static TokenInfoJSON wrap(@NotNull final TokenInfo that) {
        // Returns the argument itself when it is already a TokenInfoJSON, so the result can share
        // state with the caller.
        if (that instanceof TokenInfoJSON) {
            return (TokenInfoJSON)that;
        }
        return new TokenInfoJSON(that);
    }
}
