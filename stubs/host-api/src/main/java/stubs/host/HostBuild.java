// Stands in for the host: a build as it starts, given the parameters of its build features; the
// build-start hooks add its parameters, and a parameter's value refers to another as %name%.
package stubs.host;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jetbrains.buildServer.serverSide.StartingBuild;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HostBuild implements StartingBuild {
  @NotNull private static final Pattern REFERENCE = Pattern.compile("%([^%\\s]+)%");

  @NotNull private final Map<String, Map<String, String>> myFeatures;
  @NotNull private final Map<String, String> myParameters = new LinkedHashMap<String, String>();

  /**
   * @param features the parameters of each build feature, by feature type
   */
  public HostBuild(@NotNull Map<String, Map<String, String>> features) {
    myFeatures = features;
  }

  @Override
  @Nullable
  public Map<String, String> getBuildFeatureParameters(@NotNull String featureType) {
    return myFeatures.get(featureType);
  }

  @Override
  public void addParameter(@NotNull String name, @NotNull String value) {
    myParameters.put(name, value);
  }

  /**
   * The parameters as they were added.
   */
  @NotNull
  public Map<String, String> getParameters() {
    return new LinkedHashMap<String, String>(myParameters);
  }

  /**
   * The parameters as the build sees them: each %name% of a known parameter replaced by its value.
   */
  @NotNull
  public Map<String, String> getResolvedParameters() {
    final Map<String, String> result = new LinkedHashMap<String, String>();
    for (Map.Entry<String, String> parameter : myParameters.entrySet()) {
      final Matcher matcher = REFERENCE.matcher(parameter.getValue());
      final StringBuffer value = new StringBuffer();
      while (matcher.find()) {
        final String referred = myParameters.get(matcher.group(1));
        matcher.appendReplacement(value, Matcher.quoteReplacement(referred == null ? matcher.group() : referred));
      }
      matcher.appendTail(value);
      result.put(parameter.getKey(), value.toString());
    }
    return result;
  }
}
