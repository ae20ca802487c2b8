/*
 * Keeps a local, event-driven mirror of remote account data behind the API interface, with one
 * RemoteDAO per entity kind, each built on a client taken from a BaseAccountsClient. create builds
 * every DAO and wires a PermissionCache to six of them. init then registers each DAO in a
 * class-keyed map and attaches a RemoteItemAccessor for each domain/DTO type pair. sync either
 * pulls every distinct store in full, or fetches new events from the event DAO, routes each to the
 * stores for its target type and then notifies the listeners of observable DAOs. After each sync,
 * the nested PermissionCacheUpdater uses the new events to decide whether the permission cache
 * must be rebuilt; syncs are serialized on the instance monitor.
 */
package jetbrains.jetpass.dao.remote.api

import java.util.concurrent.atomic.AtomicBoolean

import jetbrains.jetpass.api.IdItem
import jetbrains.jetpass.api.Service
import jetbrains.jetpass.api.authority.User
import jetbrains.jetpass.api.authority.UserGroup
import jetbrains.jetpass.api.authority.details.UserDetails
import jetbrains.jetpass.api.authority.module.AuthModule
import jetbrains.jetpass.api.event.Event
import jetbrains.jetpass.api.metrics.Metrics
import jetbrains.jetpass.api.security.Permission
import jetbrains.jetpass.api.security.Project
import jetbrains.jetpass.api.security.ProjectRole
import jetbrains.jetpass.api.security.Resource
import jetbrains.jetpass.api.security.Role
import jetbrains.jetpass.api.security.Space
import jetbrains.jetpass.api.security.SpaceRole
import jetbrains.jetpass.api.settings.BackupSettings
import jetbrains.jetpass.api.settings.ImportSettings
import jetbrains.jetpass.api.settings.InternalSettings
import jetbrains.jetpass.api.settings.JabberSettings
import jetbrains.jetpass.api.settings.LicenseSettings
import jetbrains.jetpass.api.settings.PublicSettings
import jetbrains.jetpass.api.settings.SMTPSettings
import jetbrains.jetpass.api.settings.Settings
import jetbrains.jetpass.api.ssl.Certificate
import jetbrains.jetpass.api.ssl.KeyStore
import jetbrains.jetpass.auth.module.core.rest.client.api.CoreAuthModule
import jetbrains.jetpass.auth.module.core.rest.client.api.EmailUserDetails
import jetbrains.jetpass.auth.module.core.rest.client.api.LoginUserDetails
import jetbrains.jetpass.auth.module.core.rest.client.json.CoreauthmoduleJSON
import jetbrains.jetpass.auth.module.core.rest.client.json.EmailuserdetailsJSON
import jetbrains.jetpass.auth.module.core.rest.client.json.LoginuserdetailsJSON
import jetbrains.jetpass.auth.module.github.rest.client.api.GithubAuthModule
import jetbrains.jetpass.auth.module.github.rest.client.api.GithubUserDetails
import jetbrains.jetpass.auth.module.github.rest.client.json.GithubauthmoduleJSON
import jetbrains.jetpass.auth.module.github.rest.client.json.GithubdetailsJSON
import jetbrains.jetpass.auth.module.google.rest.client.api.GoogleAuthModule
import jetbrains.jetpass.auth.module.google.rest.client.api.GoogleUserDetails
import jetbrains.jetpass.auth.module.google.rest.client.json.GoogleauthmoduleJSON
import jetbrains.jetpass.auth.module.google.rest.client.json.GoogledetailsJSON
import jetbrains.jetpass.auth.module.jba.rest.client.api.JBAAuthModule
import jetbrains.jetpass.auth.module.jba.rest.client.api.JBAUserDetails
import jetbrains.jetpass.auth.module.jba.rest.client.json.JbaauthmoduleJSON
import jetbrains.jetpass.auth.module.jba.rest.client.json.JbadetailsJSON
import jetbrains.jetpass.auth.module.jira.rest.client.api.JiraAuthModule
import jetbrains.jetpass.auth.module.jira.rest.client.api.JiraUserDetails
import jetbrains.jetpass.auth.module.jira.rest.client.json.JiraauthmoduleJSON
import jetbrains.jetpass.auth.module.jira.rest.client.json.JiradetailsJSON
import jetbrains.jetpass.auth.module.ldap.rest.client.api.LdapAuthModule
import jetbrains.jetpass.auth.module.ldap.rest.client.api.LdapUserDetails
import jetbrains.jetpass.auth.module.ldap.rest.client.json.LdapauthmoduleJSON
import jetbrains.jetpass.auth.module.ldap.rest.client.json.LdapdetailsJSON
import jetbrains.jetpass.auth.module.oauth2.rest.client.api.OAuth2AuthModule
import jetbrains.jetpass.auth.module.oauth2.rest.client.api.OAuth2UserDetails
import jetbrains.jetpass.auth.module.oauth2.rest.client.json.Oauth2authmoduleJSON
import jetbrains.jetpass.auth.module.oauth2.rest.client.json.Oauth2detailsJSON
import jetbrains.jetpass.auth.module.openid.rest.client.api.OpenIDAuthModule
import jetbrains.jetpass.auth.module.openid.rest.client.api.OpenIDUserDetails
import jetbrains.jetpass.auth.module.openid.rest.client.json.OpenidauthmoduleJSON
import jetbrains.jetpass.auth.module.openid.rest.client.json.OpeniddetailsJSON
import jetbrains.jetpass.client.accounts.AuthModuleClient
import jetbrains.jetpass.client.accounts.BaseAccountsClient
import jetbrains.jetpass.client.accounts.CertificateClient
import jetbrains.jetpass.client.accounts.EventClient
import jetbrains.jetpass.client.accounts.KeyStoreClient
import jetbrains.jetpass.client.accounts.MetricClient
import jetbrains.jetpass.client.accounts.Partial
import jetbrains.jetpass.client.accounts.PermissionClient
import jetbrains.jetpass.client.accounts.ProjectClient
import jetbrains.jetpass.client.accounts.ProjectRoleClient
import jetbrains.jetpass.client.accounts.ResourceClient
import jetbrains.jetpass.client.accounts.RoleClient
import jetbrains.jetpass.client.accounts.ServiceClient
import jetbrains.jetpass.client.accounts.SettingClient
import jetbrains.jetpass.client.accounts.SpaceClient
import jetbrains.jetpass.client.accounts.SpaceRoleClient
import jetbrains.jetpass.client.accounts.UserClient
import jetbrains.jetpass.client.accounts.UserDetailClient
import jetbrains.jetpass.client.accounts.UserGroupClient
import jetbrains.jetpass.dao.api.API
import jetbrains.jetpass.dao.api.permissionCache.PermissionCache
import jetbrains.jetpass.dao.remote.HubAPI
import jetbrains.jetpass.dao.remote.api.authority.RemoteAuthModuleDAO
import jetbrains.jetpass.dao.remote.api.authority.RemoteUserDAO
import jetbrains.jetpass.dao.remote.api.authority.RemoteUserDetailsDAO
import jetbrains.jetpass.dao.remote.api.authority.RemoteUserGroupDAO
import jetbrains.jetpass.dao.remote.api.event.RemoteEventDAO
import jetbrains.jetpass.dao.remote.api.metrics.RemoteMetricsDAO
import jetbrains.jetpass.dao.remote.api.security.RemotePermissionDAO
import jetbrains.jetpass.dao.remote.api.security.RemoteProjectDAO
import jetbrains.jetpass.dao.remote.api.security.RemoteProjectRoleDAO
import jetbrains.jetpass.dao.remote.api.security.RemoteResourceDAO
import jetbrains.jetpass.dao.remote.api.security.RemoteRoleDAO
import jetbrains.jetpass.dao.remote.api.security.RemoteSpaceDAO
import jetbrains.jetpass.dao.remote.api.security.RemoteSpaceRoleDAO
import jetbrains.jetpass.dao.remote.api.settings.RemoteSettingsDAO
import jetbrains.jetpass.dao.remote.api.ssl.RemoteCertificateDAO
import jetbrains.jetpass.dao.remote.api.ssl.RemoteKeyStoreDAO
import jetbrains.jetpass.rest.dto.AuthmoduleJSON
import jetbrains.jetpass.rest.dto.BackupSettingsJSON
import jetbrains.jetpass.rest.dto.CertificateJSON
import jetbrains.jetpass.rest.dto.DetailsJSON
import jetbrains.jetpass.rest.dto.EventJSON
import jetbrains.jetpass.rest.dto.ImportSettingsJSON
import jetbrains.jetpass.rest.dto.InternalSettingsJSON
import jetbrains.jetpass.rest.dto.JabberSettingsJSON
import jetbrains.jetpass.rest.dto.KeyStoreJSON
import jetbrains.jetpass.rest.dto.LicenseJSON
import jetbrains.jetpass.rest.dto.MetricsJSON
import jetbrains.jetpass.rest.dto.PermissionJSON
import jetbrains.jetpass.rest.dto.ProjectJSON
import jetbrains.jetpass.rest.dto.ProjectRoleJSON
import jetbrains.jetpass.rest.dto.PublicSettingsJSON
import jetbrains.jetpass.rest.dto.ResourceJSON
import jetbrains.jetpass.rest.dto.RoleJSON
import jetbrains.jetpass.rest.dto.ServiceJSON
import jetbrains.jetpass.rest.dto.SettingsJSON
import jetbrains.jetpass.rest.dto.SmtpSettingsJSON
import jetbrains.jetpass.rest.dto.SpaceJSON
import jetbrains.jetpass.rest.dto.SpaceRoleJSON
import jetbrains.jetpass.rest.dto.UserGroupJSON
import jetbrains.jetpass.rest.dto.UserJSON

import mu.KLogging

/**
 * Both constructors are protected, so instances come from create, which assigns the DAOs, the
 * permission cache updater and the accessors; a subclass built directly must do the same steps
 * before any sync or DAO getter runs, or the lateinit fields throw.
 */
open class RemoteAPI : RemoteItemStoreContainer, API {

    /**
     * Listeners are called in insertion order by fireFieldFetchRequested. The ArrayList is not
     * synchronized, and a listener added or removed during a fire makes its iterator throw
     * ConcurrentModificationException.
     */
    private val fieldFetchListeners: ArrayList<FieldFetchListener> = ArrayList(1)
    /**
     * Maps each domain interface to the DAO that stores it. Settings, user details and auth module
     * subtypes all map to their shared parent DAO, so several keys hold the same store, which is
     * why a full pull deduplicates the values.
     */
    private val remoteItemStores: HashMap<Class<*>, RemoteItemStore<*, *>> = HashMap()

    /**
     * Assigned by create before init; a sync, outOfSync or permissionCache read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var permissionCacheUpdater: PermissionCacheUpdater

    /**
     * Wall-clock millis at which the last successful sync began, not when it ended. It is volatile
     * because the fast-path interval test in sync reads it without holding the lock.
     */
    @Volatile private var lastSyncMoment: Long = NEVER

    /**
     * Stays false until a full pull of every store completes; while false, every sync does a full
     * pull instead of an event delta, even a NOW or an overdue CHECK.
     */
    private val allSynced = AtomicBoolean(false)

    /**
     * Periodic task for the executor: runs a CHECK sync and logs any RuntimeException instead of
     * rethrowing it, so a failed round ends quietly and the next scheduled run tries again.
     */
    val syncChecker = Runnable {
        try {
            syncCheck()
        } catch (ex: RuntimeException) {
            if (logger.isErrorEnabled) {
                logger.error("Synchronization failed", ex)
            }
        }

    }

    /**
     * Delegates to the updater so callers see the same cache instance that afterSync rebuilds.
     */
    val permissionCache: PermissionCache
        get() = permissionCacheUpdater.permissionCache

    /**
     * Must run after create has assigned every DAO. The vararg arguments of sequenceOf are
     * evaluated before forEach starts, so by the time any accessor's init runs, every type is
     * already registered and resolvable through getRemoteDataStore.
     */
    private fun init() {
        // all stores are registered first, then every accessor is initialized
        sequenceOf(
                initRemoteItemStore(eventDAO, Event::class.java, EventJSON::class.java),
                initRemoteItemStore(serviceDAO, Service::class.java, ServiceJSON::class.java, Partial.Service.DEFAULT_ROLES().name),
                initRemoteItemStore(settingsDAO, Settings::class.java, SettingsJSON::class.java),

                initSettingsRemoteItemStore<LicenseSettings, LicenseJSON>(),
                initSettingsRemoteItemStore<PublicSettings, PublicSettingsJSON>(),
                initSettingsRemoteItemStore<InternalSettings, InternalSettingsJSON>(),
                initSettingsRemoteItemStore<SMTPSettings, SmtpSettingsJSON>(),
                initSettingsRemoteItemStore<JabberSettings, JabberSettingsJSON>(),
                initSettingsRemoteItemStore<BackupSettings, BackupSettingsJSON>(),
                initSettingsRemoteItemStore<ImportSettings, ImportSettingsJSON>(),
                initRemoteItemStore(metricsDAO, Metrics::class.java, MetricsJSON::class.java),
                initRemoteItemStore(keyStoreDAO, KeyStore::class.java, KeyStoreJSON::class.java),
                initRemoteItemStore(certificateDAO, Certificate::class.java, CertificateJSON::class.java),

                initRemoteItemStore(resourceDAO, Resource::class.java, ResourceJSON::class.java),
                initRemoteItemStore(spaceRoleDAO, SpaceRole::class.java, SpaceRoleJSON::class.java),
                initRemoteItemStore(projectRoleDAO, ProjectRole::class.java, ProjectRoleJSON::class.java),
                initRemoteItemStore(permissionDAO, Permission::class.java, PermissionJSON::class.java),
                initRemoteItemStore(roleDAO, Role::class.java, RoleJSON::class.java),
                initRemoteItemStore(spaceDAO, Space::class.java, SpaceJSON::class.java),
                initRemoteItemStore(projectDAO, Project::class.java, ProjectJSON::class.java),
                initRemoteItemStore(userDAO, User::class.java, UserJSON::class.java),
                initRemoteItemStore(userGroupDAO, UserGroup::class.java, UserGroupJSON::class.java),

                initRemoteItemStore(userDetailsDAO, UserDetails::class.java, DetailsJSON::class.java),
                initUserDetailsRemoteItemStore<LdapUserDetails, LdapdetailsJSON>(),
                initUserDetailsRemoteItemStore<JiraUserDetails, JiradetailsJSON>(),
                initUserDetailsRemoteItemStore<OpenIDUserDetails, OpeniddetailsJSON>(),
                initUserDetailsRemoteItemStore<OAuth2UserDetails, Oauth2detailsJSON>(),
                initUserDetailsRemoteItemStore<JBAUserDetails, JbadetailsJSON>(),
                initUserDetailsRemoteItemStore<LoginUserDetails, LoginuserdetailsJSON>(),
                initUserDetailsRemoteItemStore<EmailUserDetails, EmailuserdetailsJSON>(),
                initUserDetailsRemoteItemStore<GithubUserDetails, GithubdetailsJSON>(),
                initUserDetailsRemoteItemStore<GoogleUserDetails, GoogledetailsJSON>(),

                initRemoteItemStore(authModuleDAO, AuthModule::class.java, AuthmoduleJSON::class.java),
                initAuthModulesRemoteItemStore<LdapAuthModule, LdapauthmoduleJSON>(),
                initAuthModulesRemoteItemStore<JiraAuthModule, JiraauthmoduleJSON>(),
                initAuthModulesRemoteItemStore<OpenIDAuthModule, OpenidauthmoduleJSON>(),
                initAuthModulesRemoteItemStore<OAuth2AuthModule, Oauth2authmoduleJSON>(),
                initAuthModulesRemoteItemStore<JBAAuthModule, JbaauthmoduleJSON>(),
                initAuthModulesRemoteItemStore<CoreAuthModule, CoreauthmoduleJSON>(),
                initAuthModulesRemoteItemStore<GithubAuthModule, GithubauthmoduleJSON>(),
                initAuthModulesRemoteItemStore<GoogleAuthModule, GoogleauthmoduleJSON>()
        ).forEach { it.init() }

        // Runs after all accessor inits; the event DAO's own init is separate from that of its
        // accessor.
        eventDAO.init()
    }

    /**
     * Registers the DAO under its domain type, gives it a back-reference to this container and
     * attaches a fresh accessor. Only the Service registration passes a field wrap exclusion, the
     * name of Partial.Service.DEFAULT_ROLES().
     */
    private fun <I : IdItem, J : I> initRemoteItemStore(remoteDAO: RemoteDAO<I, J, *>, type: Class<I>, dtoType: Class<J>, vararg fieldWrapExclusions: String): RemoteItemAccessor<I, J> {
        remoteItemStores.put(type, remoteDAO)
        remoteDAO.remoteAPI = this
        val itemAccessor = RemoteItemAccessor(type, dtoType, this, *fieldWrapExclusions)
        remoteDAO.itemAccessor = itemAccessor
        return itemAccessor
    }

    /**
     * Adds a settings subtype to the shared settingsDAO: the subtype class is mapped to
     * settingsDAO, and the accessor is stored in settingsItemAccessor, keyed by DTO class.
     * remoteAPI and itemAccessor are not touched here; the plain Settings registration in init
     * sets them. The cast of dtoType is unchecked.
     */
    private inline fun <reified I : Settings, reified J : I> initSettingsRemoteItemStore(): RemoteItemAccessor<I, J> {
        val type = I::class.java
        val dtoType = J::class.java
        remoteItemStores.put(type, settingsDAO)
        val itemAccessor: RemoteItemAccessor<I, J> = RemoteItemAccessor(type, dtoType, this)
        settingsDAO.settingsItemAccessor.put(dtoType as Class<out SettingsJSON>, itemAccessor)
        return itemAccessor
    }

    /**
     * Same pattern for user detail subtypes on userDetailsDAO, keyed by DTO class in
     * detailsRemoteItemAccessor. The two puts go to separate maps, so their order relative to the
     * settings variant has no effect.
     */
    private inline fun <reified I : UserDetails, reified J : I> initUserDetailsRemoteItemStore(): RemoteItemAccessor<I, J> {
        val type = I::class.java
        val dtoType = J::class.java
        val itemAccessor: RemoteItemAccessor<I, J> = RemoteItemAccessor(type, dtoType, this)
        userDetailsDAO.detailsRemoteItemAccessor.put(dtoType as Class<out DetailsJSON>, itemAccessor)
        remoteItemStores.put(type, userDetailsDAO)
        return itemAccessor
    }

    /**
     * Same pattern for auth module subtypes, kept in authModuleItemAccessor of the shared
     * authModuleDAO.
     */
    private inline fun <reified I : AuthModule, reified J : I> initAuthModulesRemoteItemStore(): RemoteItemAccessor<I, J> {
        val type = I::class.java
        val dtoType = J::class.java
        val itemAccessor: RemoteItemAccessor<I, J> = RemoteItemAccessor(type, dtoType, this)
        authModuleDAO.authModuleItemAccessor.put(dtoType as Class<out AuthmoduleJSON>, itemAccessor)
        remoteItemStores.put(type, authModuleDAO)
        return itemAccessor
    }

    /**
     * Exact-class lookup: an implementation class or subclass of a registered interface is not a
     * key and gives null. The cast is unchecked and relies on each registration pairing a type
     * with its own DAO.
     */
    override fun <I : IdItem> getRemoteDataStore(type: Class<I>): RemoteItemStore<I, out I>? {
        return remoteItemStores[type] as RemoteItemStore<I, out I>?
    }

    /**
     * Ignores the interval; still a full pull if no full pull has succeeded yet.
     */
    fun syncNow() {
        sync(SyncState.NOW)
    }

    /**
     * Syncs only once syncInterval has passed since lastSyncMoment; this is what syncChecker runs.
     */
    fun syncCheck() {
        sync(SyncState.CHECK)
    }

    /**
     * Forces a full pull of every distinct store even when already synced.
     */
    fun resyncAll() {
        sync(SyncState.RESET)
    }

    /**
     * Resets lastSyncMoment so the next CHECK runs at once. allSynced is left as is, so once a
     * full pull has happened that sync is still a delta. The cache is marked dirty only if an
     * update was already pending.
     */
    fun outOfSync() {
        lastSyncMoment = NEVER
        permissionCacheUpdater.invalidate()
    }

    /**
     * The interval test runs twice: once without the lock as a cheap exit, and again inside it,
     * since another thread may have synced while this one waited. Both forms are the same
     * inequality; e.g. interval 60000 and last start 100000: a CHECK at 150000 returns (100000 >=
     * 90000), one at 170000 proceeds.
     */
    private fun sync(state: SyncState) {
        val syncStart = System.currentTimeMillis()
        if (state == SyncState.CHECK && lastSyncMoment >= syncStart - syncInterval) return
        // The block's value is the batch of events handed to the permission cache updater once the
        // lock is released.
        val newEvents: Iterable<Event> = synchronized(this) {
            if (state == SyncState.CHECK && syncStart <= lastSyncMoment + syncInterval) {
                emptyList()
            } else if (state === SyncState.RESET || !allSynced.get()) {
                // distinct removes the repeated shared settings, user details and auth module DAOs
                // so each syncs once; order follows HashMap iteration.
                val remoteDataStores: List<RemoteItemStore<*, *>> = remoteItemStores.values.distinct()
                for (remoteDataStore in remoteDataStores) {
                    remoteDataStore.sync()
                }
                allSynced.set(true)
                // A full pull may change anything, so the cache is always flagged for rebuild and
                // afterSync performs it; no events are returned, as the pulled state already
                // reflects them.
                permissionCacheUpdater.requirePermissionCacheUpdate()
                lastSyncMoment = syncStart
                emptyList()
            } else {
                // Every event in the batch is applied to its stores first; listeners are notified
                // only after the whole batch is applied, so they see the stores with all events
                // in.
                val syncDelta: Iterable<Event> = eventDAO.syncDelta()
                // The start time is recorded, so the next interval is measured from when this pass
                // began.
                lastSyncMoment = syncStart
                for (event in syncDelta) {
                    val stores: Array<RemoteItemStore<*, *>> = getRelatedDataStores(event)
                    // An event whose target type has no registered store is logged and skipped
                    // rather than failing the batch.
                    if (stores.isEmpty()) {
                        logger.warn { "Received invalid event, ${getEventPresentation(event)} during RemoteAPI synchronization" }
                    }
                    for (store in stores) {
                        store.newEvent(event)
                    }
                }
                notifyDAOListeners(syncDelta)
                syncDelta
            }
        }

        // Runs outside the lock, so a cache rebuild does not hold up other threads waiting to
        // sync.
        permissionCacheUpdater.afterSync(allSynced.get(), newEvents)
    }

    /**
     * Formats an event as three tab-indented lines (target, author, timestamp), each ending in a
     * newline, for the warning in sync.
     */
    internal fun getEventPresentation(event: Event): String {
        val sb = StringBuilder()
        sb.append("\tTarget: ").append(event.targetType).append(" ").append(event.targetPresentation).append("\n")
        sb.append("\tAuthor: ").append(event.authorType).append(" ").append(event.authorPresentation).append("\n")
        sb.append("\tTimestamp: ").append(event.getTimestamp()).append("\n")
        return sb.toString()
    }

    /**
     * Resolves stores by matching the event's target type against the simple names of registered
     * classes. A Project event is also delivered to the Space store, so "Project" gives [project
     * store, space store] and "User" gives [user store]. A missing Space store throws
     * IllegalArgumentException, and an unknown target gives an empty array.
     */
    private fun getRelatedDataStores(event: Event): Array<RemoteItemStore<*, *>> {
        val type = event.targetType
        val remoteDataStore = getRemoteDataStore<IdItem>(type)
        if (remoteDataStore != null) {
            val primaryStore = remoteDataStore
            var stores: Array<RemoteItemStore<*, *>>
            if (event.getTargetType() == Project::class.java.getSimpleName()) {
                val spaceStore = getRemoteDataStore<IdItem>(Space::class.java.getSimpleName())
                        ?: throw IllegalArgumentException("Space store is not found")
                stores = arrayOf(primaryStore, spaceStore)
            } else {
                stores = arrayOf(primaryStore)
            }
            return stores
        } else {
            return arrayOf()
        }
    }

    /**
     * For each related store that is an ObservableDAO, every listener gets added, updated or
     * removed by event type; other types are ignored. A listener's RuntimeException is logged and
     * the remaining listeners still run. An unparseable type throws outside the try, ending
     * notification and the sync. It is parsed per listener, so this only happens when a listener
     * exists.
     */
    private fun notifyDAOListeners(newEvents: Iterable<Event>) {
        for (event in newEvents) {
            for (store in getRelatedDataStores(event)) {
                if (store is ObservableDAO<*>) {
                    for (listener in store.listeners) {
                        val type: Event.Type = Event.Type.fromString(event.getType())
                                ?: throw IllegalArgumentException("Unknown event type: ${event.getType()}")
                        try {
                            when (type) {
                                Event.Type.CREATE -> listener.added(event)
                                Event.Type.UPDATE -> listener.updated(event)
                                Event.Type.REMOVE -> listener.removed(event)
                                else -> {}
                            }
                        } catch (exception: RuntimeException) {
                            if (logger.isErrorEnabled) {
                                logger.error("Remote DAO listener failed to process event", exception)
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * A listener added twice is called twice per fire.
     */
    fun addFieldFetchListener(listener: FieldFetchListener) {
        fieldFetchListeners.add(listener)
    }

    /**
     * Removes only the first equal entry.
     */
    fun removeFieldFetchListener(listener: FieldFetchListener) {
        fieldFetchListeners.remove(listener)
    }

    /**
     * Listeners run synchronously in registration order; an exception from one skips the rest and
     * reaches the caller.
     */
    fun fireFieldFetchRequested(dao: RemoteDAO<*, *, *>, id: String, fieldName: String) {
        for (listener in fieldFetchListeners) {
            listener.fetchRequested(dao, id, fieldName)
        }
    }

    /**
     * Stores only the client and interval; the DAOs, accessors and cache updater come later from
     * create.
     */
    protected constructor(client: BaseAccountsClient, syncInterval: Long) {
        this.client = client
        this.syncInterval = syncInterval;
    }

    /**
     * With an executor, syncChecker is scheduled at a fixed rate with syncInterval; with null
     * nothing is scheduled, and syncs happen only when called.
     */
    protected constructor(client: BaseAccountsClient, syncInterval: Long, executor: ScheduledExecutor?) : this(client, syncInterval) {
        executor?.scheduleAtFixedRate(syncChecker, syncInterval)
    }

    /**
     * Linear scan comparing simple names, used for event target types; returns the store of the
     * first matching key in HashMap order, or null.
     */
    override fun <I : IdItem> getRemoteDataStore(type: String): RemoteItemStore<I, out I>? {
        for (clz in remoteItemStores.keys) {
            if (clz.getSimpleName() == type) {
                return remoteItemStores[clz] as RemoteItemStore<I, out I>;
            }
        }
        return null
    }

    /**
     * Each DAO is lateinit and assigned only in create; its getter throws until then.
     */
    private lateinit var eventDAO: RemoteEventDAO
    override fun getEventDAO() = eventDAO
    private lateinit var serviceDAO: RemoteServiceDAO
    override fun getServiceDAO() = serviceDAO
    private lateinit var resourceDAO: RemoteResourceDAO
    override fun getResourceDAO() = resourceDAO
    private lateinit var spaceRoleDAO: RemoteSpaceRoleDAO
    override fun getSpaceRoleDAO() = spaceRoleDAO
    private lateinit var projectRoleDAO: RemoteProjectRoleDAO
    override fun getProjectRoleDAO() = projectRoleDAO
    private lateinit var permissionDAO: RemotePermissionDAO
    override fun getPermissionDAO() = permissionDAO
    private lateinit var roleDAO: RemoteRoleDAO
    override fun getRoleDAO() = roleDAO
    private lateinit var spaceDAO: RemoteSpaceDAO
    override fun getSpaceDAO() = spaceDAO
    private lateinit var projectDAO: RemoteProjectDAO
    override fun getProjectDAO() = projectDAO
    private lateinit var userDAO: RemoteUserDAO
    override fun getUserDAO() = userDAO
    private lateinit var userGroupDAO: RemoteUserGroupDAO
    override fun getUserGroupDAO() = userGroupDAO
    private lateinit var userDetailsDAO: RemoteUserDetailsDAO
    override fun getUserDetailsDAO() = userDetailsDAO
    private lateinit var authModuleDAO: RemoteAuthModuleDAO
    override fun getAuthModuleDAO() = authModuleDAO
    private lateinit var settingsDAO: RemoteSettingsDAO
    override fun getSettingsDAO() = settingsDAO
    private lateinit var keyStoreDAO: RemoteKeyStoreDAO
    override fun getKeyStoreDAO() = keyStoreDAO
    private lateinit var certificateDAO: RemoteCertificateDAO
    override fun getCertificateDAO() = certificateDAO
    private lateinit var metricsDAO: RemoteMetricsDAO
    override fun getMetricsDAO() = metricsDAO


    /**
     * syncInterval is in milliseconds, since sync compares it with differences of
     * System.currentTimeMillis values.
     */
    val client: BaseAccountsClient
    private val syncInterval: Long

    /**
     * RESET forces a full pull, NOW skips the interval test and CHECK honours it; NOW and CHECK
     * still do a full pull until one has succeeded.
     */
    enum class SyncState {
        RESET, NOW, CHECK;
    }

    /**
     * Decides when the shared PermissionCache is rebuilt. updateRequired is raised by a full pull,
     * or by an event touching a permission-relevant type or field, and is cleared only when
     * afterSync rebuilds.
     */
    private class PermissionCacheUpdater(val permissionCache: PermissionCache) {
        @Volatile
        private var updateRequired: Boolean = false
        private val permissionCacheAffectingTypes = HashSet<String>()
        private val permissionCacheAffectingFields = HashSet<String>()

        /**
         * Returns at once when an update is already pending and stops at the first affecting
         * event, so the rest of the batch is not examined.
         */
        fun checkIfEventAffectsPermissionCache(events: Iterable<Event>) {
            if (updateRequired) {
                return
            }
            for (event in events) {
                if (isPermissionsCacheAffected(event)) {
                    updateRequired = true
                    return
                }
            }
        }

        /**
         * CREATE and REMOVE count when the target type is in the type set; UPDATE counts when any
         * change's "Type.field" key is in the field set. E.g. a User UPDATE changing groups yields
         * "User.groups", which matches, while one changing only name does not. A type that
         * fromString cannot parse gives null and returns false.
         */
        private fun isPermissionsCacheAffected(event: Event): Boolean {
            val type: Event.Type? = Event.Type.fromString(event.getType())
            when (type) {
                Event.Type.CREATE,
                Event.Type.REMOVE -> return permissionCacheAffectingTypes.contains(event.getTargetType());
                Event.Type.UPDATE -> {
                    val changes = event.changes
                    for (change in changes) {
                        val field = event.getTargetType() + "." + change.fieldName
                        if (permissionCacheAffectingFields.contains(field)) {
                            return true
                        }
                    }
                }
                else -> {}
            }
            return false
        }

        fun requirePermissionCacheUpdate() {
            updateRequired = true
        }

        /**
         * Marks the cache dirty without rebuilding it or clearing the flag, so the rebuild still
         * happens in a later afterSync.
         */
        fun invalidate() {
            if (updateRequired) {
                permissionCache.setDirty()
            }
        }

        /**
         * The flag is cleared before setDirty, cancel and init, so an event flagged by another
         * afterSync during the rebuild raises it again for the next round.
         */
        fun afterSync(allSynced: Boolean, events: Iterable<Event>) {
            checkIfEventAffectsPermissionCache(events)
            if (allSynced) {
                if (updateRequired) {
                    updateRequired = false;
                    permissionCache.setDirty()
                    permissionCache.cancel()
                    permissionCache.init()
                }
            } else {
                invalidate()
            }
        }

        /**
         * Builds the same "SimpleName.field" key that isPermissionsCacheAffected builds from
         * events.
         */
        private fun field(clazz: Class<*>, fieldName: String): String {
            return clazz.getSimpleName() + "." + fieldName
        }

        init {
            //entities to be considered as potentially permission cache affecting
            permissionCacheAffectingTypes.add(Service::class.java.getSimpleName())
            permissionCacheAffectingTypes.add(User::class.java.getSimpleName())
            permissionCacheAffectingTypes.add(UserGroup::class.java.getSimpleName())
            permissionCacheAffectingTypes.add(Role::class.java.getSimpleName())
            permissionCacheAffectingTypes.add(Permission::class.java.getSimpleName())
            permissionCacheAffectingTypes.add(Project::class.java.getSimpleName())

            //fields to be considered as potentially permission cache affecting
            permissionCacheAffectingFields.add(field(Service::class.java, "roles"))
            permissionCacheAffectingFields.add(field(User::class.java, "roles"))
            permissionCacheAffectingFields.add(field(UserGroup::class.java, "roles"))
            permissionCacheAffectingFields.add(field(Service::class.java, "projectRoles"))
            permissionCacheAffectingFields.add(field(User::class.java, "projectRoles"))
            permissionCacheAffectingFields.add(field(UserGroup::class.java, "projectRoles"))
            permissionCacheAffectingFields.add(field(User::class.java, "groups"))
            permissionCacheAffectingFields.add(field(UserGroup::class.java, "parent"))
            permissionCacheAffectingFields.add(field(Role::class.java, "permissions"))
            permissionCacheAffectingFields.add(field(Permission::class.java, "global"))
            // License changes count through these two fields, though LicenseSettings is not in the
            // type set, so creating or removing it does not.
            permissionCacheAffectingFields.add(field(LicenseSettings::class.java, "licenseKey"))
            permissionCacheAffectingFields.add(field(LicenseSettings::class.java, "licenseName"))
        }
    }

    /**
     * KLogging supplies the logger used by sync, syncChecker and the listener loop.
     */
    companion object : KLogging() {
        /**
         * Below any real currentTimeMillis value, so the CHECK test fails for it, and the sync
         * proceeds for any interval shorter than the current time.
         */
        private val NEVER = -1L

        @JvmOverloads
        fun create(accountsClient: BaseAccountsClient, syncInterval: Long = HubAPI.DEFAULT_SYNC_INTERVAL, executor: ScheduledExecutor? = null): RemoteAPI {
            val remoteAPI: RemoteAPI = RemoteAPI(accountsClient, syncInterval, executor)

            val serviceClient: ServiceClient = accountsClient.serviceClient;
            remoteAPI.serviceDAO = RemoteServiceDAO(serviceClient)

            val settingsClient: SettingClient = accountsClient.settingsClient;
            remoteAPI.settingsDAO = RemoteSettingsDAO(settingsClient)

            val eventClient: EventClient = accountsClient.eventClient;
            remoteAPI.eventDAO = RemoteEventDAO(eventClient)

            val storeClient: KeyStoreClient = accountsClient.storeClient;
            remoteAPI.keyStoreDAO = RemoteKeyStoreDAO(storeClient)

            val certificateClient: CertificateClient = accountsClient.certificateClient;
            remoteAPI.certificateDAO = RemoteCertificateDAO(certificateClient)

            val metricsClient: MetricClient = accountsClient.metricsClient;
            remoteAPI.metricsDAO = RemoteMetricsDAO(metricsClient)

            val resourceClient: ResourceClient = accountsClient.resourceClient;
            remoteAPI.resourceDAO = RemoteResourceDAO(resourceClient);

            val spaceRoleClient: SpaceRoleClient = accountsClient.spaceRoleClient;
            remoteAPI.spaceRoleDAO = RemoteSpaceRoleDAO(spaceRoleClient);

            val projectRoleClient: ProjectRoleClient = accountsClient.projectRoleClient;
            remoteAPI.projectRoleDAO = RemoteProjectRoleDAO(projectRoleClient);

            val permissionClient: PermissionClient = accountsClient.permissionClient;
            remoteAPI.permissionDAO = RemotePermissionDAO(permissionClient);

            val roleClient: RoleClient = accountsClient.roleClient;
            remoteAPI.roleDAO = RemoteRoleDAO(roleClient);

            val spaceClient: SpaceClient = accountsClient.spaceClient;
            remoteAPI.spaceDAO = RemoteSpaceDAO(spaceClient);

            val projectClient: ProjectClient = accountsClient.projectClient;
            remoteAPI.projectDAO = RemoteProjectDAO(projectClient);

            val userClient: UserClient = accountsClient.userClient;
            remoteAPI.userDAO = RemoteUserDAO(userClient);

            val userGroupClient: UserGroupClient = accountsClient.userGroupClient;
            remoteAPI.userGroupDAO = RemoteUserGroupDAO(userGroupClient);

            val userDetailClient: UserDetailClient = accountsClient.userDetailClient;
            remoteAPI.userDetailsDAO = RemoteUserDetailsDAO(userDetailClient);

            val authModuleClient: AuthModuleClient = accountsClient.authModuleClient;
            remoteAPI.authModuleDAO = RemoteAuthModuleDAO(authModuleClient);

            // The cache is wired to six DAOs: project, group, user, service, resource and
            // permission.
            val cache = PermissionCache()
            cache.projectDAO = remoteAPI.projectDAO
            cache.groupDAO = remoteAPI.userGroupDAO
            cache.userDAO = remoteAPI.userDAO;
            cache.serviceDAO = remoteAPI.serviceDAO
            cache.resourceDAO = remoteAPI.resourceDAO
            cache.permissionDAO = remoteAPI.permissionDAO

            // The updater owns the cache; the permissionCache property reads it back through the
            // updater.
            val updater = PermissionCacheUpdater(cache)
            remoteAPI.permissionCacheUpdater = updater

            remoteAPI.init()
            return remoteAPI;
        }
    }
}
