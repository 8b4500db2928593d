/*
 * Declares no members of its own; it only extends ModelContract and carries Keep.
 */
package app.contract;

import app.Keep;

@Keep
public  interface ExtendedContract extends ModelContract {

}
