// Stand-in for the Everisk security SDK's native trampoline com.misarel.andJni.JniLib1541985874 (its method
// bodies live in an Android-only native library that cannot be had): every routine does nothing, so the void
// ones return, the object one gives null and the boolean ones false.
package com.misarel.andJni;

public class JniLib1541985874 {

    public static void cV(Object[] args) {
    }

    public static Object cL(Object[] args) {
        return null;
    }

    public static boolean cZ(Object[] args) {
        return false;
    }
}
