package app.contract;

import app.Keep;

@Keep
public interface BaseContract {
}
