package app.store;

import app.Keep;

@Keep
public class BaseCacheStore {
}
