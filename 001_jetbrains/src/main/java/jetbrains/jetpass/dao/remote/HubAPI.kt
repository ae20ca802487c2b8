package jetbrains.jetpass.dao.remote

import com.intellij.hub.auth.oauth2.consumer.TokenHolder

import java.net.URI
import java.net.URL
import java.util.concurrent.ScheduledExecutorService

import jetbrains.jetpass.api.Service
import jetbrains.jetpass.client.hub.ClientBuilder
import jetbrains.jetpass.client.hub.HubClient
import jetbrains.jetpass.dao.api.API
import jetbrains.jetpass.dao.api.ServiceDAO
import jetbrains.jetpass.dao.api.authority.AuthModuleDAO
import jetbrains.jetpass.dao.api.authority.UserDAO
import jetbrains.jetpass.dao.api.authority.UserDetailsDAO
import jetbrains.jetpass.dao.api.authority.UserGroupDAO
import jetbrains.jetpass.dao.api.event.EventDAO
import jetbrains.jetpass.dao.api.metrics.MetricsDAO
import jetbrains.jetpass.dao.api.security.PermissionDAO
import jetbrains.jetpass.dao.api.security.ProjectDAO
import jetbrains.jetpass.dao.api.security.ProjectRoleDAO
import jetbrains.jetpass.dao.api.security.ResourceDAO
import jetbrains.jetpass.dao.api.security.RoleDAO
import jetbrains.jetpass.dao.api.security.SpaceDAO
import jetbrains.jetpass.dao.api.security.SpaceRoleDAO
import jetbrains.jetpass.dao.api.settings.SettingsDAO
import jetbrains.jetpass.dao.api.ssl.CertificateDAO
import jetbrains.jetpass.dao.api.ssl.KeyStoreDAO
import jetbrains.jetpass.dao.remote.api.RemoteAPI
import jetbrains.jetpass.dao.remote.api.ScheduledExecutor

/**
 * Implementation of [API] that synchronizes local views with remote Hub entities,
 * provided by [RemoteAPI].
 *
 * Background synchronization jobs pick up changes from the remote at a fixed interval.
 */
class HubAPI private constructor(
    val remoteAPI: RemoteAPI,
    treatEmptyTokenAsGuest: Boolean
) : API {

    /**
     * The flag is fixed when the object is built, and this service shares the same RemoteAPI as
     * the DAOs below.
     */
    val tokenService = TokenService(treatEmptyTokenAsGuest, remoteAPI)

    /**
     * Forces API to synchronize local changes with the remote right now.
     */
    fun syncNow() = remoteAPI.syncNow()

    /**
     * Asks the remote API to check whether a synchronization is due.
     */
    fun syncCheck() = remoteAPI.syncCheck()

    /**
     * Forces API to ignore last synchronization point and resync all the local entities
     * with the remote services.
     */
    fun resyncAll() = remoteAPI.resyncAll()

    /**
     * Marks the remote API as out of sync.
     */
    fun resetLastSync() {
        // Unlike resyncAll, this only flags the state and starts no synchronization itself.
        remoteAPI.outOfSync()
    }

    override fun getAuthModuleDAO(): AuthModuleDAO = remoteAPI.authModuleDAO

    override fun getCertificateDAO(): CertificateDAO = remoteAPI.certificateDAO

    override fun getEventDAO(): EventDAO = remoteAPI.eventDAO

    override fun getKeyStoreDAO(): KeyStoreDAO = remoteAPI.keyStoreDAO

    override fun getMetricsDAO(): MetricsDAO = remoteAPI.metricsDAO

    override fun getPermissionDAO(): PermissionDAO = remoteAPI.permissionDAO

    override fun getProjectDAO(): ProjectDAO = remoteAPI.projectDAO

    override fun getProjectRoleDAO(): ProjectRoleDAO = remoteAPI.projectRoleDAO

    override fun getResourceDAO(): ResourceDAO = remoteAPI.resourceDAO

    override fun getRoleDAO(): RoleDAO = remoteAPI.roleDAO

    override fun getServiceDAO(): ServiceDAO = remoteAPI.serviceDAO

    override fun getSettingsDAO(): SettingsDAO = remoteAPI.settingsDAO

    @Deprecated("Deprecated in Java")
    override fun getSpaceDAO(): SpaceDAO = remoteAPI.spaceDAO

    @Deprecated("Deprecated in Java")
    override fun getSpaceRoleDAO(): SpaceRoleDAO = remoteAPI.spaceRoleDAO

    override fun getUserDAO(): UserDAO = remoteAPI.userDAO

    override fun getUserDetailsDAO(): UserDetailsDAO = remoteAPI.userDetailsDAO

    override fun getUserGroupDAO(): UserGroupDAO = remoteAPI.userGroupDAO

    /**
     * Builder for [HubAPI].
     */
    class HubAPIBuilder(
        private val hubClientBuilder: HubClient.HubClientBuilder
    ) : ClientBuilder<HubAPI> {

        private var syncInterval = DEFAULT_SYNC_INTERVAL
        private var executor: ScheduledExecutor? = null
        private var getTokenHolder: (HubClient) -> TokenHolder<*>? = { null }

        /**
         * Whether users with no token at all are processed as guests. True by default.
         */
        var treatEmptyTokenAsGuest = true

        override fun baseUrl(baseUrl: String?) = apply { hubClientBuilder.baseUrl(baseUrl) }
        override fun baseUrl(baseUrl: URL?) = apply { hubClientBuilder.baseUrl(baseUrl) }
        override fun baseUrl(baseUri: URI?) = apply { hubClientBuilder.baseUrl(baseUri) }
        override fun readTimeout(timeout: Int?) = apply { hubClientBuilder.readTimeout(timeout) }
        override fun connectTimeout(timeout: Int?) = apply { hubClientBuilder.connectTimeout(timeout) }
        /**
         * The interval is clamped from below: 500 becomes 1000, while 30000 stays 30000. No upper
         * bound is applied.
         */
        fun syncInterval(millis: Long) = apply { syncInterval = Math.max(millis, MIN_SYNC_INTERVAL) }

        /**
         * Sets executor for RemoteAPI's data synchronization tasks.
         */
        fun executor(executor: ScheduledExecutor?) = apply {
            this.executor = executor
        }

        /**
         * Sets executor for RemoteAPI's data synchronization tasks.
         */
        fun executor(executorService: ScheduledExecutorService?) = apply {
            // A null service leaves any previously set executor in place. The ScheduledExecutor
            // overload, by contrast, overwrites it with null.
            if (executorService != null) this.executor = ScheduledExecutorAdapter(executorService)
        }

        /**
         * Sets authority for [TokenService] from a service's id and secret.
         *
         * @param service service object with id and secret parameters used to obtain access tokens.
         */
        fun service(service: Service?) = apply {
            // A null service leaves the current token source untouched rather than clearing it.
            if (service != null) this.service(service.id, service.secret)
        }

        /**
         * Sets authority for [TokenService] using the OAuth2 client flow with the given credentials.
         *
         * @param serviceID id of the service to get access to.
         * @param serviceSecret secret of the service to get access to.
         */
        fun service(serviceID: String?, serviceSecret: String?) = apply {
            // The credentials are captured now but the client flow only runs in build(), once a
            // HubClient exists. A later call to service or tokenHolder replaces this lambda, so
            // the last call wins.
            getTokenHolder = {
                if (serviceID != null && serviceSecret != null) {
                    val authClient = it.oAuthClient
                    authClient.clientFlow(serviceID, serviceSecret, listOf(authClient.getHubScope(), serviceID))
                } else {
                    null
                }
            }
        }

        /**
         * Sets authority for [TokenService]. Property that stores user session, access_token and refresh_token.
         *
         * @param tokenHolder object with access/refresh tokens for authorized session.
         */
        fun tokenHolder(tokenHolder: TokenHolder<*>) = apply {
            getTokenHolder = { tokenHolder }
        }

        /**
         * Sets whether users with no token at all are processed as guests. True by default.
         */
        fun treatEmptyTokenAsGuestUser(treat: Boolean) = apply {
            treatEmptyTokenAsGuest = treat
        }

        /**
         * Builder settings are read at call time, so setters called after build do not affect the
         * returned instance.
         */
        override fun build(): HubAPI {
            val hubClient = hubClientBuilder.build()
            // The token source is resolved exactly once per build, against the freshly built
            // client. Each build therefore runs its own client flow when service credentials are
            // set.
            val accountsClient = hubClient.getAccountsClient(getTokenHolder(hubClient))
            // A null executor is passed through as is, and RemoteAPI.create decides what to do
            // without one.
            val remoteApi = RemoteAPI.create(accountsClient, syncInterval, executor)
            return HubAPI(remoteApi, treatEmptyTokenAsGuest)
        }
    }

    companion object {

        /**
         * Milliseconds: 15 seconds by default, and never less than MIN_SYNC_INTERVAL (1 second)
         * once set through syncInterval.
         */
        const val DEFAULT_SYNC_INTERVAL = 15_000L
        const val MIN_SYNC_INTERVAL = 1_000L

        /**
         * Creates a [HubAPIBuilder] for configuring a [HubAPI] instance.
         * The base URI may be given as one of [URI], [URL] or [String].
         */
        @JvmStatic
        @JvmOverloads
        fun builder(clientBuilder: HubClient.HubClientBuilder = HubClient.builder()): HubAPIBuilder = HubAPIBuilder(clientBuilder)
    }
}
