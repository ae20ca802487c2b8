/*
 * Holds mutable settings for an OAuth2 module on top of ExternalOAuth2ModuleImpl and exposes them
 * through the OAuth2AuthModule getters. Each value sits in a private field that only its matching
 * setter writes, and its getter returns it unchanged. This class neither validates nor derives any
 * value.
 */
package jetbrains.jetpass.auth.module.oauth2.api

import jetbrains.jetpass.auth.module.api.ExternalOAuth2ModuleImpl
import jetbrains.jetpass.auth.module.oauth2.rest.client.api.OAuth2AuthModule

open class OAuth2AuthModuleImpl : ExternalOAuth2ModuleImpl(), OAuth2AuthModule {
    /**
     * Every string setting starts as null, and its getter returns null until the setter runs. The
     * setters take non-null values, so once a setting is set it cannot be cleared back to null
     * through this class.
     */
    private var myScope: String? = null
    private var myTokenUrl: String? = null
    /**
     * Defaults to false until setFormClientAuth is called.
     */
    private var myFormClientAuth: Boolean = false
    private var myUserInfoUrl: String? = null
    private var myUserIdPath: String? = null
    private var myUserEmailPath: String? = null
    private var myUserEmailVerifiedPath: String? = null
    private var myUserNamePath: String? = null
    private var myUserPictureIdPath: String? = null
    private var myUserPicturePattern: String? = null

    override fun getScope(): String? = myScope

    fun setScope(value: String) {
        myScope = value
    }

    override fun getTokenUrl(): String? = myTokenUrl

    fun setTokenUrl(value: String) {
        myTokenUrl = value
    }

    override fun isFormClientAuth(): Boolean = myFormClientAuth

    fun setFormClientAuth(value: Boolean) {
        myFormClientAuth = value
    }

    override fun getUserInfoUrl(): String? = myUserInfoUrl

    fun setUserInfoUrl(value: String) {
        myUserInfoUrl = value
    }

    override fun getUserIdPath(): String? = myUserIdPath

    fun setUserIdPath(value: String) {
        myUserIdPath = value
    }

    override fun getUserEmailPath(): String? = myUserEmailPath

    fun setUserEmailPath(value: String) {
        myUserEmailPath = value
    }

    override fun getUserEmailVerifiedPath(): String? = myUserEmailVerifiedPath

    fun setUserEmailVerifiedPath(value: String) {
        myUserEmailVerifiedPath = value
    }

    override fun getUserNamePath(): String? = myUserNamePath

    fun setUserNamePath(value: String) {
        myUserNamePath = value
    }

    override fun getUserPictureIdPath(): String? = myUserPictureIdPath

    fun setUserPictureIdPath(value: String) {
        myUserPictureIdPath = value
    }

    /**
     * This getter and setUserPictureUrlPattern are backed by myUserPicturePattern, even though
     * their names do not match the field's name.
     */
    override fun getUserPictureUrlPattern(): String? = myUserPicturePattern

    fun setUserPictureUrlPattern(value: String) {
        myUserPicturePattern = value
    }
}
