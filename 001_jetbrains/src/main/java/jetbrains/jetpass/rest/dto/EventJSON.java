/*
 * Represents an event as a JAXB-bound object implementing Event. It holds the event's id and its
 * aliases, the target and author with their presentations and types, a list of changes, a type and
 * a timestamp. The copy constructor turns any Event into this class and converts nested aliases
 * and changes into AliasJSON and ChangeJSON. wrap skips the copy when the argument is already an
 * EventJSON. toString goes through append and appendFields, which print the non-null fields in
 * declaration order. Equality and hashing depend only on id.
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

import jetbrains.jetpass.api.Alias;
import jetbrains.jetpass.api.event.Change;
import jetbrains.jetpass.api.event.Event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "event")
@XmlAccessorType(XmlAccessType.FIELD)
public class EventJSON implements Event  {
  @XmlElement(name = "id")
  private String id;
  /**
   * aliasIds holds plain identifier strings, while aliases below holds full alias objects. The
   * list setters fill both, and both are printed as JSON-style arrays.
   */
  @XmlElement(name = "aliasIds")
  private List<String> aliasIds;
  @XmlElement(name = "aliases")
  private List<AliasJSON> aliases;
  @XmlElement(name = "targetId")
  private String targetId;
  @XmlElement(name = "targetType")
  private String targetType;
  @XmlElement(name = "targetPresentation")
  private String targetPresentation;
  @XmlElement(name = "author")
  private String author;
  @XmlElement(name = "authorPresentation")
  private String authorPresentation;
  @XmlElement(name = "authorType")
  private String authorType;
  @XmlElement(name = "changes")
  private List<ChangeJSON> changes;
  @XmlElement(name = "type")
  private String type;
  /**
   * Printed by appendFields through Calendar's own toString and without quotes, so the text form
   * is not a formatted date.
   */
  @XmlElement(name = "timestamp")
  private Calendar timestamp;

  public EventJSON() {}

  /**
   * aliasIds goes through setAliasIds unconditionally, and that setter turns a null source into an
   * empty list. A copied event therefore always prints "aliasIds": []. aliases and changes are set
   * only when the source returns non-null. Otherwise they stay null and are left out of toString.
   */
  public EventJSON(@NotNull Event that) {
    this.setId(that.getId());
    this.setAliasIds(that.getAliasIds());

    // Each Alias becomes a new AliasJSON, so the copy holds only DTO objects. setAliases then
    // copies the built list once more into its own list.
    if(that.getAliases() != null) {
      final List<AliasJSON> aggregated = new ArrayList<AliasJSON>();
      for(Alias it : that.getAliases()) {
        aggregated.add(new AliasJSON(it));
      }
      this.setAliases(aggregated);
    }
    this.setTargetId(that.getTargetId());
    this.setTargetType(that.getTargetType());
    this.setTargetPresentation(that.getTargetPresentation());
    this.setAuthor(that.getAuthor());
    this.setAuthorPresentation(that.getAuthorPresentation());
    this.setAuthorType(that.getAuthorType());

    // Same pattern as for aliases: each Change becomes a new ChangeJSON before setChanges copies
    // the list.
    if(that.getChanges() != null) {
      final List<ChangeJSON> aggregated = new ArrayList<ChangeJSON>();
      for(Change it : that.getChanges()) {
        aggregated.add(new ChangeJSON(it));
      }
      this.setChanges(aggregated);
    }
    this.setType(that.getType());
    this.setTimestamp(that.getTimestamp());
  }

  
  @Override
  @Nullable
  public String getId() {
    return id;
  }

  
  /**
   * List getters return the internal list itself as an Iterable. The setters replace that list
   * instead of changing it, so an iterable fetched earlier keeps its old contents after a setter
   * call.
   */
  @Override
  @Nullable
  public Iterable<String> getAliasIds() {
    return aliasIds;
  }

  
  @Override
  @Nullable
  public Iterable<AliasJSON> getAliases() {
    return aliases;
  }

  
  @Override
  @Nullable
  public String getTargetId() {
    return targetId;
  }

  
  @Override
  @Nullable
  public String getTargetType() {
    return targetType;
  }

  
  @Override
  @Nullable
  public String getTargetPresentation() {
    return targetPresentation;
  }

  
  @Override
  @Nullable
  public String getAuthor() {
    return author;
  }

  
  @Override
  @Nullable
  public String getAuthorPresentation() {
    return authorPresentation;
  }

  
  @Override
  @Nullable
  public String getAuthorType() {
    return authorType;
  }

  
  @Override
  @Nullable
  public Iterable<ChangeJSON> getChanges() {
    return changes;
  }

  
  @Override
  @Nullable
  public String getType() {
    return type;
  }

  
  @Override
  @Nullable
  public Calendar getTimestamp() {
    return timestamp;
  }

  
  @XmlTransient
  public void setId(@Nullable String id) {
    this.id = id;
  }

  
  /**
   * Copies into a new list, and a null argument yields an empty list rather than null. The same
   * rule holds for setAliases and setChanges.
   */
  @XmlTransient
  public void setAliasIds(@Nullable Iterable<String> aliasIds) {
    this.aliasIds = new ArrayList<String>();
    if(aliasIds != null) {
      for (String it : aliasIds) {
        this.aliasIds.add(it);
      }
    }
  }

  
  @XmlTransient
  public void setAliases(@Nullable Iterable<AliasJSON> aliases) {
    this.aliases = new ArrayList<AliasJSON>();
    if(aliases != null) {
      for (AliasJSON it : aliases) {
        this.aliases.add(it);
      }
    }
  }

  
  @XmlTransient
  public void setTargetId(@Nullable String targetId) {
    this.targetId = targetId;
  }

  
  @XmlTransient
  public void setTargetType(@Nullable String targetType) {
    this.targetType = targetType;
  }

  
  @XmlTransient
  public void setTargetPresentation(@Nullable String targetPresentation) {
    this.targetPresentation = targetPresentation;
  }

  
  @XmlTransient
  public void setAuthor(@Nullable String author) {
    this.author = author;
  }

  
  @XmlTransient
  public void setAuthorPresentation(@Nullable String authorPresentation) {
    this.authorPresentation = authorPresentation;
  }

  
  @XmlTransient
  public void setAuthorType(@Nullable String authorType) {
    this.authorType = authorType;
  }

  
  @XmlTransient
  public void setChanges(@Nullable Iterable<ChangeJSON> changes) {
    this.changes = new ArrayList<ChangeJSON>();
    if(changes != null) {
      for (ChangeJSON it : changes) {
        this.changes.add(it);
      }
    }
  }

  
  @XmlTransient
  public void setType(@Nullable String type) {
    this.type = type;
  }

  
  @XmlTransient
  public void setTimestamp(@Nullable Calendar timestamp) {
    this.timestamp = timestamp;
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
   * For example, id "e1", aliasIds "a" and "b", and a non-null type "t", with everything else
   * null, yield "id": "e1", "aliasIds": ["a", "b"], "type": "t". The method returns false because
   * something was written.
   */
  protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
    if (id != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("id").append("\": ");
      
      builder.append('"').append(id).append('"');
    }
    if (aliasIds != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("aliasIds").append("\": ");
      
      builder.append('[');
      {
        // Tracks commas between array elements separately from the field-level flag. Alias ids are
        // quoted as strings, while aliases and changes are inlined through their own append.
        boolean firstV = true;
        for (String v : aliasIds) {
          if(firstV) {
            firstV = false;
          } else {
            builder.append(", ");
          }
          builder.append('"').append(v).append('"');
        }
      }
      builder.append(']');
    }
    if (aliases != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("aliases").append("\": ");
      
      builder.append('[');
      {
        boolean firstV = true;
        for (AliasJSON v : aliases) {
          if(firstV) {
            firstV = false;
          } else {
            builder.append(", ");
          }
          v.append(builder);
        }
      }
      builder.append(']');
    }
    if (targetId != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("targetId").append("\": ");
      
      builder.append('"').append(targetId).append('"');
    }
    if (targetType != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("targetType").append("\": ");
      
      builder.append('"').append(targetType).append('"');
    }
    if (targetPresentation != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("targetPresentation").append("\": ");
      
      builder.append('"').append(targetPresentation).append('"');
    }
    if (author != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("author").append("\": ");
      
      builder.append('"').append(author).append('"');
    }
    if (authorPresentation != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("authorPresentation").append("\": ");
      
      builder.append('"').append(authorPresentation).append('"');
    }
    if (authorType != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("authorType").append("\": ");
      
      builder.append('"').append(authorType).append('"');
    }
    if (changes != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("changes").append("\": ");
      
      builder.append('[');
      {
        boolean firstV = true;
        for (ChangeJSON v : changes) {
          if(firstV) {
            firstV = false;
          } else {
            builder.append(", ");
          }
          v.append(builder);
        }
      }
      builder.append(']');
    }
    if (type != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("type").append("\": ");
      
      builder.append('"').append(type).append('"');
    }
    if (timestamp != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("timestamp").append("\": ");
      
      // Appended as an object, so StringBuilder uses Calendar.toString here rather than a quoted
      // value.
      builder.append(timestamp);
    }
    return firstProperty;
  }

  
  
  /**
   * Compares with any Event, not only EventJSON, and only by id. Two events with the same non-null
   * id are equal even if every other field differs. With a null id, only the same instance is
   * equal.
   */
  @Override
  public boolean equals(Object o) {
    if(this == o) return true;
    if(!(o instanceof Event)) return false;
    final Event that = (Event) o;
    if(getId() != null && getId().equals(that.getId())) return true;
    return false;
  }

  
  @Override
  public int hashCode() {
    // Uses the identity hash for a null id, which matches equals. Otherwise the result equals the
    // id's own hash, since the initial 0 contributes nothing.
    if(getId() == null) {
      return System.identityHashCode(this);
    }
    int result = 0;
    result = result * 31 + getId().hashCode();
    return result;
  }

  
  /**
   * When the argument is already an EventJSON it is returned as-is, so later setter calls on the
   * result also change the argument. Any other Event is copied through the constructor.
   */
  @NotNull
  public static EventJSON wrap(@NotNull Event that) {
    if(that instanceof EventJSON) return (EventJSON) that;
    return new EventJSON(that);
  }
}
