// Stand-in for the FaceUnity demo module's effect table (obfuscated name kept as the code spells it): a(type) lists
// the effects of a type (4 = beauty filters, 6 = stickers). No effect bundles exist here, so each list holds
// only the "none" entry.
package com.faceunity.fulivedemo.a;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    public static List<com.faceunity.b.a_2> a(int effectType) {
        List<com.faceunity.b.a_2> effects = new ArrayList<>();
        effects.add(new com.faceunity.b.a_2(com.faceunity.b.a_2.a, android.R.drawable.ic_menu_close_clear_cancel,
                effectType, 0));
        return effects;
    }
}
