/*
 * Carries an error response as a JAXB-bound object with six optional fields. Their names,
 * underscores included, serve both as element names and as keys in the text form. Binding goes
 * through the fields, and the setters are transient. toString calls append, which wraps
 * appendFields in braces. appendFields writes each non-null field in declaration order, separated
 * by ", ", and returns whether nothing was written yet, so further fields could continue the same
 * list.
 */
package jetbrains.jetpass.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "error")
@XmlAccessorType(XmlAccessType.FIELD)
public class ErrorJSON  {
  @XmlElement(name = "error")
  private String error;
  /**
   * The only numeric field, and the only one appendFields writes without surrounding quotes.
   */
  @XmlElement(name = "error_code")
  private Integer error_code;
  @XmlElement(name = "error_description")
  private String error_description;
  @XmlElement(name = "error_developer_message")
  private String error_developer_message;
  @XmlElement(name = "error_uri")
  private String error_uri;
  @XmlElement(name = "error_field")
  private String error_field;

  
  @Nullable
  public String getError() {
    return error;
  }

  
  @Nullable
  public Integer getError_code() {
    return error_code;
  }

  
  @Nullable
  public String getError_description() {
    return error_description;
  }

  
  @Nullable
  public String getError_developer_message() {
    return error_developer_message;
  }

  
  @Nullable
  public String getError_uri() {
    return error_uri;
  }

  
  @Nullable
  public String getError_field() {
    return error_field;
  }

  
  @XmlTransient
  public void setError(@Nullable String error) {
    this.error = error;
  }

  
  @XmlTransient
  public void setError_code(@Nullable Integer error_code) {
    this.error_code = error_code;
  }

  
  @XmlTransient
  public void setError_description(@Nullable String error_description) {
    this.error_description = error_description;
  }

  
  @XmlTransient
  public void setError_developer_message(@Nullable String error_developer_message) {
    this.error_developer_message = error_developer_message;
  }

  
  @XmlTransient
  public void setError_uri(@Nullable String error_uri) {
    this.error_uri = error_uri;
  }

  
  @XmlTransient
  public void setError_field(@Nullable String error_field) {
    this.error_field = error_field;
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
   * For example, error "invalid_request" with error_code 400 and every other field null yields
   * "error": "invalid_request", "error_code": 400, and the method returns false. With all six
   * fields null it writes nothing and returns the incoming flag, so append produces {}.
   */
  protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
    // Each block tests the flag first. The first field written only clears the flag, and every
    // later field is prefixed with a comma and a space.
    if (error != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("error").append("\": ");
      
      builder.append('"').append(error).append('"');
    }
    if (error_code != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("error_code").append("\": ");
      
      builder.append(error_code);
    }
    if (error_description != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("error_description").append("\": ");
      
      builder.append('"').append(error_description).append('"');
    }
    if (error_developer_message != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("error_developer_message").append("\": ");
      
      builder.append('"').append(error_developer_message).append('"');
    }
    if (error_uri != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("error_uri").append("\": ");
      
      builder.append('"').append(error_uri).append('"');
    }
    if (error_field != null) {
      if(firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      
      builder.append('"').append("error_field").append("\": ");
      
      builder.append('"').append(error_field).append('"');
    }
    return firstProperty;
  }

}
