/*
 * Final class that adds nothing to BaseModel2 beyond the Keep annotation.
 */
package app.model;

import app.Keep;

@Keep
public final class UserModel2 extends BaseModel2 {

}
