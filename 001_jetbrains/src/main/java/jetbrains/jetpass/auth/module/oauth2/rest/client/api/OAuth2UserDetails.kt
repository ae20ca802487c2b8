package jetbrains.jetpass.auth.module.oauth2.rest.client.api

import jetbrains.jetpass.api.authority.details.UserDetails

/**
 * Kotlin properties, so that Kotlin implementations can override them as `val`s; Java reads them as getters.
 */
interface OAuth2UserDetails : UserDetails {
    /**
     * Typed String?, so Java callers get null when a value is absent.
     */
    val identifier: String?
    val fullName: String?
    val avatar: String?
}
