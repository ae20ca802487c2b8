/*
 * Unchecked exception carrying only a message about invalid configuration.
 */
package com.jetbrains.teamcity.ring.web.auth;

public class InvalidConfigurationException extends RuntimeException {
  public InvalidConfigurationException(final String message) {
    super(message);
  }
}
