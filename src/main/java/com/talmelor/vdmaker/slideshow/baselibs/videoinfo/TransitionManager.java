/*
 * Holds a static catalog of transition entries. They are split into category lists keyed by the
 * type_* constants, plus a combined list used for id and tag lookups. initDrawbale must run first:
 * it fills the normal, split and camera lists with fixed entries and only then assigns list. Until
 * that call, list is null, and getDrawablebyid, getDrawable and getidinfo would throw
 * NullPointerException. The mark, light, 3D, wipe and cartoon lists are never filled here and stay
 * empty. getlist and getinfo read the per-category lists, and getTiltes builds banner titles for
 * the three filled categories.
 */
package com.talmelor.vdmaker.slideshow.baselibs.videoinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.talmelor.vdmaker.R;

import java.util.ArrayList;
import java.util.Random;

public class TransitionManager {
    public static ArrayList<TransitionInfo> listnormal = new ArrayList<>();
    public static ArrayList<TransitionInfo> listsplit = new ArrayList<>();//高级
    public static ArrayList<TransitionInfo> listcamera = new ArrayList<>();
    public static ArrayList<TransitionInfo> listmark = new ArrayList<>();
    public static ArrayList<TransitionInfo> listlight = new ArrayList<>();
    public static ArrayList<TransitionInfo> list3D = new ArrayList<>();
    public static ArrayList<TransitionInfo> listwipe = new ArrayList<>();
    public static ArrayList<TransitionInfo> listcartoon = new ArrayList<>();
    /**
     * Combined lookup list, null until initDrawbale runs. That null also stops a second
     * initDrawbale call from adding the entries again. It holds the normal, split and camera
     * entries in that order, 13 + 17 + 14 = 44 in all.
     */
    public static ArrayList<TransitionInfo> list=null;
    public static final int 	type_normal		=	0;	/* 普通转场*/

    public static final int 	type_split		=	1;	/* 高级转场*/
    public static final int type_camera = 2;
    public static final int type_mark = 3;
    public static final int type_light = 4;
    public static final int type_3D = 5;
    public static final int type_wipe = 6;
    public static final int type_cartoon=7;

    /**
     * Each constant sits at the index equal to its own value, so types[type_camera] is 2;
     * getTiltes relies on this when it indexes the array.
     */
    public static int[] types={type_normal,type_split,type_camera,type_mark,type_light,type_3D,type_wipe,type_cartoon};

    /**
     * Searches list by id, one entry at a time. An id of -1 skips the search and leaves i at 0, so
     * it returns the drawable of the first entry, which initDrawbale adds with id -1. Any other id
     * that is not found ends the loop with i equal to list.size(), and the method returns null.
     */
    public static Drawable getDrawablebyid(int id){
        int i=0;
        if(id!=-1) {
            for (i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == id) {
                    break;
                }
            }
            if (i >= list.size()) {
                return null;
            }
        }
        return list.get(i).getDrawable();
    }
    /**
     * Picks a uniformly random entry of the combined list and returns its id. With 44 entries
     * nextInt yields 0 to 43, and index 0 gives -1. Returns -1 while list is null. An empty list
     * makes nextInt throw IllegalArgumentException, which is caught and also ends in -1.
     */
    public static int getRandomTransition(){
        try {
            if (list != null) {
                Random random = new Random();
                int i = random.nextInt(list.size());
                return list.get(i).getId();
            } else {
                return -1;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }
    /**
     * Matches on getTag, not getId, and returns the drawable of the first entry whose tag equals
     * index, or null if none matches.
     */
    public static Drawable getDrawable(int index){
        for(int i=0;i<list.size();i++){
            if(list.get(i).getTag()==index){
                return list.get(i).getDrawable();
            }
        }
        return null;
    }
    /**
     * Returns the first entry whose id matches, or null, so a repeated id resolves to the earliest
     * one in list order.
     */
    public static TransitionInfo getidinfo(int id){
        for(int i=0;i<list.size();i++){
            TransitionInfo transitionInfo=list.get(i);
            if(transitionInfo.getId()==id){
                return transitionInfo;
            }
        }
        return null;
    }
    /**
     * index is a position within the category list, not an id. An index outside that list throws
     * IndexOutOfBoundsException, and that covers every index for the five empty categories.
     */
    public static TransitionInfo getinfo(int index, int type){
        return getlist(type).get(index);
    }
    /**
     * Any type outside 0 to 7 falls back to listnormal instead of failing.
     */
    public static ArrayList<TransitionInfo> getlist(int type){
        if (type==type_normal){
            return listnormal;
        }else if (type==type_split){
            return listsplit;
        }else if (type==type_camera){
            return listcamera;
        }else if (type==type_mark){
            return listmark;
        }else if(type==type_light){
            return listlight;
        }else if (type==type_3D){
            return list3D;
        }else if (type==type_wipe){
            return listwipe;
        }else if(type==type_cartoon){
            return listcartoon;
        }
        return listnormal;
    }
    /**
     * The order of the adds below fixes each entry's index for getinfo and its position in list.
     */
    public static void initDrawbale(Context context) {
        if (list==null){
        // Placeholder entry with id -1 and the icon drawable in both resource slots;
        // getDrawablebyid(-1) returns it because it lands at index 0 of list.
        TransitionInfo transitionInfo = new TransitionInfo(context, 0, R.drawable.icon_transition, R.drawable.icon_transition,false, -1);
        listnormal.add(transitionInfo);
        listnormal.add(new TransitionInfo(context, 0,R.drawable.icon_transition, R.raw.basic_1, false,1004));
        listnormal.add(new TransitionInfo(context, 0,R.drawable.icon_transition, R.raw.basic_2, true,1001));
        listnormal.add(new TransitionInfo(context, 0,R.drawable.icon_transition, R.raw.basic_3, false,1006));
        listnormal.add(new TransitionInfo(context, 0,R.drawable.icon_transition, R.raw.basic_4, false,0));
        listnormal.add(new TransitionInfo(context, 0,R.drawable.icon_transition, R.raw.basic_5, false,1));
        listnormal.add(new TransitionInfo(context, 0,R.drawable.icon_transition,R.raw.basic_6, false,2));
        listnormal.add(new TransitionInfo(context, 0,R.drawable.icon_transition,R.raw.basic_7, false,3));
        listnormal.add(new TransitionInfo(context, 0,R.drawable.icon_transition, R.raw.basic_8, false,4));
        listnormal.add(new TransitionInfo(context, 0,R.drawable.icon_transition,R.raw.basic_9, false,5));
        listnormal.add(new TransitionInfo(context, 0,R.drawable.icon_transition,R.raw.basic_10, false,6));
        listnormal.add(new TransitionInfo(context, 0,R.drawable.icon_transition, R.raw.basic_11, false,7));
        listnormal.add(new TransitionInfo(context, 0,R.drawable.icon_transition, R.raw.basic_12, false,8));

        listsplit.add(new TransitionInfo(context, 2,R.drawable.icon_transition,R.raw.advance_1, false,1012));
        listsplit.add(new TransitionInfo(context, 2,R.drawable.icon_transition,R.raw.advance_2, true,1002));
        listsplit.add(new TransitionInfo(context, 2,R.drawable.icon_transition,R.raw.advance_3, true,1009));
        listsplit.add(new TransitionInfo(context, 2,R.drawable.icon_transition, R.raw.advance_4, true,1003));
        listsplit.add(new TransitionInfo(context, 2,R.drawable.icon_transition,R.raw.advance_5, true,1007));
        listsplit.add(new TransitionInfo(context, 5,R.drawable.icon_transition, R.raw.advance_6, false,1011));
        listsplit.add(new TransitionInfo(context, 5,R.drawable.icon_transition,R.raw.advance_7, true,1013));
        listsplit.add(new TransitionInfo(context, 5,R.drawable.icon_transition,R.raw.advance_8, false,1005,true));
        listsplit.add(new TransitionInfo(context, 3,R.drawable.icon_transition,R.raw.advance_9, false,1220));
        listsplit.add(new TransitionInfo(context, 3,R.drawable.icon_transition,R.raw.advance_10, false,1215));
        listsplit.add(new TransitionInfo(context, 3,R.drawable.icon_transition,R.raw.advance_11, true,1218));
        listsplit.add(new TransitionInfo(context, 3,R.drawable.icon_transition,R.raw.advance_12, true,1201));
        listsplit.add(new TransitionInfo(context, 3,R.drawable.icon_transition,R.raw.advance_13,true, 1222));
        listsplit.add(new TransitionInfo(context, 3,R.drawable.icon_transition,R.raw.advance_14, true,1219));
        listsplit.add(new TransitionInfo(context, 3,R.drawable.icon_transition, R.raw.advance_15, true,1221));
        listsplit.add(new TransitionInfo(context, 5,R.drawable.icon_transition, R.raw.advance_16, true,1010));
        listsplit.add(new TransitionInfo(context, 5,R.drawable.icon_transition, R.raw.advance_17, true,1014));

        listcamera.add(new TransitionInfo(context, 3,R.drawable.icon_transition,R.raw.split_2, false,1101));
        listcamera.add(new TransitionInfo(context, 3,R.drawable.icon_transition,R.raw.split_3, false,1102));
        listcamera.add(new TransitionInfo(context, 3,R.drawable.icon_transition, R.raw.split_4, false,1103));
        listcamera.add(new TransitionInfo(context, 3,R.drawable.icon_transition,R.raw.split_5, true,1104));
        listcamera.add(new TransitionInfo(context, 3,R.drawable.icon_transition,R.raw.split_6, true,1105));
        listcamera.add(new TransitionInfo(context, 3,R.drawable.icon_transition, R.raw.split_7, true,1106));
        listcamera.add(new TransitionInfo(context, 3,R.drawable.icon_transition,R.raw.split_8, true,1107));
        listcamera.add(new TransitionInfo(context, 3,R.drawable.icon_transition,R.raw.split_9, true,1108));
        listcamera.add(new TransitionInfo(context, 3,R.drawable.icon_transition,R.raw.split_10, true,1109));
        listcamera.add(new TransitionInfo(context, 3,R.drawable.icon_transition,R.raw.split_11, true,1110));
        listcamera.add(new TransitionInfo(context, 3,R.drawable.icon_transition, R.raw.split_12, true,1112));
        listcamera.add(new TransitionInfo(context, 3,R.drawable.icon_transition, R.raw.split_13, true,1114));
        listcamera.add(new TransitionInfo(context, 3,R.drawable.icon_transition, R.raw.split_14, true,1116));
        listcamera.add(new TransitionInfo(context, 3,R.drawable.icon_transition, R.raw.split_15, true,1117));
            // list is built only after the category lists are full, and from just these three, so
            // lookups by id or tag never see the other five categories.
            list = new ArrayList<>();
            list.addAll(listnormal);
            list.addAll(listsplit);
            list.addAll(listcamera);
        }
    }

    /**
     * Built once by getTiltes; later calls return the same instance, so changes callers make to it
     * persist.
     */
    public static ArrayList<NewBannerBean> tiltes=null;
    public static ArrayList<NewBannerBean> getTiltes() {
        if(tiltes==null) {
            tiltes = new ArrayList<>();
            // One banner per filled category, in the same order the categories are appended to
            // list.
            tiltes.add(new NewBannerBean(R.string.tranbasics, -1, false,types[type_normal]));
            tiltes.add(new NewBannerBean(R.string.transport, -1, false,types[type_split]));
            tiltes.add(new NewBannerBean(R.string.his_split, -1, false,types[type_camera]));
        }
        return tiltes;
    }

}
