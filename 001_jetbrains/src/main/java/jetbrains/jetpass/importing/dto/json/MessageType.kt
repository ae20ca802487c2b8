/*
 * Holds three message-level strings, which Java code reaches through static getters.
 */
package jetbrains.jetpass.importing.dto.json

object MessageType {

    @JvmStatic
    val INFO = "info"
    @JvmStatic
    val WARNING = "warning"
    @JvmStatic
    val ERROR = "error"
}
