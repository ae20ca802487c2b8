// Stand-in for the host's API: the principal that signs in as the guest user.
package jetbrains.buildServer.serverSide.auth;

public class GuestPrincipal extends ServerPrincipal {
  public GuestPrincipal() {
    super(null, "guest");
  }
}
