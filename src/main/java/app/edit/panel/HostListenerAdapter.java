/*
 * Implements EffectAdapter2.EffectCallback while holding a reference to its EffectPageView host;
 * it declares no methods of its own.
 */
package app.edit.panel;

import app.editor.adapter.EffectAdapter2;

public final class HostListenerAdapter implements EffectAdapter2.EffectCallback {
    public final EffectPageView host;

    public HostListenerAdapter(EffectPageView effectPageView) {
        this.host =effectPageView;
    }

}
