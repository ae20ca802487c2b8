/*
 * Records a scope approval that links an id, a client service, a list of scope services, a user
 * and an expiry time, bound through JAXB fields and printed as a JSON-like string. The copy
 * constructor reduces each referenced service and the user to a new DTO holding only its id, so
 * the result carries references rather than full objects. wrap skips the copy when it is given
 * this DTO already.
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
import jetbrains.jetpass.api.authority.auth.ApprovedScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "approvedScope")
@XmlAccessorType(XmlAccessType.FIELD)
public class ApprovedScopeJSON implements ApprovedScope {

  @XmlElement(name = "id")
  private String id;

  @XmlElement(name = "client")
  private ServiceJSON client;

  @XmlElement(name = "scope")
  private List<ServiceJSON> scope;

  @XmlElement(name = "user")
  private UserJSON user;

  @XmlElement(name = "expiresOn")
  private Calendar expiresOn;

  public ApprovedScopeJSON() {}

  public ApprovedScopeJSON(@NotNull ApprovedScope that) {
    this.setId(that.getId());
    // Only the id is copied into a fresh ServiceJSON; any other client data is dropped.
    if (that.getClient() != null) {
      ServiceJSON ref = new ServiceJSON();
      ref.setId(that.getClient().getId());
      this.setClient(ref);
    }
    // A null scope skips the setter and leaves the field null; an empty source scope gives an
    // empty list.
    if (that.getScope() != null) {
      List<ServiceJSON> references = new ArrayList<ServiceJSON>();
      for (Service it : that.getScope()) {
        ServiceJSON ref = new ServiceJSON();
        ref.setId(it.getId());
        references.add(ref);
      }
      this.setScope(references);
    }
    if (that.getUser() != null) {
      UserJSON ref = new UserJSON();
      ref.setId(that.getUser().getId());
      this.setUser(ref);
    }
    // The Calendar reference is shared with the source, not cloned.
    this.setExpiresOn(that.getExpiresOn());
  }

  @Nullable
  public String getId() {
    return id;
  }

  @Nullable
  public ServiceJSON getClient() {
    return client;
  }

  @Nullable
  public Iterable<ServiceJSON> getScope() {
    return scope;
  }

  @Nullable
  public UserJSON getUser() {
    return user;
  }

  @Nullable
  public Calendar getExpiresOn() {
    return expiresOn;
  }

  @XmlTransient
  public void setId(@Nullable String value) {
    this.id = value;
  }

  @XmlTransient
  public void setClient(@Nullable ServiceJSON value) {
    this.client = value;
  }

  /**
   * Always installs a new list; null input yields an empty list, so the scope key then prints as
   * [].
   */
  @XmlTransient
  public void setScope(@Nullable Iterable<ServiceJSON> value) {
    this.scope = new ArrayList<ServiceJSON>();
    if (value != null) {
      for (ServiceJSON it : value) {
        this.scope.add(it);
      }
    }
  }

  @XmlTransient
  public void setUser(@Nullable UserJSON value) {
    this.user = value;
  }

  @XmlTransient
  public void setExpiresOn(@Nullable Calendar value) {
    this.expiresOn = value;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    append(sb);
    return sb.toString();
  }

  public StringBuilder append(StringBuilder sb) {
    sb.append('{');
    appendFields(sb, true);
    sb.append('}');
    return sb;
  }

  protected boolean appendFields(StringBuilder sb, boolean first) {
    if (id != null) {
      if (first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('"').append("id").append("\": ");
      sb.append('"').append(id).append('"');
    }
    if (client != null) {
      if (first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('"').append("client").append("\": ");
      // Nested DTOs write their own braced form inline.
      client.append(sb);
    }
    if (scope != null) {
      if (first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('"').append("scope").append("\": ");
      // Elements are separated by commas using their own flag, so two scopes print as [{...},
      // {...}].
      sb.append('[');
      boolean firstV = true;
      for (ServiceJSON v : scope) {
        if (firstV) {
          firstV = false;
        } else {
          sb.append(", ");
        }
        v.append(sb);
      }
      sb.append(']');
    }
    if (user != null) {
      if (first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('"').append("user").append("\": ");
      user.append(sb);
    }
    if (expiresOn != null) {
      if (first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('"').append("expiresOn").append("\": ");
      // Goes through StringBuilder.append(Object), so the Calendar's own toString text appears,
      // unquoted.
      sb.append(expiresOn);
    }
    // True only if every field was null, in which case append yields {}.
    return first;
  }

  @NotNull
  public static ApprovedScopeJSON wrap(@NotNull ApprovedScope that) {
    if (that instanceof ApprovedScopeJSON) {
      return (ApprovedScopeJSON) that;
    }
    return new ApprovedScopeJSON(that);
  }

}
