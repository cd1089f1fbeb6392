/*
 * Notified of a category load's result. onSuccess can fire twice for one load, once from the cache
 * and once from the network.
 */
package app.media.item;

public interface LoadCallback {
  void onSuccess();

  void onError(Exception exception);
}
