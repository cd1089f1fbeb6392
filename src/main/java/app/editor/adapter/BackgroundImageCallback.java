/*
 * Receives the result of a background page load: success posts a full redraw of the owning adapter
 * to its main-thread handler, and an error steps the owner's page counter back by one.
 */
package app.editor.adapter;

import app.media.item.LoadCallback;

public class BackgroundImageCallback implements LoadCallback{

    public final BackgroundAdapter owner;

    public BackgroundImageCallback(BackgroundAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.handler.post(new BackgroundRefreshRunnable(this));
    }

    @Override
    public void onError(Exception e) {
        owner.counter--;
    }
}
