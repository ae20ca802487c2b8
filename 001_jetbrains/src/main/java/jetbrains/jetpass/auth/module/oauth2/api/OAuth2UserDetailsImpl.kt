/*
 * Stores the identifier, full name and avatar of an OAuth2 user on top of BaseUserDetailsImpl.
 * Each is a read-only property backed by a private field that a separate setter writes.
 */
package jetbrains.jetpass.auth.module.oauth2.api

import jetbrains.jetpass.auth.module.oauth2.rest.client.api.OAuth2UserDetails
import jetbrains.jetpass.pojo.api.authority.BaseUserDetailsImpl

open class OAuth2UserDetailsImpl : BaseUserDetailsImpl(), OAuth2UserDetails {
    private var myIdentifier: String? = null
    private var myFullName: String? = null
    private var myAvatar: String? = null

    override val identifier: String?
        get() = myIdentifier

    /**
     * Unlike the other two setters, this one rejects null, so once the identifier is set it cannot
     * be cleared through this class.
     */
    fun setIdentifier(value: String) {
        myIdentifier = value
    }

    override val fullName: String?
        get() = myFullName

    fun setFullName(value: String?) {
        myFullName = value
    }

    override val avatar: String?
        get() = myAvatar

    fun setAvatar(value: String?) {
        myAvatar = value
    }
}
