/*
 * Static helpers for a media-picking editor: queryMedia reads images and videos from MediaStore
 * and merges them newest first, groupByBucket splits that result by bucket id, and listAlbums
 * turns the buckets into album entries headed by an "all" entry. The rest resolve content and
 * document URIs to file paths, filter storage permissions by API level, and show toasts and log
 * analytics events through lazily created shared instances. The remaining helpers keep an
 * in-memory path map, build a fixed animation list and unzip archives into a directory. All state
 * lives in static fields and is created on first use, and AppUtils.context must be set before the
 * toast and analytics helpers do anything.
 */
package app.editor.text;

import pub.devrel.easypermissions.EasyPermissions;
import app.video.maker.core.util.AppUtils;
import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talmelor.vdmaker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.log.Logger;
import app.media.item.EffectState;
import app.media.item.NamedItem;
import app.media.item.TrimState;

public class MediaUtils
{
	/**
	 * Cache filled once by getAnimations and returned on every later call.
	 */
	public static ArrayList<EffectState>	animations;
	/**
	 * One Toast is reused by both toast helpers, so a new message replaces the text of the one
	 * already showing.
	 */
	public static Toast					toast;
	/**
	 * Created by the first putMapping call with a non-empty key and value; it stays null until
	 * then, and the lookups treat null as empty.
	 */
	public static HashMap<String, String>	pathMap;
	/**
	 * Created lazily by logEvent and reset to null after an OutOfMemoryError so that the next call
	 * retries.
	 */
	public static FirebaseAnalytics		analytics;
	
	/**
	 * Builds the album list from groupByBucket: one NamedItem per bucket holding the first item's
	 * title and path and the bucket's item count. For buckets of 3 and 2 items the result is the
	 * "all" entry with count 5, followed by the two sorted albums. Any exception yields an empty
	 * list, not null.
	 */
	public static List<NamedItem> listAlbums(Context context) {
		try {
		    HashMap<String, ArrayList<TrimState>> groupedMedias = MediaUtils.groupByBucket(context);
		    List<NamedItem> albumNames = new ArrayList<>();
		    int size = 0;
		    if (groupedMedias != null) {
		        for (Map.Entry<String, ArrayList<TrimState>> next : groupedMedias.entrySet()) {
		            String str = next.getKey();
		            ArrayList<TrimState> medias = groupedMedias.get(str);
		            if (medias != null) {
                        // Each list in the map got its first element when it was created, so
                        // get(0) always has an item.
                        NamedItem album = new NamedItem(medias.get(0).title, medias.size(), medias.get(0).path);

                        albumNames.add(album);
                        size += medias.size();
                    }
		        }
		    }
		    // Ordering comes from NamedItem's own compareTo; the "all" entry is inserted
		    // afterwards so that it stays at index 0.
		    Collections.sort(albumNames);
		    String imgPath = null;
		    if (albumNames.size() > 0) {
		        imgPath = albumNames.get(0).label;
		    }
		    // When there are no albums, the "all" entry is still added, with count 0 and a null
		    // image.
		    NamedItem all = new NamedItem("all", size, imgPath);
		    albumNames.add(0, all);
		    return albumNames;
		} catch (Exception e3) {
		    e3.printStackTrace();
		    return new ArrayList<>();
		}
	}
	
	/**
	 * Builds the list of animation entries on the first call and returns the same list after that.
	 * Each entry holds an id, a resource and a file name, and some also pass the extra true
	 * argument; the first entry has id -1 and uses the ic_none drawable.
	 */
	public static ArrayList<EffectState> getAnimations() {
		if (animations == null) {
		    if (animations == null) {
		        animations = new ArrayList<>();
		        // List order is display order; the ids are not sequential, so code must not use
		        // the list index in place of the id.
		        animations.add(new EffectState(-1, R.drawable.ic_none, "R.drawable.traniv_none"));
		        animations.add(new EffectState(1, R.raw.pic_animation_01,"pic_animation_01.webp"));
		        animations.add(new EffectState(16, R.raw.pic_animation_02,true,"pic_animation_02.webp"));
		        animations.add(new EffectState(2, R.raw.pic_animation_03,"pic_animation_03.webp"));
		        animations.add(new EffectState(10, R.raw.pic_animation_04,true,"pic_animation_04.webp"));
		        animations.add(new EffectState(3, R.raw.pic_animation_05,"pic_animation_05.webp"));
		        animations.add(new EffectState(19, R.raw.pic_animation_06,true,"pic_animation_06.webp"));
		        animations.add(new EffectState(9, R.raw.pic_animation_07,"pic_animation_07.webp"));
		        animations.add(new EffectState(11, R.raw.pic_animation_08,true,"pic_animation_08.webp"));
		        animations.add(new EffectState(5, R.raw.pic_animation_09,"pic_animation_09.webp"));
		        animations.add(new EffectState(12, R.raw.pic_animation_10,true,"pic_animation_10.webp"));
		        animations.add(new EffectState(6, R.raw.pic_animation_11,"pic_animation_11.webp"));
		        animations.add(new EffectState(22, R.raw.pic_animation_12,true,"pic_animation_12.webp"));
		        animations.add(new EffectState(7, R.raw.pic_animation_13,"pic_animation_13.webp"));
		        animations.add(new EffectState(21, R.raw.pic_animation_14,true,"pic_animation_14.webp"));
		        animations.add(new EffectState(13, R.raw.pic_animation_15,true,"pic_animation_15.webp"));
		        animations.add(new EffectState(4, R.raw.pic_animation_16,"pic_animation_16.webp"));
		        animations.add(new EffectState(24, R.raw.pic_animation_17,true,"pic_animation_17.webp"));
		        animations.add(new EffectState(18, R.raw.pic_animation_18,true,"pic_animation_18.gi"));
		        animations.add(new EffectState(23, R.raw.pic_animation_19,true,"pic_animation_19.webp"));
		        animations.add(new EffectState(14, R.raw.pic_animation_20,true,"pic_animation_20.webp"));
		        animations.add(new EffectState(17, R.raw.pic_animation_21,true,"pic_animation_21.webp"));
		        animations.add(new EffectState(8, R.raw.pic_animation_22,"pic_animation_22.webp"));
		        animations.add(new EffectState(24, R.raw.pic_animation_23,true,"pic_animation_23.webp"));
		        animations.add(new EffectState(20, R.raw.pic_animation_24,true,"pic_animation_24.webp"));
		        animations.add(new EffectState(15, R.raw.pic_animation_25,true,"pic_animation_25.webp"));
		    }
		}
		return animations;
	}
	
	/**
	 * Queries MediaStore. Mediatype 1 queries videos only, 0 queries images only, and any other
	 * value queries both. A non-empty where is ANDed in front of the built filters. It returns
	 * null when no cursor has rows, and otherwise returns a list ordered by DATE_ADDED, newest
	 * first, when both kinds are present. Every cursor it opens is closed before it returns.
	 */
	public static ArrayList<TrimState> queryMedia(String where, int mediatype, Context context) {
		Cursor[] cur;
		Cursor cursor;
		Cursor cursor1;
		Cursor cursor2;
		ArrayList<TrimState> medias = null;
		StringBuilder sb1 = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();
		ContentResolver cr = context.getContentResolver();
		
		if (mediatype == 1) {
 			Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			String[] projection={MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
			    MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID,
			    MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.WIDTH,
			    MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION};
			sb1.append(where);
			// With an empty where, the MIME filter starts the clause, so no leading AND is added.
			if (TextUtils.isEmpty(where)) {
				sb1.append("( "+MediaStore.Video.Media.MIME_TYPE+" LIKE '%video%' )"); }
			else {
				sb1.append(" AND ( "+MediaStore.Video.Media.MIME_TYPE+" LIKE '%video%' )"); }
			// Excludes paths that contain "/.", which covers hidden files and anything inside
			// hidden folders.
			sb1.append(" AND "+MediaStore.Video.Media.DATA+" NOT LIKE '%/.%' ");
			sb1.append(" AND ("+MediaStore.Video.Media.DATA+" NOT LIKE '%.dm') ");
			// DURATION is stored in milliseconds, so this drops videos of two seconds or less.
			sb1.append(" AND "+MediaStore.Video.Media.DURATION+" >2000 ");
			String selection = sb1.toString();

			cursor1=cr.query(uri, projection, selection, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
			cursor2 = null; }
			
		else if (mediatype == 0) {
 			// The image filter keeps only JPEG or PNG MIME types and drops .gif paths and hidden
 			// paths.
 			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String[] projection={MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
			    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID,
			    MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.WIDTH,
			    MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.MIME_TYPE };
			sb2.append(where);
			if (TextUtils.isEmpty(where)) {
				sb2.append("( "+MediaStore.Images.Media.MIME_TYPE+" LIKE '%image/jpeg%' or "+MediaStore.Images.Media.MIME_TYPE+" LIKE '%image/png%'  )"); }
			else {
				sb2.append(" AND ( "+MediaStore.Images.Media.MIME_TYPE+" LIKE '%image/jpeg%' or "+MediaStore.Images.Media.MIME_TYPE+" LIKE '%image/png%'  )"); }
			sb2.append(" AND ("+MediaStore.Images.Media.DATA+" NOT LIKE '%.gif') ");
			sb2.append(" AND "+MediaStore.Images.Media.DATA+" NOT LIKE '%/.%' ");
			// AND binds tighter than OR, so a row passes if its path doesn't end in .PNG, or if
			// both sides are over 300 pixels or unknown. SQLite LIKE ignores ASCII case, so
			// lower-case .png also matches.
			sb2.append(" AND ( "+MediaStore.Images.Media.DATA+" NOT LIKE '%.PNG' OR ("+MediaStore.Images.Media.WIDTH+" > 300 OR "+MediaStore.Images.Media.WIDTH+" IS NULL) AND ("+MediaStore.Images.Media.HEIGHT+" > 300 OR "+MediaStore.Images.Media.HEIGHT+" IS NULL))");
			String selection = sb2.toString();

			String sort = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

			cursor2=cr.query(uri, projection, selection, null, sort);
			cursor1 = null;
			}

		else {

 			// The combined case builds the same video and image queries as the two single-type
 			// branches.
 			Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			String[] projection={MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
			    MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID,
			    MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.WIDTH,
			    MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION};
			sb1.append(where);
			if (TextUtils.isEmpty(where)) {
				sb1.append("( "+MediaStore.Video.Media.MIME_TYPE+" LIKE '%video%' )"); }
			else {
				sb1.append(" AND ( "+MediaStore.Video.Media.MIME_TYPE+" LIKE '%video%' )"); }
			sb1.append(" AND "+MediaStore.Video.Media.DATA+" NOT LIKE '%/.%' ");
			sb1.append(" AND ("+MediaStore.Video.Media.DATA+" NOT LIKE '%.dm') ");
			sb1.append(" AND "+MediaStore.Video.Media.DURATION+" >2000 ");
			String selection1 = sb1.toString();

			String sort1 = MediaStore.Video.Media.DATE_MODIFIED + " DESC";

			cursor1=cr.query(uri, projection, selection1, null, sort1);
 			Uri uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String[] projection2={MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
			    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID,
			    MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.WIDTH,
			    MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.MIME_TYPE };
			sb2.append(where);
			if (TextUtils.isEmpty(where)) {
				sb2.append("( "+MediaStore.Images.Media.MIME_TYPE+" LIKE '%image/jpeg%' or "+MediaStore.Images.Media.MIME_TYPE+" LIKE '%image/png%'  )"); }
			else {
				sb2.append(" AND ( "+MediaStore.Images.Media.MIME_TYPE+" LIKE '%image/jpeg%' or "+MediaStore.Images.Media.MIME_TYPE+" LIKE '%image/png%'  )"); }
			sb2.append(" AND ("+MediaStore.Images.Media.DATA+" NOT LIKE '%.gif') ");
			sb2.append(" AND "+MediaStore.Images.Media.DATA+" NOT LIKE '%/.%' ");
			sb2.append(" AND ( "+MediaStore.Images.Media.DATA+" NOT LIKE '%.PNG' OR ("+MediaStore.Images.Media.WIDTH+" > 300 OR "+MediaStore.Images.Media.WIDTH+" IS NULL) AND ("+MediaStore.Images.Media.HEIGHT+" > 300 OR "+MediaStore.Images.Media.HEIGHT+" IS NULL))");
			String selection2 = sb2.toString();

			String sort2 = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

			cursor2=cr.query(uri2, projection2, selection2, null, sort2);
		}
		// Index 0 holds the image cursor and index 1 the video cursor, so below, cursor means
		// images and cursor22 means videos.
		cur=new Cursor[]{
 			cursor2,
 			cursor1};
		cursor = cur[0];
		Cursor cursor22 = cur[1];
		boolean hasImg;
		// An empty cursor is closed and set to null here, so later code only needs the hasImg and
		// hasVideo flags.
		if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
		    hasImg = true;
		    cursor.moveToFirst();
		} else {
		    if (cursor != null && !cursor.isClosed()) {
		        cursor.close();
		    }
		    hasImg = false;
		    cursor = null;
		}
		boolean hasVideo;
		if (cursor22 != null && !cursor22.isClosed() && cursor22.getCount() > 0) {
		    hasVideo = true;
		    cursor22.moveToFirst();
		} else {
		    if (cursor22 != null && !cursor22.isClosed()) {
		        cursor22.close();
		    }
		    hasVideo = false;
		    cursor22 = null;
		}
		// Each branch below leaves every row it reads appended to medias and closes its cursors.
		if (hasImg || hasVideo) {
		    medias = new ArrayList<>();
		    if (hasVideo && hasImg) {
		        boolean hasDate1 = true, hasDate2 = true;
		        // Two-way merge: each pass either drains the one cursor that still has rows or
		        // takes the single newer row of the two. The loop ends once both cursors are past
		        // the last row.
		        while (true) {
		            if (!cursor22.isAfterLast() || !cursor.isAfterLast()) { //若两个cursor都不为空cursor,至少有一个为真
		                if (cursor22.isAfterLast()) { //若视频的为空cursor
		                    do {
		                        MediaUtils.addMediaFromCursor(medias, cursor, false);
		                    } while (cursor.moveToNext());
		                } else if (cursor.isAfterLast()) {  //若图片的为空cursor
		                    do {
		                        MediaUtils.addMediaFromCursor(medias, cursor22, true);
		                    } while (cursor22.moveToNext());
		                } else {
		                    // DATE_ADDED is read as text, so it can be empty; hasDate1 and
		                    // hasDate2 never go back to true once a row lacks a date.
		                    String date1 = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
		                    String date2 = cursor22.getString(cursor22.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
		                    if (TextUtils.isEmpty(date1)) { //图片时间为空
		                        hasDate1 = false;
		                    }
		                    if (TextUtils.isEmpty(date2)) { //视频时间为空
		                        hasDate2 = false;
		                    }

		                    // With no dates on either side, the video rows are appended first and
		                    // then the image rows, and both leave the loop past the end.
		                    if (!hasDate1 && !hasDate2) {  //若图片和视频的时间都为null
		                        do {
			                        MediaUtils.addMediaFromCursor(medias, cursor22, false);
		                        } while (cursor22.moveToNext());
		                        do {
		                            MediaUtils.addMediaFromCursor(medias, cursor, false);
		                        } while (cursor.moveToNext());
		                    } else if (hasDate1 != hasDate2) { //若图片或者视频中有cursor时间为空
		                        // mCursor is the side that still has dates and is drained first;
		                        // oCursor, the dateless side, follows it.
		                        Cursor mCursor;
		                        Cursor oCursor;
		                        if (hasDate2) {
		                            mCursor = cursor22;
		                            oCursor = cursor;
		                        } else {
		                            mCursor = cursor;
		                            oCursor = cursor22;
		                        }
		                        do {
		                            MediaUtils.addMediaFromCursor(medias, mCursor, false);
		                        } while (mCursor.moveToNext());
		                        do {
		                            MediaUtils.addMediaFromCursor(medias, oCursor, false);
		                        } while (oCursor.moveToNext());
		                    } else {
		                        // Compares the numeric dates: with video 500 and image 300, sort
		                        // is true, the video row is added and only the video cursor
		                        // advances. On a tie, the image row goes first.
		                        boolean sort = Long.parseLong(date2) > Long.parseLong(date1);
		                        Cursor mCursor = sort ? cursor22 : cursor;
		                        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
		                        TrimState media = new TrimState();
		                        media.path = path;
		                        String bucketName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
		                        String album = bucketName;
		                        if (album == null || album.equals("")) {
		                            album = new File(mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA))).getParent();
		                        }
		                        media.title = album;
		                        media.index = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
		                        // A video row with an empty DURATION is skipped, though its cursor
		                        // still advances, which matches addMediaFromCursor.
		                        if (sort) {
		                            String duration = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
		                            if (!TextUtils.isEmpty(duration)) {
		                                int spanX = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
		                                int spanY = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
		                                media.width = spanX;
		                                media.height = spanY;

		                                if (duration.contains(":")) {
		                                    try {
		                                        media.setDuration(AppUtils.parseDurationMs(duration));
		                                    } catch (Exception e3) {
		                                        e3.printStackTrace();
		                                    }
		                                } else {
		                                    try {
		                                        media.setDuration(Integer.parseInt(duration));
		                                    } catch (NumberFormatException e4) {
		                                        e4.printStackTrace();
		                                    }
		                                }
		                                medias.add(media);
		                            }
		                        } else {
		                            medias.add(media);
		                        }
		                        // Advances only the cursor whose row was just used; the other
		                        // keeps its current row for the next comparison.
		                        mCursor.moveToNext();
		                    }
		                }
		            } else {
		                break; //两个都为空
		            }
		        }
		        // Both cursors are non-null and still open here, because the merge only ran when
		        // both had rows.
		        cursor22.close();
		        cursor.close();

		    } else {
		        // Only one kind has rows, so it is copied in its existing DATE_MODIFIED DESC
		        // order.
		        Cursor mCursor2 = hasVideo ? cursor22 : cursor;
		        do {
		        	MediaUtils.addMediaFromCursor(medias, mCursor2, hasVideo);
		        } while (mCursor2.moveToNext());
		        mCursor2.close();
		    }
		}
		return medias;
	}

	/**
	 * Maps a URI to a filesystem path. For media document URIs, the id "type:id" picks the image,
	 * video or audio table and the file path is looked up by _ID. For downloads, the id is
	 * appended to the public downloads URI. For external storage, only the primary volume is
	 * resolved, for example "primary:DCIM/a.jpg" gives externalDir + "/DCIM/a.jpg". Other document
	 * URIs give null, plain content URIs are queried for _data, and file URIs return their path.
	 */
	public static String getPathFromUri(Context context,Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String filePath = null;
            String wholeID = DocumentsContract.getDocumentId(uri);

            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Assumes the document id holds a colon; without one, the index 1 access throws,
                // which getRealPath catches.
                String type = wholeID.split(":")[0];
                String id = wholeID.split(":")[1];

                // where id is equal to             
                String sel = MediaStore.Images.Media._ID + "=?";

                Uri contentUri = null;
                if ("image".equals(type)) { 
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) { 
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) { 
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String[] idNum = {id};
                filePath = MediaUtils.getDataColumn(context, contentUri, sel, idNum);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Long.valueOf throws NumberFormatException for a non-numeric download id.
                Uri contentUri2 = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(wholeID).longValue());
                filePath = MediaUtils.getDataColumn(context, contentUri2, null, null);
            } else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(":");
				final String type = split[0];

			    // Non-primary volumes fall through to return filePath, which is still null.
			    if ("primary".equalsIgnoreCase(type)) {
			        return AppUtils.externalDir + "/" + split[1];
			    }
			}
            return filePath;
        }
        // Reached only for URIs that are not document URIs.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return MediaUtils.getDataColumn(context, uri, null, null);
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }	
	
	/**
	 * Queries images and videos together through queryMedia's mode 3 and groups them by bucket id.
	 * Each list keeps queryMedia's order, but the HashMap gives no order between buckets. It
	 * returns null when the query found nothing.
	 */
	public static HashMap<String, ArrayList<TrimState>> groupByBucket(Context context) {
		List<TrimState> medias = MediaUtils.queryMedia("", 3, context);
		if (medias == null) {
			return null;
		}
		HashMap<String, ArrayList<TrimState>> buckets = new HashMap<String, ArrayList<TrimState>>();
		for (int i = 0; i < medias.size(); i++) {
			TrimState media = medias.get(i);
			// The key is the numeric bucket id as a string, so two folders that share a display
			// name still form separate groups.
			String bucket = String.valueOf(media.index);
			ArrayList<TrimState> list;
			if (!buckets.containsKey(bucket)) {
				list = new ArrayList<TrimState>();
				list.add(media);
			} else {
				list = buckets.get(bucket);
				if (list != null) {
					list.add(media);
				}
			}
			// Puts the list back even when it already exists; for a new bucket, this is what
			// stores it.
			buckets.put(bucket, list);
		}
		return buckets;
	}
	
	/**
	 * Collects every file under dir. Each file of a directory is inserted at the front, while the
	 * contents of subdirectories are appended at the end, so the result is not in listing order.
	 * It returns null when dir itself can't be listed, and skips subdirectories that can't be
	 * listed.
	 */
	public static List<File> listFilesRecursively(File dir) {
		List<File> files = new ArrayList<File>();
		File[] gifDirs = dir.listFiles();
		if (gifDirs == null) return null;
		for (File gifDir : gifDirs) {
			if (gifDir.isFile()) files.add(0, gifDir);
			else { List<File> sub = listFilesRecursively(gifDir); if (sub != null) files.addAll(sub); }
		}
		return files;
	}
	
	/**
	 * Numbers 1 to 6 select verbose, debug, info, warn, error and wtf; any other value logs
	 * nothing. This scale is not the android.util.Log constants (VERBOSE is 2 there), so those
	 * constants can't be passed in unchanged.
	 */
	public static void logAtPriority(int priority, String tag, String text) {
		switch (priority) {
			case 1:
				Log.v(tag, text);
				break;
			case 2:
				Log.d(tag, text);
				break;
			case 3:
				Log.i(tag, text);
				break;
			case 4:
				Log.w(tag, text);
				break;
			case 5:
				Log.e(tag, text);
				break;
			case 6:
				Log.wtf(tag, text);
				break;
		}
	}
	
	/**
	 * Does nothing without AppUtils.context, and exceptions from the toast are caught and printed.
	 */
	public static void showShortToast(String text) {
		try {
			if (AppUtils.context != null) {
				if (toast == null) {
				    toast = Toast.makeText(AppUtils.context, text, Toast.LENGTH_SHORT);
				} else {
				    // setText keeps the duration the shared toast was created with, so a reused
				    // toast keeps its first duration.
				    toast.setText(text);
				}
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as showShortToast except for the duration of a newly created toast, and it has no
	 * exception guard.
	 */
	public static void showLongToast(String text) {
		if (AppUtils.context != null) {
			if (toast == null) {
			    toast = Toast.makeText(AppUtils.context, text, Toast.LENGTH_LONG);
			} else {
			    toast.setText(text);
			}
			toast.show();
		}
	}
	
	/**
	 * From API 30, WRITE_EXTERNAL_STORAGE is left out of the check. When it was the only
	 * permission asked for, the method returns true without asking EasyPermissions. Below API 30
	 * every permission is checked.
	 */
	public static boolean hasPermissions(Context context, String... permissions){
		if (Build.VERSION.SDK_INT >= 30) {
			List<String> tempPermissions = new ArrayList<>();
			for (String permission : permissions) {
				if(!permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
					tempPermissions.add(permission);
				}
			}
			if(tempPermissions.isEmpty()){
				return true;
			} else {
				permissions = new String[tempPermissions.size()];
				tempPermissions.toArray(permissions);
			}
		}
		return EasyPermissions.hasPermissions(context,permissions);
    }

	/**
	 * Applies the same API 30 rule as hasPermissions and returns the list to request; it can be an
	 * empty array when only WRITE_EXTERNAL_STORAGE was given.
	 */
	public static String[] filterPermissions(String... permissions){
		if (Build.VERSION.SDK_INT >= 30) {
			List<String> tempPermissions = new ArrayList<>();
			for (String permission : permissions) {
				if(!permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
					tempPermissions.add(permission);
				}
			}
			permissions = new String[tempPermissions.size()];
			tempPermissions.toArray(permissions);
		}
		return permissions;
    }

	/**
	 * Logs one analytics event with a single string parameter. The instance is created on first
	 * use from AppUtils.context. Failures are caught, so event logging never throws to the caller.
	 */
	public static void logEvent(String name, String paramName, String paramValue) {
		try {
			if (analytics == null) {
				analytics = FirebaseAnalytics.getInstance(AppUtils.context);
			}
			if (analytics != null) {
				Bundle params = new Bundle();
				params.putString(paramName, paramValue);
				analytics.logEvent(name, params);
			}
		} catch (java.lang.OutOfMemoryError e) {
			// Clearing the field makes the next call build a fresh instance.
			analytics = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes one fixed border line at debug level, the top border when top is true and the bottom
	 * border otherwise.
	 */
	public static void logBox(String tag, boolean top) {
		StringBuilder log = new StringBuilder();
		if (top) {
		    log.append("\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
		} else {
		    log.append("\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
		}
		Log.d(tag, log.toString());
	}
	
	/**
	 * Appends one TrimState built from the cursor's current row and does not move the cursor. It
	 * does nothing for a null or closed cursor.
	 */
	public static void addMediaFromCursor(ArrayList<TrimState> medias, Cursor cursor, boolean video) {
		if (cursor == null || cursor.isClosed()) {
	        return;
	    }
		TrimState media = new TrimState();
		// The data, bucket-name and bucket-id column names are shared by the image and video
		// tables, so the Images constants also read video rows.
		String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		media.path = path;
		String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
		String album = bucketName;
		// A row without a bucket name uses the parent directory of its file as the title.
		if (album == null || album.equals("")) {
		    album = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))).getParent();
		}
		media.title = album;
		media.index = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
		// Only video rows read DURATION, WIDTH and HEIGHT, so image rows keep TrimState's default
		// size.
		if (video) {
		    String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
		    // A video with an empty duration is not added at all.
		    if (TextUtils.isEmpty(duration)) {
		        return;
		    }
		    int spanX = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
		    int spanY = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
		    media.width = spanX;
		    media.height = spanY;
		    // A colon-formatted duration goes to AppUtils.parseDurationMs and a plain one is
		    // parsed as milliseconds. On a parse failure the item is still added without a
		    // duration.
		    if (duration.contains(":")) {
		        try {
		        	media.setDuration(AppUtils.parseDurationMs(duration));
		        } catch (Exception e3) {
		            e3.printStackTrace();
		        }
		    } else {
		        try {
		        	media.setDuration(Integer.parseInt(duration));
		        } catch (NumberFormatException e4) {
		            e4.printStackTrace();
		        }
		    }
		}
	    medias.add(media);
	}
	
	/**
	 * Dispatches on the scheme: content URIs go to getPathFromUri and file URIs return their path.
	 * Any exception, such as a malformed document id, gives null.
	 */
	public static String getRealPath(Context context,Uri uri) {
		try {
			String uriString = uri.getScheme();
			if ("content".equalsIgnoreCase(uriString)) {
				return MediaUtils.getPathFromUri(context,uri);
			} else if ("file".equalsIgnoreCase(uriString)) {
				return uri.getPath();
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads the _data column of the first row matching the selection and returns null when there
	 * are no rows. A null cursor from the query raises an exception that is caught, so it also
	 * gives null. The cursor is closed on both paths.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String value = null;
        Cursor cursor = null;
        String[] columns = {MediaStore.Video.Media.DATA};
        try {
            cursor = context.getContentResolver().query(uri, columns, selection, selectionArgs, null);           
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(columns[0]);
                value = cursor.getString(columnIndex);
            }
            cursor.close();
        } catch (Exception e) {
	        if(cursor!=null){
	            cursor.close();
	            cursor=null;
	        }
        }
        return value;
    }

	/**
	 * Ignores the call if either argument is null or empty; a repeated key overwrites its old
	 * value.
	 */
	public static void putMapping(String path, String value) {
		if (!(TextUtils.isEmpty(path) || TextUtils.isEmpty(value))) {
		    if (pathMap == null) {
		        pathMap = new HashMap<>();
		    }
		    pathMap.put(path, value);
		}
	}

	/**
	 * Logs the key through Logger and returns null for an empty key, a missing map or an unknown
	 * key.
	 */
	public static String getMappedPath(String key) {
		Logger.info(key);
		if (!TextUtils.isEmpty(key) && pathMap != null) {
		    return pathMap.get(key);
		}
		return null;
	}

	/**
	 * Unlike getMappedPath, this tells a stored key apart from a missing one, and it does not log.
	 */
	public static boolean hasMapping(String key) {
		if (!TextUtils.isEmpty(key) && pathMap != null) {
		    return pathMap.containsKey(key);
		}
		return false;
	}

	/**
	 * Extracts every entry of the zip file into path, creating folders as needed and overwriting
	 * existing files. I/O errors are printed and either skip the step or end the current entry. A
	 * missing archive returns without doing anything.
	 */
	public static void unzip(String zip, String path) {
		ZipInputStream inZip = null;
		try {
			inZip = new ZipInputStream(new FileInputStream(zip));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		ZipEntry zipEntry = null;
		while (true) {
			try {
				zipEntry = inZip.getNextEntry();
			} catch (IOException e) {
				e.printStackTrace();
				zipEntry = null;
			}
			// A null entry ends the archive; a read error also sets it to null, which stops
			// extraction.
			if (zipEntry == null) break;
			String szName = zipEntry.getName();

			if (zipEntry.isDirectory()) {
		
				//获取部件的文件夹名
				szName = szName.substring(0, szName.length() - 1);
				// The trailing slash has been removed from the directory name, so this builds the
				// folder path under the target directory.
				File folder = new File(path + File.separator + szName);
				// Entries whose names resolve outside the target directory, for example through
				// "../", are skipped.
				if (!isWithinDir(path, folder)) continue;
				folder.mkdirs();
			} else {
				File file = new File(path + File.separator + szName);
				if (!isWithinDir(path, file)) continue;
				// Parent folders are created first because a file entry can come before its
				// directory entry, or the archive may have no directory entry at all.
				if (!file.exists()) {
					file.getParentFile().mkdirs();
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// 获取文件的输出流
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
				// Copies the current entry in 1 KB chunks; inZip.read returns -1 at the end of the
				// entry, not the end of the archive.
				byte buffer[] = new byte[1024];
				int len;
				while (true) {
					try {
						len = inZip.read(buffer);
					} catch (IOException e) {
						e.printStackTrace();
						// Treating a read error as the end of the entry closes the output file and
						// moves on to the next entry.
						len = -1;
					}
					if (len == -1) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						break;
					}
					try {
						out.write(buffer, 0, len);
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						out.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Closed only after the loop, because the loop reads every entry from this one stream.
		try {
			inZip.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks by canonical paths whether file is dir or lies below it, so symlinks and ".." are
	 * resolved first. An IOException counts as outside.
	 */
	private static boolean isWithinDir(String dir, File file) {
		try {
			// The trailing separator keeps prefix matches to whole names: base "/data/x/" does not
			// match "/data/xy/f".
			String basePath = new File(dir + File.separator).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			String filePath = file.getCanonicalPath();
			// The second test accepts the base directory itself, whose canonical path lacks the
			// trailing separator.
			return filePath.startsWith(basePath) || (filePath + File.separator).equals(basePath);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

}
