package app.store;

import app.Keep;

@Keep
public class BaseStore {
}
