// Stand-in for the FaceUnity demo module's beauty parameter model (obfuscated name kept as the code spells it):
// a(list) restores the parameter maps, e() returns a copy of them.
package com.faceunity.fulivedemo.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a_2 {

    private static final List<Map<Integer, Float>> params = new ArrayList<>();

    public static synchronized void a(List<Map<Integer, Float>> saved) {
        params.clear();
        if (saved != null) {
            for (Map<Integer, Float> map : saved) {
                params.add(new HashMap<>(map));
            }
        }
    }

    public static synchronized List<Map<Integer, Float>> e() {
        List<Map<Integer, Float>> copy = new ArrayList<>();
        for (Map<Integer, Float> map : params) {
            copy.add(new HashMap<>(map));
        }
        return copy;
    }
}
