/*
 * Declares a runner that executes a Runnable or evaluates a Kotlin Function0 and returns its
 * value.
 */
package jetbrains.jetpass.dao.api.permissionCache;

import kotlin.jvm.functions.Function0;

public interface PrivilegedRunner {

  void run(Runnable task);

  <T> T eval(Function0<T> pureFunction);


}
