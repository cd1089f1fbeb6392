package com.talmelor.vdmaker.slideshow.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import app.activity.BaseActivity;
import app.core.listeners.StickerMatrixRunnable;
import app.edit.panel.EditPanel;
import app.edit.panel.FrameAnimSticker;
import app.edit.panel.GifStickerView;
import app.edit.panel.MenuPanel;
import app.history.HistoryInfo;
import app.preview.PreviewCache;
import app.slideshow.panel.ScaleRatioView;
import app.sticker.anim.BaseSticker;
import app.sticker.anim.StickerItem;
import app.sticker.anim.StickerTouchListener;
import app.sticker.anim.StickerUpdateListener;
import app.sticker.anim.VideoSticker;
import app.transform.MatrixHolder;
import app.sticker.model.ClipItem;
import app.sticker.model.OverlayItem;
import app.sticker.model.StickerClip;
import app.sticker.model.TimeSpan;
import app.sticker.model.TimelineElement;
import app.video.maker.core.util.AppUtils;
import app.editor.text.CrashLogWriter;
import app.editor.text.MediaUtils;
import app.util.SelectedImages;
import app.editor.text.StickerTextLayer;
import app.log.Logger;
import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.Easyuri;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TextDrawerInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TextInfoBean;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.TransitionInfo;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViData;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViSticker;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.Vibase;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.VideoInfo;
import com.talmelor.vdmaker.slideshow.baselibs.view.MyStickerCanvasView;
import com.talmelor.vdmaker.slideshow.baselibs.view.ShowCenterLineView;
import com.talmelor.vdmaker.slideshow.baselibs.view.adjustProgressBar.AdjustProgressBar;
import com.tencent.mmkv.MMKV;
import java.io.File;
import java.util.ArrayList;

public class VideoMakerActivity extends BaseActivity implements StickerUpdateListener, StickerTouchListener {
    public ArrayList<ViSticker> stickerItems;
    public BaseSticker.StickerListener stickerCallback;
    public int pendingIndex;
    public ArrayList<ViData> dataList;
    public ArrayList<HistoryInfo> historyList;
    public VideoInfo videoInfo;
    public ArrayList<ViAudio> audioList;
    public boolean canSave;
    public View bottomBar;
    public boolean canSaveDiy;
    public MenuPanel menuPanel;
    public PreviewCache previewCache;
    public boolean busy;
    public ShowCenterLineView centerLineView;
    public RelativeLayout previewLayout;
    public View topBar;
    public SeekBar.OnSeekBarChangeListener exportProgressListener;
    public int currentOffset;
    public ArrayList<ViData> dataList2;
    public RelativeLayout bottomPanel;
    public ArrayList<ClipItem> clipItems;
    public float scaleFactor;
    public EditPanel editPanel;
    public MyStickerCanvasView stickerCanvas;
    public View maskView;
    public ProgressBar loadingBar;
    public AdjustProgressBar progressBar2;
    public TransitionInfo transitionInfo;
    public boolean exportReady = false;
    public boolean canMoveRight = false;
    /**
     * saveHistory drops entries from this index on before appending, then sets the index to the
     * list size.
     */
    public int historyIndex = 0;
    public MMKV mmkv = HistoryInfo.getMmkv();
    public boolean firstLoad = true;
    public boolean stickerMoved = false;
    public boolean stickerEditing = false;
    public boolean paused = false;
    public boolean dataChanged = false;
    public String lastJson = null;
    public int selectedIndex = -1;
    public int addedCount = 0;
    public boolean seeking = false;

    // --- Sticker and overlay management ---

    public final void addStickerItem(ViSticker sticker, boolean skipSave) {
        FrameAnimSticker stickerView;
        if (sticker.isIsgif()) {
            String uri = ((Easyuri) sticker.getUrilist().get(0)).getUri();
            if (!new File(uri).exists()) {
                // A gif whose file is missing is still added to stickerItems, but no view is built
                // and nothing reaches the canvas or timeline.
                this.stickerItems.add(sticker);
                showError();
                return;
            }
            Movie decodeMovie = decodeMovie(uri);
            // A gif that decodes to zero duration is handled like one that fails to decode: it is
            // recorded, an error is shown, and no view is built.
            if (decodeMovie == null || decodeMovie.duration() == 0) {
                this.stickerItems.add(sticker);
                if (decodeMovie == null) {
                    showError();
                    return;
                }
                showError();
                return;
            }
            // Gif views take the movie's own size; text-image and frame stickers are sized from
            // the canvas instead.
            GifStickerView gifStickerView = new GifStickerView(sticker, decodeMovie.width(), decodeMovie.height());
            stickerView = gifStickerView;
            gifStickerView.setMovie(decodeMovie);
        } else {
            boolean isText = sticker.isIstext();
            Logger.logExecute();
            if (isText) {
                TextDrawerInfo textinfo = new StickerTextLayer(sticker, this.stickerCanvas.getWidth()).sticker.getTextinfo();
                TextInfoBean textInfoBean = new TextInfoBean();
                textInfoBean.gravityType = textinfo.getTextAlign();
                textInfoBean.normalText = textinfo.getText();
                textInfoBean.initText = textinfo.getText();
                textInfoBean.strokeWidth = textinfo.getOutw();
                textInfoBean.isGradient = textinfo.isGradient();
                textInfoBean.gradientColors = textinfo.getGradient();
                textInfoBean.hasStroke = textinfo.isDrawout();
                textInfoBean.old_text_color_index = textinfo.getPaintColorIndex();
                textInfoBean.typeFaceName = textinfo.getTypefacename();
                textInfoBean.old_bg_color_index = textinfo.getBgColorIndex();
                textInfoBean.old_bg_bit_index = textinfo.getBcitpos();
                textInfoBean.bgAlpha = textinfo.getBcalpha();
                textInfoBean.textAlpha = textinfo.getalpha();
                throw null;
            }
            Logger.info(sticker.isIstextImage());
            if (sticker.isIstextImage()) {
                stickerView = new GifStickerView(sticker, this.stickerCanvas.getWidth(), this.stickerCanvas.getHeight());
                stickerView.label = "text_sticker";
                // Without a saved path the view is created with no bitmap.
                if (sticker.getTextInfoBean() != null && !TextUtils.isEmpty(sticker.getTextInfoBean().saveLocalPath)) {
                    Bitmap decodeFile = BitmapFactory.decodeFile(sticker.getTextInfoBean().saveLocalPath);
                    Logger.info("viSticker.getTextInfoBean().saveLocalPath = " + sticker.getTextInfoBean().saveLocalPath);
                    Logger.info("viSticker.getTextInfoBean().textName = " + sticker.getTextInfoBean().textName);
                    // Unless skipSave is true, the decoded bitmap is written again under its text
                    // name and saveLocalPath is replaced with the returned path.
                    if (!skipSave) {
                        sticker.getTextInfoBean().saveLocalPath = AppUtils.saveTextStickerBitmap(decodeFile,
                                sticker.getTextInfoBean().textName, sticker.getTextInfoBean().textName);
                    }
                    stickerView.setBitmap(decodeFile);
                }
                stickerView.listener = this.stickerCallback;
            } else {
                ArrayList<String> arrayList = new ArrayList<>();
                for (int i = 0; i < sticker.getUrilist().size(); i++) {
                    arrayList.add(((Easyuri) sticker.getUrilist().get(i)).getUri());
                }
                stickerView = new FrameAnimSticker(sticker, this.stickerCanvas.getWidth());
                stickerView.setFrames(arrayList);
                stickerView.sticker = sticker;
                stickerView.applyAnimation(sticker.getAnimalpos());
            }
        }
        // A matrix without stored values keeps the MatrixHolder default. Stored arrays are passed
        // to Matrix.setValues, which needs at least 9 values.
        MatrixHolder holder = new MatrixHolder();
        if (sticker.getValuer() != null) {
            holder.rotateMatrix.setValues(sticker.getValuer());
        }
        if (sticker.getValues() != null) {
            holder.scaleMatrix.setValues(sticker.getValues());
        }
        if (sticker.getValuet() != null) {
            holder.translateMatrix.setValues(sticker.getValuet());
        }
        StickerItem stickerItem = new StickerItem(stickerView);
        stickerItem.transform = holder;
        holder.scaleMatrix.getValues(new float[9]);
        this.stickerCanvas.stickerController.stickerLayer.addSticker(stickerItem);
        this.progressBar2.addSticker(sticker, false);
    }

    /** Moves an element's start to the boundary of its clip, or of the clip before it, without overlapping the previous element. */
    public boolean adjustStartTime(TimelineElement tle) {
        if (tle == null) {
            return false;
        }
        float currentStart = tle.getStartTime();
        // The clip is found from the start truncated to whole milliseconds; with no clip there the
        // element is not moved.
        ClipItem startItem = this.progressBar2.getClipAt((int) currentStart);
        if (startItem == null) {
            return false;
        }
        int startTime = startItem.viData.getStarttime();
        float desiredStart = startTime;
        // A start strictly inside its clip snaps back to that clip's start. A start already on the
        // boundary moves to the previous clip's start, or to 0 at the first clip.
        if (!(currentStart > desiredStart)) {
            int indexOf;
            if (startTime != 0 && (indexOf = this.progressBar2.getList().indexOf(startItem)) != 0) {
                int quantity;
                if (tle instanceof OverlayItem) {
                    quantity = this.progressBar2.getListeffect().size();
                } else if (!(tle instanceof StickerClip)) {
                    quantity = 0;
                } else {
                    quantity = this.progressBar2.getListstickers().size();
                }
                int previousStart = ((ClipItem) this.progressBar2.getList().get(indexOf - 1)).viData.getStarttime();
                TimeSpan timeSpan;
                // The previous-element limit applies unless this is the only element of its kind.
                // A count of 0, used for other element types, still applies the limit. If the
                // previous element ends after the earlier clip's start, the start stops there and
                // a blocked toast is shown.
                if (quantity != 1 && (timeSpan = tle.getPrevious()) != null) {
                    desiredStart = previousStart;
                    if (timeSpan.getStopTime() > desiredStart) {
                        desiredStart = timeSpan.getStopTime();
                        MediaUtils.showToast(this.getText(R.string.blocked).toString());
                    }
                } else {
                    desiredStart = previousStart;
                }
            } else {
                desiredStart = 0.0f;
            }
        } else {
            TimeSpan timeSpan = tle.getPrevious();
            if (timeSpan != null && timeSpan.getStopTime() > desiredStart) {
                desiredStart = timeSpan.getStopTime();
                MediaUtils.showToast(this.getText(R.string.blocked).toString());
            }
        }
        // The playhead lands 100 ms after the new start rather than on the boundary. For example,
        // a start of 4000 puts the playhead at 4100.
        this.progressBar2.setShowtime((int) desiredStart + 100);
        // An element already at its target is left unchanged. Reaching 0 tells the user they are
        // at the beginning.
        if (currentStart == desiredStart) {
            if (desiredStart == 0.0f) {
                MediaUtils.showToast(this.getString(R.string.beginning));
            }
            return false;
        }
        tle.setStartTime(desiredStart);
        return true;
    }

    /** Moves an element's stop to the boundary of its clip, or of the clip after it, without overlapping the next element. */
    public boolean adjustStopTime(TimelineElement tle) {
        if (tle == null) {
            return false;
        }
        float currentStop = tle.getStopTime();
        // The clip is found from the stop truncated to whole milliseconds; with no clip there
        // nothing changes and false is returned.
        ClipItem endItem = this.progressBar2.getClipAt((int) currentStop);
        if (endItem != null) {
            int stopTime = endItem.viData.getStoptime();
            float desiredStop = stopTime;
            TimeSpan timeSpan;
            // A stop strictly before its clip's end snaps forward to that end, limited by the next
            // element's start. A stop already at the end moves on to the next clip's end.
            if (!(currentStop < desiredStop)) {
                int indexOf;
                if (stopTime != AdjustProgressBar.totalDuration
                        && (indexOf = this.progressBar2.getList().indexOf(endItem)) != this.progressBar2.getList().size() - 1) {
                    int quantity;
                    if (tle instanceof OverlayItem) {
                        quantity = this.progressBar2.getListeffect().size();
                    } else if (!(tle instanceof StickerClip)) {
                        quantity = 0;
                    } else {
                        quantity = this.progressBar2.getListstickers().size();
                    }
                    int nextIndex = indexOf + 1;
                    int nextStop = ((ClipItem) this.progressBar2.getList().get(nextIndex)).viData.getStoptime();
                    // The next-element check is skipped in two cases: when this is the only
                    // element of its kind, or when the next clip is the last one. In those cases
                    // the stop goes straight to the next clip's end.
                    if (quantity != 1 && nextIndex != this.progressBar2.getList().size() - 1 && (timeSpan = tle.getNext()) != null) {
                        desiredStop = nextStop;
                        if (timeSpan.getStartTime() < desiredStop) {
                            desiredStop = timeSpan.getStartTime();
                            MediaUtils.showToast(this.getText(R.string.blocked).toString());
                        }
                    } else {
                        desiredStop = nextStop;
                    }
                } else {
                    // Zero is a marker meaning there is no later clip to move to, either because
                    // this clip ends at the total duration or because it is the last clip. It is
                    // never stored: the code below turns it into the total duration and leaves the
                    // element unchanged.
                    desiredStop = 0.0f;
                }
            } else {
                timeSpan = tle.getNext();
                if (timeSpan != null && timeSpan.getStartTime() < desiredStop) {
                    desiredStop = timeSpan.getStartTime();
                    MediaUtils.showToast(this.getText(R.string.blocked).toString());
                }
            }
            if (currentStop != desiredStop && desiredStop != 0.0f) {
                tle.setStopTime(desiredStop);
                this.progressBar2.setShowtime((int) desiredStop + 100);
                return true;
            }
            // When the marker is seen or the stop is already at its target, the element keeps its
            // stop. The playhead then goes exactly to the target, without the 100 ms offset used
            // after a real move.
            if (desiredStop == 0.0f) {
                desiredStop = AdjustProgressBar.totalDuration;
            }
            if (desiredStop == AdjustProgressBar.totalDuration) {
                MediaUtils.showToast(this.getString(R.string.end));
            }
            this.progressBar2.setShowtime((int) desiredStop);
        }
        return false;
    }

    /** Saves a history entry and drops the entries after the current history position. */
    public void saveHistory(int type, String json, String lastJson, int messageRes) {
        // Nothing is recorded while the history list is null.
        if (this.historyList != null) {
            // An empty previous state falls back to the last stored value under "Save_history"
            // plus the type, or "" when none exists.
            String previousJson = TextUtils.isEmpty(lastJson) ? this.mmkv.getString("Save_history" + type, "") : lastJson;
            HistoryInfo historyInfo = new HistoryInfo();
            historyInfo.type = type;
            String firstKey = historyInfo.firstKey;
            // Each write is committed on its own, so both states are stored before the entry joins
            // the list.
            HistoryInfo.mmkv.putString(firstKey, json);
            HistoryInfo.mmkv.commit();
            String secondKey = historyInfo.secondKey;
            HistoryInfo.mmkv.putString(secondKey, previousJson);
            HistoryInfo.mmkv.commit();
            historyInfo.messageRes = messageRes;
            // After an undo the index is behind the end. Entries from that index on are dropped
            // along with their stored keys. For example, with 5 entries and index 3, entries 4 and
            // 3 are removed and 3 remain. The loop runs from the end so removals do not shift the
            // indices still to visit.
            if (this.historyIndex != this.historyList.size()) {
                for (int i = this.historyList.size() - 1; i >= this.historyIndex; --i) {
                    HistoryInfo remove = this.historyList.remove(i);
                    AppUtils.kv.remove(remove.firstKey);
                    AppUtils.kv.remove(remove.secondKey);
                }
            }
            this.historyList.add(historyInfo);
            // The index ends up one past the newest entry, which is the state the check above
            // treats as nothing to drop.
            this.historyIndex = this.historyList.size();
            this.updateHistoryButtons();
            this.notifyHistorySaved(type, json);
        }
    }

    /** Inserts the media picked in the gallery into the timeline at the current position. */
    public final void addPictures() {
        // The flag is cleared first so the early return below also leaves it cleared.
        this.busy = false;
        if (this.videoInfo == null || this.dataList2 == null || this.dataList2.size() == 0) {
            this.resetAddState();
            this.showError();
            return;
        }
        if (this.dataList != null) {
            this.dataList.clear();
        }
        // The snapshot is taken before any change so recordAction can store the state to return
        // to.
        String snapshot = this.saveProjectJson();
        int insertIndex;
        int lastEndTime;
        // A playhead within the first 2 ms inserts at index 0 with start time 0.
        if (this.progressBar2.getShowtime() > 2) {
            lastEndTime = (insertIndex = 0);
            for (Vibase picture : this.dataList2) {
                if (this.progressBar2.getShowtime() >= picture.getStarttime() && this.progressBar2.getShowtime() <= picture.getStoptime()) {
                    int showtime = this.progressBar2.getShowtime();
                    int starttime = picture.getStarttime();
                    // The midpoint decides which side of a picture the new items go on. For a
                    // picture spanning 4000–8000 the midpoint is 6000. A playhead at 5000 does not
                    // count that picture, while one at 7000 does. A picture holding the playhead
                    // never sets lastEndTime.
                    if (showtime < (picture.getStoptime() + starttime) / 2) {
                        continue;
                    }
                } else {
                    lastEndTime = picture.getStoptime();
                }
                ++insertIndex;
            }
        }
        else {
            lastEndTime = (insertIndex = 0);
        }
        this.dataList2.get(this.dataList2.size() - 1).setTransitions(-1);
        float selectedWidth = BaseSticker.screenWidth;
        float selectedHeight = BaseSticker.screenHeight;
        ArrayList<ClipItem> pictureClips = new ArrayList<ClipItem>();
        Logger.info(ScaleRatioView.getSelpos());
        float aspectRatio = selectedWidth / selectedHeight;
        // The loop stops at the shortest of the selection and the two URI arrays, so surplus
        // selections are not added.
        for (int i = 0; i < GalleryActivity.selectedMedia.size() && SelectedImages.uris.length > i && SelectedImages.secondUris.length > i; ++i) {
            ViData data = new ViData();
            data.setUri(SelectedImages.uris[i]);
            data.setUri2(SelectedImages.secondUris[i]);
            data.setLocaluri(GalleryActivity.selectedMedia.get(i).path);
            data.setType(1);
            data.setShowcenterx((int) selectedWidth / 2);
            data.setShowcentery((int) selectedHeight / 2);
            data.setBitscale(SelectedImages.scales[i]);
            data.setImagerotate(SelectedImages.rotations[i]);
            Logger.info(SelectedImages.scales[i] + "  " + aspectRatio);
            // A scale at or above the screen ratio fits the width; otherwise the height is fitted.
            // For a 1080x1920 screen the ratio is 0.5625, so a scale of 1.0 gives width 1080 and
            // height 0.5625 / 1.0 * 1920 = 1080. A scale of 0 leaves the show size unset.
            if (SelectedImages.scales[i] != 0.0f) {
                if (SelectedImages.scales[i] >= aspectRatio) {
                    data.setShowwidth(selectedWidth);
                    data.setShowheight(aspectRatio / SelectedImages.scales[i] * selectedHeight);
                }
                else {
                    data.setShowheight(selectedHeight);
                    data.setShowwidth(SelectedImages.scales[i] / aspectRatio * selectedWidth);
                }
            }
            data.setposinfo();
            // Images get a fixed 4000 ms. Videos get their trimmed length: a 2000–7000 trim at
            // lastEndTime 10000 spans 10000–15000.
            if (GalleryActivity.selectedMedia.get(i).isImage) {
                data.setStarttime(lastEndTime);
                data.setStoptime(lastEndTime + 4000);
            }
            else {
                int startVideo = GalleryActivity.selectedMedia.get(i).startTime;
                int stopVideo = (int) GalleryActivity.selectedMedia.get(i).endTime;
                data.setStarttime(lastEndTime);
                data.setStoptime(stopVideo - startVideo + lastEndTime);
                data.setStartvideotime(startVideo);
                data.setStopvideotime(stopVideo);
                data.setStartvideotimefinal(startVideo);
                data.setStopvideotimefinal(stopVideo);
                data.setIsvideo(1);
                data.setVideotag(GalleryActivity.selectedMedia.get(i).tag);
                data.setVideoduration(GalleryActivity.selectedMedia.get(i).duration);
            }
            this.dataList.add(data);
            ClipItem clipItem = new ClipItem();
            clipItem.bind(data);
            pictureClips.add(clipItem);
            this.addDiySticker(data);
        }
        if (this.dataList != null && this.dataList.size() > 0) {
            this.dataList2.addAll(insertIndex, this.dataList);
            AdjustProgressBar progressBar = this.progressBar2;
            progressBar.picList.addAll(insertIndex, pictureClips);
            progressBar.clampItems(0.0f);
            progressBar.postInvalidate();
            this.videoInfo.setDatalist(this.dataList2);
            // The playhead is placed 50 ms into the first inserted item, or at 0 when that item
            // starts at 0.
            this.progressBar2.setShowtime((this.dataList.get(0).getStarttime() == 0) ? 0 : (this.dataList.get(0).getStarttime() + 50));
            this.seekPreview(this.progressBar2.getShowtime(), false);
            this.addedCount += GalleryActivity.selectedMedia.size();
            this.recordAction(snapshot, R.string.his_picadd);
        }
        this.resetAddState();
    }

    public VideoSticker addDiySticker(ViData viData) {
        // Pictures with a zero scale get no sticker and this returns null.
        if (viData != null && viData.getBitscale() != 0.0f) {
            VideoSticker sticker = new VideoSticker(viData);
            sticker.listener = this.stickerCallback;
            sticker.label = "fordiy";
            Matrix rotateMatrix = new Matrix();
            Matrix translateMatrix = new Matrix();
            Matrix scaleMatrix = new Matrix();
            // The scale maps the longer stored side onto the longer shown side. For example, show
            // 1080x1080 and pos 540x960 gives 1080 / 960 = 1.125.
            float scale = Math.max(viData.getShowwidth(), viData.getShowheight()) / Math.max(viData.getPoswidth(), viData.getPosheight());
            // The translation centres the stored box on the screen, then shifts it by the gap
            // between the stored centre and the show centre.
            translateMatrix.postTranslate((BaseSticker.screenWidth - viData.getPoswidth()) / 2.0f - (viData.getPoscx() - viData.getShowcenterx()),
                    (BaseSticker.screenHeight - viData.getPosheight()) / 2.0f - (viData.getPoscy() - viData.getShowcentery()));
            rotateMatrix.postRotate(viData.getRotate());
            scaleMatrix.postScale(scale, scale);
            // The canvas is looked up here when this runs before the field has been set.
            if (this.stickerCanvas == null) {
                this.stickerCanvas = (MyStickerCanvasView) this.findViewById(R.id.stickerview);
            }
            this.stickerCanvas.addSticker(sticker, rotateMatrix, translateMatrix, scaleMatrix);
            return sticker;
        }
        return null;
    }

    /** Apply the current picture background to all pictures. */
    public void applyPicBackground() {
        ViData showtimepic = this.progressBar2.getshowtimepic();
        if (showtimepic != null) {
            int blur = showtimepic.getBlur();
            int bgpos = showtimepic.getBgpos();
            int bgimgpos = showtimepic.getBgimgpos();
            int bgtgpos = showtimepic.getBgtgpos();
            int bgholidaypos = showtimepic.getBgholidaypos();
            int backcolor = showtimepic.getBackcolor();
            String backfilename = showtimepic.getBackfilename();
            for (int i = 0; i < this.dataList2.size(); ++i) {
                ViData viData = this.dataList2.get(i);
                if (viData != showtimepic) {
                    // When the source uses blur, pictures whose URI starts with "#" keep their own
                    // background.
                    if (blur != -1 && viData.getUri().startsWith("#")) {
                        continue;
                    }
                    // The extra chosen-picture fields are passed only when the source uses a
                    // user-picked background.
                    if (showtimepic.isUserPicBg()) {
                        viData.setbginfo(blur, bgpos, bgimgpos, bgtgpos, bgholidaypos, backfilename, backcolor, showtimepic.isChoosePic(), showtimepic.getChoosePicName(), showtimepic.isUserPicBg());
                    }
                    else {
                        viData.setbginfo(blur, bgpos, bgimgpos, bgtgpos, bgholidaypos, backfilename, backcolor);
                    }
                }
            }
            // The event label names the first option that is set, in the order blur, color, image,
            // holiday, thanksgiving. It stays empty when none is set.
            String str = "";
            if (showtimepic.getBlur() != -1) {
                str = new StringBuilder().append("blur").append(showtimepic.getBlur()).toString();
            }
            else if (showtimepic.getBgpos() != -1) {
                str = new StringBuilder().append("color").append(showtimepic.getBgpos()).toString();
            }
            else if (showtimepic.getBgimgpos() != -1) {
                str = new StringBuilder().append("img").append(showtimepic.getBgimgpos()).toString();
            }
            else if (showtimepic.getBgholidaypos() != -1) {
                str = new StringBuilder().append("holiady").append(showtimepic.getBgholidaypos()).toString();
            }
            else if (showtimepic.getBgtgpos() != -1) {
                str = new StringBuilder().append("thanksgiving").append(showtimepic.getBgtgpos()).toString();
            }
            MediaUtils.logEvent("VideoMakerActivity", "piceditbcall", str);
            CrashLogWriter.writeAsync("piceditbcall" + str);
            this.videoInfo.setDatalist(this.dataList2);
            this.seekPreview(this.progressBar2.getShowtime(), false);
            this.recordEdit(1, AppUtils.HistoryUtil.serialize(this.dataList2), R.string.his_toall);
        }
    }

    public void onStickerReleased(StickerItem v) {
        Logger.info(this.stickerMoved);
        this.progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoMakerActivity.this.centerLineView.setVisibility(View.GONE);
            }
        }, 100L);
        // With no sticker passed in, the canvas's current sticker is used; if there is none,
        // nothing else happens.
        if (v == null) {
            v = this.stickerCanvas.getStickerRenderable();
        }
        if (v == null) {
            return;
        }
        // Only "fordiy" stickers write their position back into the picture data and record a
        // history entry. The others have their matrix handled by StickerMatrixRunnable after 100
        // ms.
        if (!v.sticker.getLabel().equals("fordiy")) {
            this.progressHandler.postDelayed(new StickerMatrixRunnable(this, v), 100L);
            return;
        }
        Logger.info("is Sticker.diy");
        ((VideoSticker) v.sticker).applyToData();
        this.saveHistory(1, AppUtils.HistoryUtil.serialize(this.dataList2), this.lastJson, R.string.his_Drag);
    }

    /** True when more than a second is left and no effect lies at the current position. */
    public boolean canAddSticker() {
        // More than 1000 ms must remain: with a total of 10000 and the playhead at 9200, only 800
        // remain, so this returns false.
        int remaining = AdjustProgressBar.totalDuration - this.progressBar2.getShowtime();
        if (remaining > 1000) {
            AdjustProgressBar progressBar = this.progressBar2;
            ArrayList<OverlayItem> list = progressBar.effectList;
            if (list != null && list.size() > 0) {
                for (OverlayItem effect : progressBar.effectList) {
                    // The playhead blocks a new sticker when it is within 20 ms of any effect's
                    // span.
                    if (progressBar.showTime + 20 >= effect.getStartTime() && progressBar.showTime - 20 <= effect.getStopTime()) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }
}
