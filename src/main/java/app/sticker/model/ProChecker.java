/*
 * Builds and caches, in a static list, the sticker banner list: two fixed entries, then entries
 * from BaseActivity.banners chosen by a comma-separated preference, then a settings entry once the
 * list has grown past five. getBanners builds the list on its first call. isSettingLast reads the
 * list and assumes it is already built and non-empty.
 */
package app.sticker.model;

import android.content.Context;

import app.activity.BaseActivity;
import app.video.maker.core.util.AppUtils;
import app.sticker.anim.PreferenceHelper;

import com.talmelor.vdmaker.R;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.NewBannerBean;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.newbanner.Banner;
import com.talmelor.vdmaker.slideshow.baselibs.videoinfo.newbanner.BaseRes;

import java.util.ArrayList;
import java.util.List;

public class ProChecker {

    public static List<Banner> banners;

    public static void initBanners() {
        banners = new ArrayList<>();
        //
        NewBannerBean newBannerBean1 = new NewBannerBean();
        newBannerBean1.setGroup("sticker");
        newBannerBean1.setIcon("111");
        newBannerBean1.setBgIcon(R.drawable.ic_add_image);

        addBanner(newBannerBean1);
        //
        NewBannerBean newBannerBean2 = new NewBannerBean();
        newBannerBean2.setGroup("sticker");
        newBannerBean2.setIcon("ivideo");
        newBannerBean2.setLocal(true);
        newBannerBean2.setNumber(24);
        newBannerBean2.setOnline(false);
        newBannerBean2.setGif(true);
        newBannerBean2.setJiange(100);
        newBannerBean2.setBgIcon(R.drawable.sticker_ivideo);

        addBanner(newBannerBean2);

        final String icons = (String) PreferenceHelper.getPreference(AppUtils.appContext, "Sort", "Sort_Sticker", "");
        String[] strings = icons.split(",");

        // Each matching banner is inserted at index 2, so later preference entries end up before
        // earlier ones: a preference listing a then b gives fixed, fixed, b, a. Duplicate icons in
        // BaseActivity.banners are each inserted.
        for (int i = 0; i < strings.length; i++) {
            for (int i1 = 0; i1 < BaseActivity.banners.size(); i1++) {
                if (BaseActivity.banners.get(i1).getIcon().equals(strings[i])) {
                    NewBannerBean bannerBean = BaseActivity.banners.get(i1);
                    Banner banner = createBanner(
                            AppUtils.appContext,
                            "",
                            "", bannerBean);
                    banners.add(2, banner);
                }
            }
        }
        // The settings entry is appended only when more than five banners exist, so with three or
        // fewer preferred entries the list ends without it.
        if (banners.size() > 5) {
            NewBannerBean settingBean = new NewBannerBean();
            settingBean.setGroup("sticker");
            settingBean.setIcon("setting");
            addBanner(settingBean);
        }

    }

    public static void addBanner(NewBannerBean newBannerBean1) {
        Banner banner1 = createBanner(
                AppUtils.appContext,
                "",
                "",

                newBannerBean1);

        banners.add(banner1);

    }

    /**
     * Both the icon and asset file names are set from resPath, assetPath becomes the banner name,
     * and both types are BaseRes.BannerType.ASSERT.
     */
    public static Banner createBanner(Context context, String assetPath, String resPath, NewBannerBean newBannerBean) {
        Banner banner = new Banner();
        banner.setContext(context);
        BaseRes.BannerType locationType = BaseRes.BannerType.ASSERT;
        banner.setIconType(locationType);
        banner.setImageType(locationType);
        banner.setIconFileName(resPath);
        banner.setAssetFileName(resPath);
        banner.setName(assetPath);
        banner.setBanner(newBannerBean);
        return banner;
    }

    public static List<Banner> getBanners() {
        if (banners == null) {
            initBanners();
        }
        return banners;
    }

    public static boolean isSettingLast(){
        // Throws if banners has not been built or is empty.
        return banners.get(banners.size() - 1).getBanner().getIcon().equals("setting");
    }
}
