/*
 * Single-method interface for handing out a Rect on request.
 */
package cn.galvator.lib.library.task;

import android.graphics.Rect;

public interface RectProvider {
    public Rect getRect();
}
