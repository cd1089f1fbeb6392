/*
 * Handles the page-load result for EffectAdapter: success posts a full redraw to the adapter's
 * main handler, while an error is ignored and the page counter left as it is.
 */
package app.editor.adapter;

import app.media.item.LoadCallback;

public class FramerLoadCallback implements LoadCallback{

    public final EffectAdapter owner;

    public FramerLoadCallback(EffectAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.handler.post(new FramerRefreshRunnable(this));
    }

    @Override
    public void onError(Exception e) {

    }
}
