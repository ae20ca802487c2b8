/*
 * Orders project ids by lowercased project name, looked up in a map filled by addProject;
 * addGlobal registers the global project once and returns its id on later calls. Ids and names
 * pass through the shared interner.
 */
package jetbrains.jetpass.dao.api.permissionCache;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import jetbrains.jetpass.api.security.Project;

public class ProjectIDComparator implements Comparator<String> {

  private Map<String, String> id2name = new HashMap<>();
  private final StringInterner interner;
  private String globalUUID;


  public ProjectIDComparator(StringInterner interner) {
    this.interner = interner;
  }

  public String addProject(Project project) {
    String id = interner.intern(project.getId());
    if (id2name.get(id) != null)
      return id;
    id2name.put(id, interner.intern(project.getName().toLowerCase()));
    return id;
  }

  public String addGlobal(Project project) {
    if (globalUUID != null)
      return globalUUID;
    globalUUID = addProject(project);
    return globalUUID;
  }

  public int compare(String id1, String id2) {
    String name1 = id2name.get(id1);
    String name2 = id2name.get(id2);
    // Identity works because names are interned; an id with no registered name sorts before any
    // named one.
    if (name1 == name2)
      return 0;
    if (name1 == null)
      return -1;
    if (name2 == null)
      return 1;
    return name1.compareTo(name2);
  }
}
