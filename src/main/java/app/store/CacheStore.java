/*
 * Final class that adds nothing to BaseCacheStore beyond the Keep annotation.
 */
package app.store;

import app.Keep;

@Keep
public final class CacheStore extends BaseCacheStore {
}
