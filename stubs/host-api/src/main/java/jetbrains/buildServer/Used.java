// Stand-in for the host's API: marks code that is called from outside its own module.
package jetbrains.buildServer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Used {
  /**
   * Who uses the marked code.
   */
  String value();
}
