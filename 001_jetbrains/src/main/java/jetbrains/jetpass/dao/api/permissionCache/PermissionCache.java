/*
 * Keeps precomputed permission data for users, keyed by Handler, and for user groups, keyed by
 * group id, in one Data snapshot that init() rebuilds and swaps in whole under the write lock.
 * user() and group() read the snapshot and the dirty flag together under the read lock. query()
 * then picks a result: cached data, PermissionData.EMPTY, or a fresh in-place calculation for that
 * one principal. init() computes every group, then every user in packs, checking the cancel flag
 * between steps, before it publishes the result and notifies listeners. DAOs and collaborators
 * come from setters, and DAO work runs through runPrivileged.
 */
package jetbrains.jetpass.dao.api.permissionCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import jetbrains.jetpass.api.IdItem;
import jetbrains.jetpass.api.authority.AuthorityHolder;
import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.api.security.Permission;
import jetbrains.jetpass.api.security.Project;
import jetbrains.jetpass.api.security.Resource;
import jetbrains.jetpass.api.security.Space;
import jetbrains.jetpass.dao.api.DAO;
import jetbrains.jetpass.dao.api.ServiceDAO;
import jetbrains.jetpass.dao.api.authority.UserDAO;
import jetbrains.jetpass.dao.api.authority.UserGroupDAO;
import jetbrains.jetpass.dao.api.security.PermissionDAO;
import jetbrains.jetpass.dao.api.security.ProjectDAO;
import jetbrains.jetpass.dao.api.security.ResourceDAO;
import jetbrains.jetpass.sequence.Sequence;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jetbrains.annotations.Nullable;

public class PermissionCache {
  /**
   * Default number of users fetched per pass of the pack loop in init(); a pass that returns fewer
   * users than this ends the loop.
   */
  private static final int DEFAULT_USERS_PACK_SIZE = 2000;

  protected static Log log = LogFactory.getLog(PermissionCache.class);

  /**
   * Replaced as a whole by init(), so a caller holding a reference keeps a consistent pair of maps
   * even while a newer snapshot is published.
   */
  private volatile Data data = new Data();
  /**
   * Set by cancel(), cleared at the start of init(), and read by checkCanceled(); all access is
   * under the lock.
   */
  private volatile boolean canceled;
  /**
   * Only written by suspend()/resume() and read by isSuspended(); init() does not consult it.
   */
  private volatile boolean suspended;
  /**
   * Starts true, so until the first init() publishes, a query computes permissions in place or,
   * with acceptDirty and no cached entry, also calculates.
   */
  private volatile boolean dirty = true;
  /**
   * Guards data and dirty together so readers see a matching pair, and orders cancel() against the
   * publish step in init().
   */
  private final ReadWriteLock lock;

  private UserDAO myUserDAO;
  private UserGroupDAO myGroupDAO;
  private ServiceDAO myServiceDAO;
  private ProjectDAO myProjectDAO;
  private ResourceDAO myResourceDAO;
  private PermissionDAO myPermissionDAO;
  private PrivilegedRunner myPrivilegedRunner;
  private List<PermissionCacheListener> myListeners;
  private IPermissionData.AllowedPermissionFilterFactory myAllowedPermissionFilterFactory;
  /**
   * init() relies on this being positive: with zero, every pack is empty, counter stays 0, and the
   * loop condition 0 >= 0 never ends it.
   */
  private int myUsersPackSize;

  /**
   * Listeners start as an empty list; the lock is created here because the field is final.
   */
  public PermissionCache() {
    setUsersPackSize(DEFAULT_USERS_PACK_SIZE);
    setListeners(new ArrayList<PermissionCacheListener>(2));
    lock = new ReentrantReadWriteLock();
  }

  public PermissionQuery user(String userUUID) {
    return user(userUUID, false);
  }

  /**
   * The user is resolved first through UserDAO, so an unknown UUID throws IllegalStateException
   * from toPrincipal even when a cached entry might exist.
   */
  public PermissionQuery user(final String userUUID, boolean acceptDirty) {
    boolean dirtyData = false;
    final StringInterner interner = new StringInterner();
    // One-element array carries the Handler out of the anonymous Runnable, since captured locals
    // must be final.
    final Handler[] handler = new Handler[1];

    runPrivileged(new Runnable() {
      public void run() {
        handler[0] = new Handler(toPrincipal(getUserDAO(), userUUID), interner);
      }
    });

    // Reading both fields under one lock ties the dirty flag to the same publication or setDirty()
    // as the snapshot.
    Lock readLock = lock.readLock();
    readLock.lock();
    Data data;
    try {
      data = this.data;
      dirtyData = dirty;
    } finally {
      readLock.unlock();
    }

    // The lookup uses the local snapshot, so a concurrent init() swap does not change what this
    // call sees.
    final PermissionData cached = data.userPermissions.get(handler[0]);
    // A fresh user calculator wraps a group calculator sharing this interner; it is only run if
    // query() decides to calculate in place.
    return query(userUUID, cached, dirtyData, getUserDAO(), acceptDirty, new PermissionCalculator.User(new PermissionCalculator.UserGroup(interner, createFactory(interner))));
  }

  /**
   * Reads the current snapshot directly, without the lock or any dirty check.
   */
  public PermissionData getByHandler(Handler handler) {
    return data.userPermissions.get(handler);
  }

  public PermissionQuery group(String userGroupUUID) {
    return group(userGroupUUID, false);
  }

  /**
   * The group id is used as the map key without resolving the group; an unknown id only fails if
   * query() goes on to calculate.
   */
  public PermissionQuery group(final String userGroupUUID, boolean acceptDirty) {
    boolean dirtyData = false;
    Lock readLock = lock.readLock();
    readLock.lock();
    Data data;
    try {
      data = this.data;
      dirtyData = dirty;
    } finally {
      readLock.unlock();
    }

    final PermissionData cached = data.groupPermissions.get(userGroupUUID);
    StringInterner interner = new StringInterner();
    return query(userGroupUUID, cached, dirtyData, getGroupDAO(), acceptDirty, new PermissionCalculator.UserGroup(interner, createFactory(interner)));
  }

  public PermissionQuery service(String serviceUUID) {
    return service(serviceUUID, false);
  }

  /**
   * Builds the query from the DAOs on every call and never reads the cached Data.
   */
  public PermissionQuery service(final String serviceUUID, boolean dirty) {
    final PermissionQuery[] result = new PermissionQuery[1];

    runPrivileged(new Runnable() {
      public void run() {
        result[0] = ServicePermissionQuery.create(getServiceDAO(), serviceUUID, getProjectDAO(), getPermissionDAO());
      }
    });

    return result[0];
  }

  /**
   * Example: cache clean with no entry for the principal gives EMPTY, so the principal gets no
   * permissions rather than a recalculation; cache dirty with acceptDirty=false always
   * recalculates, even when an entry exists.
   */
  protected <T extends AuthorityHolder, Key> PermissionQuery query(String principalUUID, @Nullable PermissionData permissionData, boolean dirtyData, DAO<T> dao, boolean acceptDirty, PermissionCalculator<T, Key, PermissionData> calculator) {
    PermissionData data;
    if (log.isDebugEnabled())
      log.debug("Getting permissions for principal " + principalUUID + ", accept dirty: " + acceptDirty + ", cache is dirty: " + dirtyData);
    if (!dirtyData) {
      if (permissionData == null) {
        if (log.isDebugEnabled())
          log.debug("Didn't find cached permissions for " + principalUUID + " while permission cache wasn't dirty");
        data = PermissionData.EMPTY;
      } else {
        if (log.isTraceEnabled())
          log.trace("Found clean cached permissions");
        data = permissionData;
      }
    } else if (acceptDirty) {
      if (permissionData == null) {
        if (log.isTraceEnabled())
          log.trace("Didn't find cached permissions. Calculating permissions in-place");
        data = this.calculate(principalUUID, dao, calculator);
      } else {
        if (log.isTraceEnabled())
          log.trace("Found dirty cached permissions");
        data = permissionData;
      }
    } else {
      if (log.isTraceEnabled())
        log.trace("Permission cache is dirty. Calculating permissions in-place");
      data = this.calculate(principalUUID, dao, calculator);
    }
    return data.toQuery();
  }

  /**
   * Runs the calculator once for one principal with the global project and root group as context;
   * the cast assumes the calculator's node is of type Node.
   */
  public <T extends AuthorityHolder, Key, Node extends IPermissionData> Node calculate(final String principalUUID, final DAO<T> dao, final PermissionCalculator<T, Key, Node> calculator) {
    final IPermissionData[] node = new IPermissionData[1];

    runPrivileged(new Runnable() {
      public void run() {
        T principal = toPrincipal(dao, principalUUID);
        Project globalProject = getProjectDAO().getGlobal();
        UserGroup allUsersGroup = getGroupDAO().getRootUserGroup();
        node[0] = calculator.calculate(principal, globalProject, allUsersGroup);
      }
    });

    return (Node) node[0];
  }

  /**
   * Unauthorized space's {@link Permission} also check globally.
   * @see #hasPermission(PermissionQuery, Permission, Project)
   */
  @Deprecated
  public boolean hasPermission(PermissionQuery query, Permission permission, Space space) {
    // A null permission or one with a null or empty id grants nothing.
    if (permission == null || isEmpty_dn6lih_a0a0a9(permission.getId()))
      return false;

    PermissionQuery qWithPermission = query.withPermission(permission.getId());

    // A global permission granted by the query before any project narrowing answers true at once.
    if (hasGlobalPermission(qWithPermission, permission))
      return true;

    // A null space falls back to the global project.
    return (space != null ? qWithPermission.toProject(space.getId()) : qWithPermission.toGlobalProject()).canAccess();
  }

  /**
   * Unauthorized project's {@link Permission} also check globally.
   */
  public boolean hasPermission(PermissionQuery query, Permission permission, Project project) {
    if (permission == null || isEmpty_dn6lih_a0a0a01(permission.getId()))
      return false;

    PermissionQuery qWithPermission = query.withPermission(permission.getId());

    if (hasGlobalPermission(qWithPermission, permission))
      return true;

    // A null project falls back to the global project.
    return (project != null ? qWithPermission.toProject(project.getId()) : qWithPermission.toGlobalProject()).canAccess();
  }

  /**
   * Unauthorized resource's {@link Permission} also check globally.
   */
  public boolean hasPermission(PermissionQuery query, Permission permission, Resource resource) {
    if (permission == null || isEmpty_dn6lih_a0a0a11(permission.getId()))
      return false;

    PermissionQuery qWithPermission = query.withPermission(permission.getId());

    if (hasGlobalPermission(qWithPermission, permission))
      return true;

    // Each project linked to the resource is tried in turn, and the first one granting access
    // wins.
    if (resource != null) {
      Sequence<Project> projects = getResourceDAO().getProjects(resource.getId());
      for (Project p : projects) {
        if (qWithPermission.toProject(p.getId()).canAccess())
          return true;
      }
    }

    // Reached for a null resource or when no linked project grants access; the global project is
    // the last scope checked.
    return qWithPermission.toGlobalProject().canAccess();
  }

  /**
   * True only for permissions flagged global whose un-narrowed query grants access.
   */
  private boolean hasGlobalPermission(PermissionQuery permissionQuery, Permission permission) {
    return permission.isGlobal() && permissionQuery.canAccess();
  }

  public void init() {
    runPrivileged(new Runnable() {
      public void run() {
        // Clearing canceled here means an earlier cancel() does not abort this run; a cancel()
        // from now on does.
        Lock writeLock = lock.writeLock();
        writeLock.lock();
        try {
          canceled = false;
        } finally {
          writeLock.unlock();
        }

        // One interner and factory serve both calculators, so group and user data share
        // deduplicated strings and the same permission filter.
        final StringInterner interner = new StringInterner();
        final PermissionData.Factory factory = createFactory(interner);

        final PermissionCalculator.UserGroup groupCalculator = new PermissionCalculator.UserGroup(interner, factory);
        final PermissionCalculator.User userCalculator = new PermissionCalculator.User(groupCalculator);

        String recacheId = UUID.randomUUID().toString();
        double globalTime = System.nanoTime();

        if (log.isInfoEnabled()) {
          log.info(String.format("Start recalculating permissions cache [%s]", recacheId));
        }

        Project global = getProjectDAO().getGlobal();
        UserGroup allUsersGroup = getGroupDAO().getRootUserGroup();

        try {
          // Groups are calculated first; the user calculator's parent lookups then hit the group
          // calculator's memo.
          for (UserGroup group : getGroupDAO().getAllItems()) {
            checkCanceled();
            groupCalculator.calculate(group, global, allUsersGroup);
          }

          checkCanceled();

          int processed = 0;
          Sequence<User> allUsers = getUserDAO().getAllItems();

          int counter;

          // Example: 4500 users with pack size 2000 gives packs of 2000, 2000 and 500; 500 < 2000
          // stops the loop with processed = 4500. With exactly 4000, a third empty pack stops it.
          do {
            checkCanceled();
            Sequence<User> pack = allUsers.drop(processed).take(getUsersPackSize());

            counter = 0;
            for (User user : pack) {
              counter++;
              userCalculator.calculate(user, global, allUsersGroup);
            }

            processed += counter;
          } while (counter >= getUsersPackSize());

          Map<String, PermissionData> userGroupData = groupCalculator.getData();
          Map<Handler, PermissionData> userData = userCalculator.getData();
          Data data = new Data(userData, userGroupData);

          Lock wl = lock.writeLock();
          wl.lock();
          // cancel() needs this same write lock, so a cancel either lands before this check and
          // leaves the old snapshot in place, or after publication. Holding the write lock lets
          // checkCanceled take the read lock reentrantly.
          try {
            checkCanceled();
            PermissionCache.this.data = data;
            dirty = false;
          } finally {
            wl.unlock();
          }

          if (log.isInfoEnabled()) {
            log.info(String.format("Finish recalculating permissions cache [%s] in: %fs, total user clusters: %d",
                    recacheId, (System.nanoTime() - globalTime) / 1000000000, userData.keySet().size()));
          }

          // Listeners run only after a successful publish, on the thread running init, outside the
          // lock.
          fireCacheCalculated();

        } catch (CancellationException e) {
          if (log.isInfoEnabled()) {
            log.info(String.format("Interrupt permissions cache calculation [%s] after: %fs", recacheId, (System.nanoTime() - globalTime) / 1000000000));
          }
        }
      }
    });
  }

  /**
   * Marks the snapshot stale without discarding it, so dirty queries can still reuse entries when
   * acceptDirty is set.
   */
  public void setDirty() {
    Lock writeLock = lock.writeLock();
    writeLock.lock();
    try {
      dirty = true;
    } finally {
      writeLock.unlock();
    }
  }

  /**
   * Takes effect at the next checkCanceled() of a running init() and stays set until the next
   * init() begins.
   */
  public void cancel() {
    Lock writeLock = lock.writeLock();
    writeLock.lock();
    try {
      canceled = true;
    } finally {
      writeLock.unlock();
    }
  }

  public boolean isSuspended() {
    return suspended;
  }


  public void suspend() {
    suspended = true;
  }

  public void resume() {
    suspended = false;
  }

  /**
   * The exception is caught by init(), which abandons the recalculation.
   */
  private void checkCanceled() {
    Lock readLock = lock.readLock();
    readLock.lock();
    try {
      if (canceled) {
        throw new CancellationException();
      }
    } finally {
      readLock.unlock();
    }
  }

  /**
   * With no runner configured, the code runs directly on the calling thread.
   */
  private void runPrivileged(Runnable privilegedCode) {
    if (getPrivilegedRunner() != null) {
      getPrivilegedRunner().run(privilegedCode);
    } else {
      privilegedCode.run();
    }
  }

  /**
   * A null or empty listener list means no notification.
   */
  protected void fireCacheCalculated() {
    if (getListeners() == null || getListeners().isEmpty())
      return;
    for (PermissionCacheListener listener : getListeners()) {
      listener.cacheCalculated(this);
    }
  }

  /**
   * Each call asks the filter factory for a new filter; with no filter factory configured, the
   * data factory gets null.
   */
  public PermissionData.Factory createFactory(StringInterner interner) {
    return new PermissionData.Factory(interner, getAllowedPermissionFilterFactory() != null ? getAllowedPermissionFilterFactory().createFilter() : null);
  }

  public boolean isDirty() {
    Lock readLock = lock.readLock();
    readLock.lock();
    try {
      return dirty;
    } finally {
      readLock.unlock();
    }
  }

  /**
   * Immutable pair of user and group maps, published together as one snapshot.
   */
  private static final class Data {
    private final Map<Handler, PermissionData> userPermissions;
    private final Map<String, PermissionData> groupPermissions;

    private Data(Map<Handler, PermissionData> userPermissions, Map<String, PermissionData> groupPermissions) {
      this.userPermissions = userPermissions;
      this.groupPermissions = groupPermissions;
    }

    /**
     * Empty maps let lookups before the first init() return null instead of failing.
     */
    private Data() {
      this(new HashMap<Handler, PermissionData>(0), new HashMap<String, PermissionData>(0));
    }
  }

  public UserDAO getUserDAO() {
    return myUserDAO;
  }

  public void setUserDAO(UserDAO value) {
    myUserDAO = value;
  }

  public UserGroupDAO getGroupDAO() {
    return myGroupDAO;
  }

  public void setGroupDAO(UserGroupDAO value) {
    myGroupDAO = value;
  }

  public ServiceDAO getServiceDAO() {
    return myServiceDAO;
  }

  public void setServiceDAO(ServiceDAO value) {
    myServiceDAO = value;
  }

  public ProjectDAO getProjectDAO() {
    return myProjectDAO;
  }

  public void setProjectDAO(ProjectDAO value) {
    myProjectDAO = value;
  }

  public ResourceDAO getResourceDAO() {
    return myResourceDAO;
  }

  public void setResourceDAO(ResourceDAO value) {
    myResourceDAO = value;
  }

  public PermissionDAO getPermissionDAO() {
    return myPermissionDAO;
  }

  public void setPermissionDAO(PermissionDAO value) {
    myPermissionDAO = value;
  }

  public PrivilegedRunner getPrivilegedRunner() {
    return myPrivilegedRunner;
  }

  public void setPrivilegedRunner(PrivilegedRunner value) {
    myPrivilegedRunner = value;
  }

  public List<PermissionCacheListener> getListeners() {
    return myListeners;
  }

  public void setListeners(List<PermissionCacheListener> value) {
    myListeners = value;
  }

  public IPermissionData.AllowedPermissionFilterFactory getAllowedPermissionFilterFactory() {
    return myAllowedPermissionFilterFactory;
  }

  public void setAllowedPermissionFilterFactory(IPermissionData.AllowedPermissionFilterFactory value) {
    myAllowedPermissionFilterFactory = value;
  }

  public int getUsersPackSize() {
    return myUsersPackSize;
  }

  public void setUsersPackSize(int value) {
    myUsersPackSize = value;
  }

  /**
   * Throws IllegalStateException when the DAO returns null for the UUID.
   */
  private static <T extends IdItem> T toPrincipal(final DAO<T> dao, String principalUUID) throws IllegalStateException {
    T principal = dao.get(principalUUID);
    if (principal == null)
      throw new IllegalStateException("Unknown principal " + principalUUID);
    return principal;
  }

  /**
   * True for null or zero-length strings; each of these three identical helpers serves one
   * hasPermission overload.
   */
  public static boolean isEmpty_dn6lih_a0a0a9(String str) {
    return str == null || str.length() == 0;
  }

  public static boolean isEmpty_dn6lih_a0a0a01(String str) {
    return str == null || str.length() == 0;
  }

  public static boolean isEmpty_dn6lih_a0a0a11(String str) {
    return str == null || str.length() == 0;
  }
}
