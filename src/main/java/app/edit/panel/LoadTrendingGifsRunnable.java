/*
 * When run, switches the GiphyView's media type to video and then loads Giphy's trending GIFs into
 * its grid.
 */
package app.edit.panel;

import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.ui.pagination.GPHContent;

public final class LoadTrendingGifsRunnable implements Runnable {
    public final GiphyView giphyView;

    public LoadTrendingGifsRunnable(GiphyView giphyView) {
        this.giphyView = giphyView;
    }

    @Override
    public final void run() {
        this.giphyView.mediaType = MediaType.video;
        this.giphyView.giphyGrid.setContent(GPHContent.Companion.getTrendingGifs());
    }
}
