package app.editor.adapter;

import app.media.item.LoadCallback;

/**
 * Posts a full redraw of the font list to the adapter's handler on success; errors are ignored.
 */
public class TypefaceLoadCallback implements LoadCallback{

    public final TypefaceListAdapter owner;

    public TypefaceLoadCallback(TypefaceListAdapter owner){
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
