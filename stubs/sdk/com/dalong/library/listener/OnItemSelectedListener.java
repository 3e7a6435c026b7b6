// Stand-in for the LoopRotarySwitchView library: OnItemSelectedListener, told which child came to the front.
package com.dalong.library.listener;

import android.view.View;

public interface OnItemSelectedListener {
    void selected(int position, View view);
}
