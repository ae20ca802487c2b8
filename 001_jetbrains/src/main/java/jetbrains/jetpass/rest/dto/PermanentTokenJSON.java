/*
 * Holds a permanent token as a mutable bean that JAXB maps field by field under the
 * "permanentToken" element, and renders it as JSON-like text for toString. A PermanentToken from
 * elsewhere reaches this form through wrap. wrap reuses an instance already of this class and
 * otherwise runs the copy constructor, which keeps the linked user and scope services only as
 * id-bearing references. Text output goes through append, which adds the braces, and appendFields,
 * which writes each non-null field in declaration order with separators driven by a first-property
 * flag.
 */
package jetbrains.jetpass.rest.dto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.Service;
import jetbrains.jetpass.api.authority.auth.PermanentToken;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "permanentToken")
@XmlAccessorType(XmlAccessType.FIELD)
public class PermanentTokenJSON implements PermanentToken {
    /**
     * Under FIELD access JAXB reads and writes these annotated fields directly, and the element
     * names given here are the keys of the serialized form.
     */
    @XmlElement(name = "id")
    private java.lang.String id;
    @XmlElement(name = "name")
    private java.lang.String name;
    @XmlElement(name = "token")
    private java.lang.String token;
    @XmlElement(name = "scope")
    private List<ServiceJSON> scope;
    @XmlElement(name = "user")
    private UserJSON user;
    @XmlElement(name = "creationTime")
    private Calendar creationTime;
    @XmlElement(name = "lastAccessTime")
    private Calendar lastAccessTime;

    public PermanentTokenJSON() {
    }

    /**
     * Scalar values and both timestamps are stored exactly as the source's getters return them, so
     * the Calendar objects are shared with the source rather than cloned.
     */
    public PermanentTokenJSON(@NotNull final PermanentToken that) {
        setId(that.getId());
        setName(that.getName());
        setToken(that.getToken());
        // A null scope leaves the field null, so toString omits it. Each Service becomes a
        // ServiceJSON with only its id set; for example, a scope of two services yields two
        // references carrying just their ids.
        if (that.getScope() != null) {
            final List<ServiceJSON> references = new ArrayList<ServiceJSON>();
            for (Service it : that.getScope()) {
                final ServiceJSON ref = new ServiceJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setScope(references);
        }
        // The user is likewise cut down to a UserJSON holding only the id, so no other user data
        // from the source is carried over.
        if (that.getUser() != null) {
            final UserJSON ref = new UserJSON();
            ref.setId(that.getUser().getId());
            setUser(ref);
        }
        setCreationTime(that.getCreationTime());
        setLastAccessTime(that.getLastAccessTime());
    }

    @Override
    @Nullable
    public java.lang.String getId() {
        return id;
    }

    @Override
    @Nullable
    public java.lang.String getName() {
        return name;
    }

    @Override
    @Nullable
    public java.lang.String getToken() {
        return token;
    }

    /**
     * Returns the stored list itself, not a copy. It is null until setScope runs or the copy
     * constructor sees a non-null scope.
     */
    @Override
    @Nullable
    public Iterable<ServiceJSON> getScope() {
        return scope;
    }

    @Override
    @Nullable
    public UserJSON getUser() {
        return user;
    }

    @Override
    @Nullable
    public Calendar getCreationTime() {
        return creationTime;
    }

    @Override
    @Nullable
    public Calendar getLastAccessTime() {
        return lastAccessTime;
    }

    @XmlTransient
    public void setId(@Nullable java.lang.String id) {
        this.id = id;
    }

    @XmlTransient
    public void setName(@Nullable java.lang.String name) {
        this.name = name;
    }

    @XmlTransient
    public void setToken(@Nullable java.lang.String token) {
        this.token = token;
    }

    /**
     * Always allocates a new list and copies the elements into it, so the caller's Iterable is not
     * kept. Null input yields an empty list rather than null, which makes appendFields print
     * "scope": [].
     */
    @XmlTransient
    public void setScope(@Nullable Iterable<ServiceJSON> scope) {
        this.scope = new ArrayList<ServiceJSON>();
        if (scope != null) {
            for (ServiceJSON it : scope) {
                this.scope.add(it);
            }
        }
    }

    @XmlTransient
    public void setUser(@Nullable UserJSON user) {
        this.user = user;
    }

    @XmlTransient
    public void setCreationTime(@Nullable Calendar creationTime) {
        this.creationTime = creationTime;
    }

    @XmlTransient
    public void setLastAccessTime(@Nullable Calendar lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    /**
     * Wraps the fields in braces and returns the same builder so calls can chain; an instance with
     * every field null prints {}.
     */
    public StringBuilder append(final StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes each non-null field as "key": value and puts ", " before every written field after
     * the first. firstProperty says whether nothing has been written yet, and the updated flag is
     * returned so an overriding method can continue the same separator logic. Example: with only
     * id "a" and name "b" set, starting from true, it writes "id": "a", "name": "b" and returns
     * false.
     */
    protected boolean appendFields(
            final StringBuilder builder,
            boolean firstProperty) {
        if (id != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("id").append("\": ");
            builder.append('"').append(id).append('"');
        }
        if (name != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("name").append("\": ");
            builder.append('"').append(name).append('"');
        }
        if (token != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("token").append("\": ");
            builder.append('"').append(token).append('"');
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
            // Each service renders itself through its own append, so nested objects appear inline
            // between the brackets.
            for (ServiceJSON v : scope) {
                if (firstV) {
                    firstV = false;
                } else {
                    builder.append(", ");
                }
                v.append(builder);
            }
            builder.append(']');
        }
        if (user != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("user").append("\": ");
            user.append(builder);
        }
        if (creationTime != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("creationTime").append("\": ");
            // The Calendar is appended through its own toString, without quotes, so this part of
            // the text follows Calendar's format.
            builder.append(creationTime);
        }
        if (lastAccessTime != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("lastAccessTime").append("\": ");
            builder.append(lastAccessTime);
        }
        return firstProperty;
    }

    @NotNull
    public static PermanentTokenJSON wrap(@NotNull final PermanentToken that) {
        if (that instanceof PermanentTokenJSON) {
            return (PermanentTokenJSON) that;
        }
        return new PermanentTokenJSON(that);
    }
}
