/*
 * Runnable that refreshes the service held by the given ServiceOwner.
 */
package app.notify;

public final class ServiceJobTask implements Runnable {
  public final ServiceOwner owner;

  public ServiceJobTask(ServiceOwner owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.service.refresh();
  }
}
