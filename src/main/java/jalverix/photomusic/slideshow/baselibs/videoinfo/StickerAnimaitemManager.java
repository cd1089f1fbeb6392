/*
 * Holds, as a lazily created singleton, a fixed table of sticker animation configs and two
 * resource-id lists for sticker and text animations. It also has static helpers that evaluate an
 * animation at a point in time and rotate a point. getvalue looks up a config, loads its settings
 * into one shared static KeyframeAnimator and reads one or two values from it. getroatevalue
 * reuses one shared static Matrix.
 */
package jalverix.photomusic.slideshow.baselibs.videoinfo;

import android.graphics.Matrix;

import app.sticker.anim.StickerConfig;
import app.sticker.anim.KeyframeAnimator;

import com.talmelor.vdmaker.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StickerAnimaitemManager {


  /**
   * Built once by init and returned directly by getLists, with no copy.
   */
  private ArrayList<StickerConfig> lists = null;
  private static StickerAnimaitemManager manager;
  /**
   * One animator is shared by every getvalue call and is reconfigured on each call, so values from
   * an earlier call are not kept.
   */
  private static KeyframeAnimator valuation;
  private static DecimalFormat decimalFormat;
  public static String split = "$";
  public static Matrix matrix;
  public ArrayList<Integer> animationstext =new ArrayList<>();
  public ArrayList<Integer> animationsticker =new ArrayList<>();

  /**
   * Looks up the list by position, whereas getvalue looks up by depth, and returns that entry's
   * width.
   */
  public static long gettime(int sticker){
    return getManager().getLists().get(sticker).width;
  }

  /**
   * A negative index is clamped to 0 before the lookup. The animator takes the given duration and
   * the config's looping, reverse and rounding flags before it is evaluated at curTime.
   */
  public static float[] getvalue(int sticker,int duration,int curTime){
    if(sticker<0){
      sticker =0;

    }
    if(valuation==null){
      valuation = new KeyframeAnimator();
    }
    if(decimalFormat ==null){
      decimalFormat = new DecimalFormat("0.00000");
    }
    StickerConfig sticker1 = getManager().gettag(sticker);
    valuation.duration = duration;
    valuation.looping = sticker1.enabled;
    valuation.reverse = sticker1.outlined;
    valuation.roundSteps = sticker1.smooth;
    // Configs with count 11 carry two keyframe tracks. The same time is evaluated on startPoints
    // and then on endPoints, giving a pair; any other count gives a single value from points.
    if(sticker1.count==11){
      valuation.setValues(sticker1.startPoints);
      float temptime = curTime;
      float x_2 =valuation.getValue(temptime);
      valuation.setValues(sticker1.endPoints);
      float y_2 =valuation.getValue(temptime);
      return new float[]{x_2,y_2};
    }
    else {
      valuation.setValues(sticker1.points);
      float tempx_y = valuation.getValue(curTime);
      return new float[]{tempx_y};
    }
  }

  /**
   * Returns the first config whose depth equals the argument. It returns null for negative input
   * and when nothing matches.
   */
  public StickerConfig gettag(int xian){
    if(xian<0){
      return null;
    }
    for (StickerConfig sticker1 : StickerAnimaitemManager.getManager().getLists()) {
      if(sticker1.depth==xian){
        return sticker1;
      }
    }
    return null;
  }

  /**
   * Returns the 1-based position of the first config with a matching depth, so a match at list
   * index 2 gives 3. It returns 0 for -1 or no match, which keeps 0 free for no animation, as in
   * the resource lists. Other negative values still scan.
   */
  public int gettagpos(int xian){
    if(xian==-1){
      return 0;
    }
    else for (int j = 0; j < StickerAnimaitemManager.getManager().getLists().size(); j++) {
      if (StickerAnimaitemManager.getManager().getLists().get(j).depth==xian) {
        return j + 1;
      }
    }
    return 0;
  }
  private StickerAnimaitemManager() {
   init();
  }

  /**
   * Creation happens under the class lock, so concurrent first calls all get the same instance.
   */
  public static StickerAnimaitemManager getManager(){
    synchronized (StickerAnimaitemManager.class) {
      if(manager == null){
        manager = new StickerAnimaitemManager();
      }
      return manager;
    }
  }


  /**
   * Rotates the point (x_roate, y_roate) by sett degrees about the pivot (x, y). An angle of 0
   * skips the matrix and returns the point as is. For example, rotating (1, 0) by 90 about (0, 0)
   * gives (0, 1).
   */
  public static float[] getroatevalue(float sett,float x,float y,float x_roate, float y_roate){
    if(sett ==0){
      return new float[]{x_roate,y_roate};
    }
    if(matrix==null){
      matrix = new Matrix();
    }
    // The shared matrix must be reset first, or rotations from earlier calls would add up.
    matrix.reset();
    matrix.postRotate(sett,x,y);
    float[] tem = {x_roate,y_roate};
    matrix.mapPoints(tem);
    return tem;
  }

  /**
   * Fills the config table and both resource lists.
   */
  private void init() {
    lists = new ArrayList<>();
    lists.add(new StickerConfig(2000, true, 0, 0, new float[]{1F, 0.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F}));
    lists.add(new StickerConfig(1000, true, 1, 10, new float[]{0.0F,-0.2F, -0.3F,-0.2F,0.0F,-0.1F,0.0F}, 10, true, true));
    lists.add(new StickerConfig(4000, true, 2, 9, new float[]{0.75F,-0.75F}, 9, true, false));
    lists.add(new StickerConfig(800, true, 3, 2, new float[]{0, 25, 32.5f,35,32.5f,25,0,-25,-32.5f,-35,-32.5f,-25, 0},4, true));
    lists.add(new StickerConfig(1200, true, 4, 3, new float[]{1.0F,1.2F,0.95F,1.08F,0.95f,1.08f,1.0F}, 4));
    lists.add(new StickerConfig(2000, true, 5, 2,new float[]{0.0F, 360.0F}, 4, true));
    lists.add(new StickerConfig(2000, true, 6, 5, new float[]{1,-1,1}, 4));
    lists.add(new StickerConfig(1500, true, 7, 11, new float[]{0.0F,0.1F, -0.075F,0.15F,-0.15F, -0.075F,-0.15F,0, -0.1F,0.1F, -0.05F,-0.1f},new float[]{0.0F,  -0.1F,-0.075F,0.15F,0.0F, 0.075F,0.15F,-0.15F, -0.1F,-0.1f, 0.05F,0.1f}, 11, true, false, true));
    lists.add(new StickerConfig(800, true, 8, 2, new float[]{0, 25, 32.5f,35,32.5f,25,0,-25,-32.5f,-35,-32.5f,-25, 0},1, true));
    // In both resource lists index 0 is the none drawable and indices 1 to 9 are the raw
    // animations, giving 10 entries each.
    animationsticker.add(R.drawable.ic_none);
    animationsticker.add(R.raw.animation_1);
    animationsticker.add(R.raw.animation_2);
    animationsticker.add(R.raw.animation_3);
    animationsticker.add(R.raw.animation_4);
    animationsticker.add(R.raw.animation_5);
    animationsticker.add(R.raw.animation_6);
    animationsticker.add(R.raw.animation_7);
    animationsticker.add(R.raw.animation_8);
    animationsticker.add(R.raw.animation_9);

    animationstext.add(R.drawable.ic_none);
    animationstext.add(R.raw.text_animation_1);
    animationstext.add(R.raw.text_animation_2);
    animationstext.add(R.raw.text_animation_3);
    animationstext.add(R.raw.text_animation_4);
    animationstext.add(R.raw.text_animation_5);
    animationstext.add(R.raw.text_animation_6);
    animationstext.add(R.raw.text_animation_7);
    animationstext.add(R.raw.text_animation_8);
    animationstext.add(R.raw.text_animation_9);



  }



  public ArrayList<StickerConfig> getLists() {
    return lists;
  }
}
