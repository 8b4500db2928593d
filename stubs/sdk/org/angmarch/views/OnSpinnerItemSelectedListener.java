// Stand-in for NiceSpinner 1.4's org.angmarch.views.OnSpinnerItemSelectedListener (JitPack only).
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
