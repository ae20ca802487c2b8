package jetbrains.jetpass.auth.module.oauth2.api

import jetbrains.jetpass.auth.module.api.ExternalOAuth2ModuleImpl
import jetbrains.jetpass.auth.module.oauth2.rest.client.api.OAuth2AuthModule

/**
 * Setters take non-null values, so once a field is set it cannot be cleared back to null; unset
 * fields read as null, and isFormClientAuth defaults to false.
 */
open class OAuth2AuthModuleImpl : ExternalOAuth2ModuleImpl(), OAuth2AuthModule {
    private var myScope: String? = null
    private var myTokenUrl: String? = null
    private var myFormClientAuth: Boolean = false
    private var myUserInfoUrl: String? = null
    private var myUserIdPath: String? = null
    private var myUserEmailPath: String? = null
    private var myUserEmailVerifiedPath: String? = null
    private var myUserNamePath: String? = null
    private var myUserPictureIdPath: String? = null
    private var myUserPicturePattern: String? = null

    override val scope: String?
        get() = myScope

    fun setScope(value: String) {
        myScope = value
    }

    override val tokenUrl: String?
        get() = myTokenUrl

    fun setTokenUrl(value: String) {
        myTokenUrl = value
    }

    override val isFormClientAuth: Boolean
        get() = myFormClientAuth

    fun setFormClientAuth(value: Boolean) {
        myFormClientAuth = value
    }

    override val userInfoUrl: String?
        get() = myUserInfoUrl

    fun setUserInfoUrl(value: String) {
        myUserInfoUrl = value
    }

    override val userIdPath: String?
        get() = myUserIdPath

    fun setUserIdPath(value: String) {
        myUserIdPath = value
    }

    override val userEmailPath: String?
        get() = myUserEmailPath

    fun setUserEmailPath(value: String) {
        myUserEmailPath = value
    }

    override val userEmailVerifiedPath: String?
        get() = myUserEmailVerifiedPath

    fun setUserEmailVerifiedPath(value: String) {
        myUserEmailVerifiedPath = value
    }

    override val userNamePath: String?
        get() = myUserNamePath

    fun setUserNamePath(value: String) {
        myUserNamePath = value
    }

    override val userPictureIdPath: String?
        get() = myUserPictureIdPath

    fun setUserPictureIdPath(value: String) {
        myUserPictureIdPath = value
    }

    override val userPictureUrlPattern: String?
        get() = myUserPicturePattern

    fun setUserPictureUrlPattern(value: String) {
        myUserPicturePattern = value
    }
}
