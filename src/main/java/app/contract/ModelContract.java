/*
 * Declares no members of its own; it only extends BaseContract and carries Keep.
 */
package app.contract;

import app.Keep;

@Keep
public interface ModelContract extends BaseContract {

}
