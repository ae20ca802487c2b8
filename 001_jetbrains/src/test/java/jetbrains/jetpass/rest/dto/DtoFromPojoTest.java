/*
 * Builds a project pojo with id, key, name, description and archived flag. It checks that the JSON
 * DTO carries each of them, that its alias list is non-null, and that wrap of a ProjectJSON gives
 * an equal object.
 */
package jetbrains.jetpass.rest.dto;

import jetbrains.jetpass.pojo.api.security.ProjectImpl;
import org.junit.Test;

import static org.junit.Assert.*;

public class DtoFromPojoTest {

  @Test
  public void projectDtoCopiesThePojo() {
    ProjectImpl project = new ProjectImpl("PRJ", "Project one");
    project.setId("p1");
    project.setDescription("first");
    project.setArchived(Boolean.TRUE);

    ProjectJSON json = new ProjectJSON(project);

    assertEquals("p1", json.getId());
    assertEquals("PRJ", json.getKey());
    assertEquals("Project one", json.getName());
    assertEquals("first", json.getDescription());
    assertEquals(Boolean.TRUE, json.isArchived());
    assertNotNull(json.getAliasIds());
    assertEquals(json, ProjectJSON.wrap(json));
  }
}
