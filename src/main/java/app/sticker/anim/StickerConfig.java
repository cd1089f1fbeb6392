/*
 * Holds the parameters for drawing a sticker: canvas width and height, a depth, point arrays, a
 * count and four style flags. Each constructor sets a different subset of these, and any field it
 * skips keeps its default. Only the last constructor fills startPoints and endPoints instead of
 * points.
 */
package app.sticker.anim;

public class StickerConfig {
	public float startPoints[];
	public float endPoints[];
	public float points[];

	/**
	 * Defaults apply to fields a constructor skips: count 5, enabled and smooth true, outlined and
	 * shadowed false.
	 */
	public int count = 5;

	public boolean enabled = true;
	public boolean outlined = false;
	public boolean smooth = true;
	public boolean shadowed = false;

	public int height;
	public int width;
	public int depth;




	/**
	 * Parameter order is width, enabled, depth, height, with depth placed before height in the
	 * other overloads.
	 */
	public StickerConfig(int canWid, boolean enable, int depth,int canHei, float[] arrayPoints){
		this.points = arrayPoints;
		this.width = canWid;
		this.enabled = enable;
		this.height = canHei;
		this.depth = depth;
	}
	public StickerConfig(int canWid, boolean enable,int depth, int canHei, float[] arrayPoints, int sCount){
		this.points = arrayPoints;
		this.width = canWid;
		this.enabled = enable;
		this.height = canHei;
		this.count = sCount;
		this.depth = depth;
	}
	public StickerConfig(int canWid, boolean enable,int depth, int canHei, float[] arrayPoints, int sCount, boolean outline){
		this.points = arrayPoints;
		this.width = canWid;
		this.enabled = enable;
		this.height = canHei;
		this.count = sCount;
		this.outlined = outline;
		this.depth = depth;
	}
	public StickerConfig(int canWid, boolean enable,int depth, int canHei, float[] arrayPoints, int sCount, boolean outline, boolean shadow){
		this.points = arrayPoints;
		this.width = canWid;
		this.enabled = enable;
		this.height = canHei;
		this.count = sCount;
		this.outlined = outline;
		this.shadowed = shadow;
		this.depth = depth;
	}

	/**
	 * Here points stays null, while the other constructors leave startPoints and endPoints null.
	 */
	public StickerConfig(int canWid, boolean enable, int depth, int canHei, float[] startPoints, float[] endPoints, int sCount, boolean outline, boolean smooth, boolean shadow){
		this.startPoints = startPoints;
		this.endPoints = endPoints;
		this.count = sCount;
		this.width = canWid;
		this.enabled = enable;
		this.height = canHei;
		this.outlined = outline;
		this.smooth = smooth;
		this.shadowed = shadow;
		this.depth =depth;
	}
}
