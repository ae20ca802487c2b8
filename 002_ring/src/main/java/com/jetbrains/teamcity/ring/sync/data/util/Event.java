/*
 * One-shot signal. The constructor takes the semaphore's only permit, so waitFor blocks until fire
 * releases it. Each waiter hands the permit back, which lets every other waiter and every later
 * waiter through.
 */
package com.jetbrains.teamcity.ring.sync.data.util;

import java.util.concurrent.Semaphore;

import org.jetbrains.annotations.NotNull;

public class Event {

  @NotNull private final Semaphore mySemaphore;
  private volatile boolean myWasFired;

  public Event() {
    mySemaphore = new Semaphore(1);
    myWasFired = false;
    mySemaphore.acquireUninterruptibly();
  }

  public void fire() {
    myWasFired = true;
    mySemaphore.release();
  }

  public boolean wasFired() {
    return myWasFired;
  }

  public void waitFor() {
    mySemaphore.acquireUninterruptibly();
    mySemaphore.release();
  }
}
