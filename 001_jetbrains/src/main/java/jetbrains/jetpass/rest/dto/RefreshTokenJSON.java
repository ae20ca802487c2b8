/*
 * A JAXB-bound DTO implementing RefreshToken that holds a token id, a client service, scope
 * services, a user and two timestamps. The copy constructor converts any RefreshToken into this
 * form. It replaces the client, each scope entry and the user with new JSON objects carrying only
 * their ids, and passes the Calendar timestamps through as the same references. wrap returns its
 * argument unchanged when it is already a RefreshTokenJSON and otherwise builds such a copy.
 * append and appendFields render the non-null fields as JSON-like text and delegate the client,
 * each scope entry and the user to their own append methods.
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
import jetbrains.jetpass.api.authority.auth.RefreshToken;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "refreshToken")
@XmlAccessorType(XmlAccessType.FIELD)
public class RefreshTokenJSON implements RefreshToken {

    @XmlElement(name = "id")
    private String id;

    @XmlElement(name = "client")
    private ServiceJSON client;

    @XmlElement(name = "scope")
    private List<ServiceJSON> scope;

    @XmlElement(name = "user")
    private UserJSON user;

    @XmlElement(name = "creationTime")
    private Calendar creationTime;

    @XmlElement(name = "lastAccessTime")
    private Calendar lastAccessTime;

    /**
     * The no-argument constructor lets JAXB instantiate the class while unmarshalling before it
     * fills the fields.
     */
    public RefreshTokenJSON() {
    }

    /**
     * Builds reference-only copies: nested objects get just an id, not the source's other
     * properties.
     */
    public RefreshTokenJSON(@NotNull final RefreshToken that) {
        setId(that.getId());
        // A null client leaves this field null, so the "client" key is omitted from the output.
        if (that.getClient() != null) {
            final ServiceJSON ref = new ServiceJSON();
            ref.setId(that.getClient().getId());
            setClient(ref);
        }
        // A null scope skips setScope and keeps the field null, which omits "scope" entirely. A
        // non-null but empty scope goes through setScope and prints "scope": [].
        if (that.getScope() != null) {
            final List<ServiceJSON> references = new ArrayList<>();
            for (final Service it : that.getScope()) {
                final ServiceJSON ref = new ServiceJSON();
                ref.setId(it.getId());
                references.add(ref);
            }
            setScope(references);
        }
        if (that.getUser() != null) {
            final UserJSON ref = new UserJSON();
            ref.setId(that.getUser().getId());
            setUser(ref);
        }
        // The Calendar objects are stored by reference, so later changes to the source's calendars
        // show up here too.
        setCreationTime(that.getCreationTime());
        setLastAccessTime(that.getLastAccessTime());
    }

    @Override
    @Nullable
    public String getId() {
        return id;
    }

    /**
     * Overrides with the narrower ServiceJSON return type, so callers holding this class get the
     * JSON form without casting.
     */
    @Override
    @Nullable
    public ServiceJSON getClient() {
        return client;
    }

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
    public void setId(@Nullable String id) {
        this.id = id;
    }

    @XmlTransient
    public void setClient(@Nullable ServiceJSON client) {
        this.client = client;
    }

    /**
     * A null argument stores an empty list rather than null, so after this call the scope always
     * appears in the output, even as [].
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

    public StringBuilder append(StringBuilder builder) {
        builder.append('{');
        appendFields(builder, true);
        builder.append('}');
        return builder;
    }

    /**
     * Writes fields in declaration order with ", " before every field except the first. Example:
     * id "t1" with a client whose output is {"id": "c"} and all other fields null gives {"id":
     * "t1", "client": {"id": "c"}}. The returned flag is true only if nothing was written.
     */
    protected boolean appendFields(StringBuilder builder, boolean firstProperty) {

        if (id != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("id").append("\": ");
            builder.append('"').append(id).append('"');
        }
        if (client != null) {
            if (firstProperty) {
                firstProperty = false;
            } else {
                builder.append(", ");
            }
            builder.append('"').append("client").append("\": ");
            client.append(builder);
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
            // The Calendar is appended through its toString() text, written without quotes.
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

    /**
     * When the argument is already a RefreshTokenJSON, no copy is made and the same instance is
     * returned, so changes through the result also affect the argument.
     */
    @NotNull
    public static RefreshTokenJSON wrap(@NotNull RefreshToken that) {
        if (that instanceof RefreshTokenJSON)
            return (RefreshTokenJSON)that;
        return new RefreshTokenJSON(that);
    }
}
