package app.rules;

import app.Keep;

@Keep
public class BaseRule {
}
