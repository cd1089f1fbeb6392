/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package app.cache.listener;

public interface CacheListener {
}
