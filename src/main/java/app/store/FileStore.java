/*
 * Final class that adds nothing to BaseStore beyond the Keep annotation.
 */
package app.store;

import app.Keep;

@Keep
public final class FileStore extends BaseStore {
}
