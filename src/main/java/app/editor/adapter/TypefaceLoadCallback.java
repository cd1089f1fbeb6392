package app.editor.adapter;

import app.media.item.LoadCallback;

/**
 * Posts a full redraw of the online song list (the next page loaded) to the adapter's handler on
 * success. On an error the adapter's page goes back by one, so the next scroll to the end asks
 * for that page again.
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
        owner.page--;
    }

}
