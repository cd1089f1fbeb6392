/*
 * Maps each position of the editor's bottom menu, 0 to 7, to the panel or edit mode it opens:
 * ratio, music, effect, background, frame, text, sticker and giphy. Each click must first pass the
 * activity's tryAcquire gate. Most branches then stop playback, hide panels through
 * setPanelVisibility, set the progress bar's selected menu and log an analytics event. After the
 * switch, the case's label goes to the crash log. The effect and frame panels are built on first
 * use and kept on the activity, so later clicks reuse them with their listeners already attached.
 * The method returns false on every path.
 */
package app.core.listeners;

import android.view.View;

import app.editor.adapter.ItemSelectListener;
import app.editor.text.MediaUtils;
import app.editor.text.CrashLogWriter;
import app.edit.panel.FrameView;
import app.cache.frame.FrameStickerRepository;
import app.ui.effect.EffectAddLayout;
import app.common.view.util.ViewUtils;
import com.talmelor.vdmaker.slideshow.activity.VideoMakerActivity;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViAudio;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.ViOverlay;

import java.util.ArrayList;

/**
 * Bottom toolbar dispatcher for the editor. Opens the panel that belongs to
 * the selected menu entry and logs the click.
 */
public final class BottomMenuListener implements ItemSelectListener {
    private final VideoMakerActivity activity;

    public BottomMenuListener(VideoMakerActivity host) {
        this.activity = host;
    }

    @Override
    public boolean onItemSelected(int position, Object payload) {
        final VideoMakerActivity host = activity;
        // A failed acquire drops the click before anything is logged.
        if (!host.tryAcquire()) {
            return false;
        }
        // Each handled case sets this label, and it is written once after the switch; unknown
        // positions return before that.
        String label = null;
        switch (position) {
            case 0:
                host.updatePlayState(false);
                // Ratio and background pass -1 here, music passes 1 and effect passes 3; the
                // frame, text, sticker and giphy cases leave the menu selection alone.
                host.progressBar2.setSelmenu(-1);
                host.setPanelVisibility(8);
                host.showEditScale();
                // Like the background case, this re-enables touch on the sticker canvas and puts
                // it into diy mode before consuming guide key 0.
                host.stickerCanvas.setStoptouch(false);
                host.stickerCanvas.setIsdiy(true);
                host.consumeGuideKey(0);
                MediaUtils.logEvent("VideoMakerActivity", "menu", "ratio");
                label = "editor-clickbottom_ratio";
                break;
            case 1:
                host.updatePlayState(false);
                host.setPanelVisibility(8);
                host.setupMusicPanel();
                ArrayList<ViAudio> audios = host.audioList;
                // A null or empty audio list makes the panel that was just set up close again
                // right away.
                if (audios == null || audios.size() == 0) {
                    host.closeMusicPanel();
                }
                host.progressBar2.setSelmenu(1);
                MediaUtils.logEvent("VideoMakerActivity", "menu", "music");
                label = "editor-clickbottom_music";
                break;
            case 2:
                host.updatePlayState(false);
                host.setPanelVisibility(8);
                // Built only once; the null check keeps the seven click handlers from being
                // attached twice.
                if (host.cropPanel == null) {
                    host.cropPanel = new EffectAddLayout(host);
                    host.cropPanel.getbackiv().setOnClickListener(new SaveClickListener(host));
                    host.cropPanel.setAddclick(new EffectAddClickListener(host));
                    host.cropPanel.getDelll().setOnClickListener(new EffectRemoveClickListener(host));
                    host.cropPanel.getSpliteffectll().setOnClickListener(new VideoMakerAdjustClickListener(host));
                    host.cropPanel.getReplaceeffectll().setOnClickListener(new VideoMakerLayoutClickListener(host));
                    host.cropPanel.getEffectToleftll().setOnClickListener(new VideoMakerEffectLeftClickListener(host));
                    host.cropPanel.getEffectToRightll().setOnClickListener(new VideoMakerEffectRightClickListener(host));
                    ViewUtils.initPanel(host.cropPanel);
                    // Delete, split, replace and the two move items start disabled when the panel
                    // is created.
                    ViewUtils.disableItem(host.cropPanel.getDelll());
                    ViewUtils.disableItem(host.cropPanel.getSpliteffectll());
                    ViewUtils.disableItem(host.cropPanel.getReplaceeffectll());
                    ViewUtils.disableItem(host.cropPanel.getEffectToRightll());
                    ViewUtils.disableItem(host.cropPanel.getEffectToleftll());
                    host.stickerContainer.addView(host.cropPanel);
                }
                // Rechecked on every click. When there is time left and a sticker can be added,
                // the add item is enabled and shown. Otherwise it is disabled and hidden, and the
                // replace item is shown in its place.
                if (host.hasEnoughTimeLeft() && host.canAddSticker()) {
                    ViewUtils.enableItem(host.cropPanel.getEditoreffectll());
                    host.cropPanel.getEditoreffectll().setVisibility(View.VISIBLE);
                    host.cropPanel.getReplaceeffectll().setVisibility(View.GONE);
                } else {
                    ViewUtils.disableItem(host.cropPanel.getEditoreffectll());
                    host.cropPanel.getEditoreffectll().setVisibility(View.GONE);
                    host.cropPanel.getReplaceeffectll().setVisibility(View.VISIBLE);
                }
                host.cropPanel.setVisibility(View.VISIBLE);
                ArrayList<ViOverlay> overlays = host.overlayList;
                // With no overlays yet and room to add one, the effect panel opens at once.
                if ((overlays == null || overlays.size() == 0) && host.canAddSticker()) {
                    host.showEffectPanel(false);
                }
                host.progressBar2.setSelmenu(3);
                MediaUtils.logEvent("VideoMakerActivity", "menu", "effect");
                label = "editor-clickbottom_effect";
                break;
            case 3:
                host.updatePlayState(false);
                host.progressBar2.setSelmenu(-1);
                host.setPanelVisibility(8);
                host.initBackgroundPanel();
                host.stickerCanvas.setStoptouch(false);
                host.stickerCanvas.setIsdiy(true);
                host.consumeGuideKey(0);
                MediaUtils.logEvent("VideoMakerActivity", "menu", "background");
                label = "editor-clickbottom_background";
                break;
            case 4:
                // Created once and added to rootLayout2. Unlike the other cases, it is built
                // before playback is stopped.
                if (host.filterPanel == null) {
                    host.filterPanel = new FrameView(host);
                    host.filterPanel.getNoneiv().setOnClickListener(new FrameNoneClickListener(host));
                    host.filterPanel.setClick(new FramePickListener(host));
                    host.filterPanel.getSureiv().setOnClickListener(new BackSaveClickListener(host));
                    host.rootLayout2.addView(host.filterPanel);
                }
                host.updatePlayState(false);
                host.setPanelVisibility(8);
                // Without videoInfo, the adapter keeps whatever selection it had.
                if (host.videoInfo != null) {
                    // A tag other than -1 is matched against each repository frame's index field.
                    // If tag 7 sits at list position 2, position 2 is selected; an unmatched tag
                    // selects -1.
                    if (host.videoInfo.getFramertag() != -1) {
                        // Look up the list position of the frame with this tag; -1 if none matches.
                        int frameIndex = -1;
                        FrameStickerRepository repository = FrameStickerRepository.getInstance();
                        int targetTag = host.videoInfo.getFramertag();
                        for (int idx = 0; idx < repository.frames.size(); idx++) {
                            if (repository.frames.get(idx).index == targetTag) {
                                frameIndex = idx;
                                break;
                            }
                        }
                        host.filterPanel.getAdapter().selectItem(frameIndex);
                    } else {
                        // With tag -1, the stored frame position is used directly as the adapter
                        // position.
                        host.filterPanel.getAdapter().selectItem(host.videoInfo.getFramerpos());
                    }
                }
                ViewUtils.showPanel(host.filterPanel, host);
                MediaUtils.logEvent("VideoMakerActivity", "menu", "frame");
                label = "editor-clickbottom_frame";
                break;
            case 5:
                // Text, sticker and giphy all go through applyEditMode, with modes 2, 0 and 1.
                host.applyEditMode(2);
                MediaUtils.logEvent("VideoMakerActivity", "menu", "text");
                label = "editor-clickbottom_text";
                break;
            case 6:
                host.applyEditMode(0);
                MediaUtils.logEvent("VideoMakerActivity", "menu", "sticker");
                label = "editor-clickbottom_sticker";
                break;
            case 7:
                host.applyEditMode(1);
                MediaUtils.logEvent("VideoMakerActivity", "menu", "giphy");
                label = "editor-clickbottom_giphy";
                break;
            default:
                return false;
        }
        // Only reached by the eight handled cases.
        CrashLogWriter.writeAsync(label);
        // Returns false even after the click was handled.
        return false;
    }
}
