/*
 * A user's SSH public key, also given in OpenSSH text form.
 */
package jetbrains.jetpass.api.authority;

public interface SshPublicKey {
    String getFingerPrint();

    String getData();

    String getOpenSshKey();

    String getComment();
}
