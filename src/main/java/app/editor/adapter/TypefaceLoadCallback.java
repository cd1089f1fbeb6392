package app.editor.adapter;

import app.media.item.LoadCallback;

/**
 * Posts a full redraw of the online song list (the next page loaded) to the adapter's handler on
 * success; errors are ignored.
 */
public class TypefaceLoadCallback implements LoadCallback{

    public final SongAdapter owner;

    public TypefaceLoadCallback(SongAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.handler.post(new TypefaceRefreshRunnable(this));
    }

    @Override
    public void onError(Exception e) {

    }

}
