// Stand-in for the MPAndroidChart library's ComponentBase (not served by any registry): shared on/off switch of chart parts.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
