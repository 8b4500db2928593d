/*
 * Final class that adds nothing to BaseRule beyond the Keep annotation.
 */
package app.rules;

import app.Keep;

@Keep
public final class DefaultRule extends BaseRule {
}
