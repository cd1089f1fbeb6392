/*
 * A lazily created singleton that builds one StickerItem and one frame interval per banner from
 * ProChecker.getBanners(), so the two lists share indices. Loading runs in the constructor. It
 * then starts one background thread for each of the first 15 path groups of the first item to
 * decode their bitmaps ahead of use. getPaths looks up an item's path groups by that same banner
 * index.
 */
package app.sticker.model;

import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.NewBannerBean;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.newbanner.Banner;

import app.background.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class StickerManager {
    public static int MAX_COUNT = 300;

    public static StickerManager instance;
    public ArrayList<StickerItem> items;
    public List<Integer>  intervals;

    public static StickerManager getInstance(){
        if(instance == null) instance = new StickerManager();
        return instance;
    }

    public StickerManager(){
        loadStickers();
    }

    public void loadStickers(){
        items = new ArrayList<>();
        // intervals[i] belongs to items[i].
        intervals = new ArrayList();
        for (int i=0;i< ProChecker.getBanners().size();i++){

            NewBannerBean bean = ProChecker.getBanners().get(i).getBanner();
            intervals.add(bean.getJiange());
            items.add(new StickerItem("/FinalEditor/.photoplay/stickers/"+bean.getIcon(),bean.getIcon(),bean.getNumber(),bean.getImgType(),bean.isGif(), bean.isOnline()));
        }
        // Needs at least one banner, because get(0) throws on an empty list.
        StickerItem item = items.get(0);
        if(item.files != null && item.files.size()>0){
            ArrayList<String[]> paths = item.files;
            // preload the bitmaps of the first 15 stickers in the background
            for (int i = 0; i<15;i++){
                new Thread(new PreloadTask(paths.get(i))).start();
            }


        }
    }

    /**
     * tagNum is the banner index used when loading.
     */
    public ArrayList<String[]> getPaths(int tagNum){
        StickerItem item = items.get(tagNum);
        return item.files;
    }


    @Override
    public String toString() {
        return "StickerManager{" +
                "alltype=" + items +
                '}';
    }

    public class PreloadTask implements Runnable {

        public final String[] urls;

        public PreloadTask(String[] urls) {
            this.urls = urls;
        }

        @Override
        public void run() {
            for (int i = 0; i<urls.length;i++){
                String url = urls[i];
                // The decoded bitmap is not kept here.
                BitmapLoader.loadBitmap(url);
            }

        }
    }
}
