package com.calrora.maingame.sublayout1;

/**
 * One character slot of the farm, drawn by FarmBackView. It holds no view of its own: FarmBackView
 * reads the frame, the image and the shadow rectangles (image and shadow relative to the frame,
 * every value already multiplied by zoomRate) and calls animeLoop once per drawn frame.
 * A walking character strolls left and right around its slot, resting now and then; the shadow
 * follows it on the ground. The normal image faces left, so dirIndex 1 walks left and -1 walks
 * right with the mirrored image.
 */
public class CharacterDisplayUnit {
	private float zoomRate = 1.0f;
	
	public short eggID = -1;					//-1 : 空位
	public short characterID = -1;
	public short dirIndex = 1;					// >0 : 通常画像(左向き)	<=0 : 反転画像(右向き)
	
	public float frameOffsetX = 0f;
	public float frameOffsetY = 0f;
	public float frameSizeWidth = 0f;
	public float frameSizeHeight = 0f;
	
	public float shadowViewOriginX = 0f;
	public float shadowViewOriginY = 0f;
	public float shadowViewSizeWidth = 0f;
	public float shadowViewSizeHeight = 0f;
	
	public float imageView0OriginX = 0f;
	public float imageView0OriginY = 0f;
	public float imageView0SizeWidth = 0f;
	public float imageView0SizeHeight = 0f;
	
	private boolean moveF = false;				//歩くかどうか
	private float moveRangeX = 6f;				//枠から左右に歩ける距離
	private float moveSpeedX = 0.5f;			//1画格の移動量
	private short waitCnt = 0;					//休む残り画格数
	private short stepCnt = 0;					//歩く残り画格数
	
	/**
	 * Sets the frame and zoomRate. The shadow is a square as large as the frame whose centre sits on
	 * the character's feet, so its top is half the frame height down.
	 */
	public void init(float _x, float _y, float _width, float _height, float _zoomrate) {
		zoomRate = _zoomrate;
		
		// The range and the speed are kept in pixels. At zoomRate 2 that is 12 px each side and 1
		// px a frame, so crossing the 24 px range takes 24 frames.
		moveRangeX = 6f * zoomRate;
		moveSpeedX = 0.5f * zoomRate;
		
		frameOffsetX = _x;
		frameOffsetY = _y;
		frameSizeWidth = _width;
		frameSizeHeight = _height;
		
		imageView0OriginX = 0f;
		imageView0OriginY = 0f;
		imageView0SizeWidth = frameSizeWidth;
		imageView0SizeHeight = frameSizeHeight;
		
		shadowViewOriginX = 0f;
		// For example, a 40 px high frame puts the shadow's top 20 px down.
		shadowViewOriginY = frameSizeHeight / 2f;
		shadowViewSizeWidth = frameSizeWidth;
		shadowViewSizeHeight = frameSizeHeight;
		
		eggID = -1;
		characterID = -1;
		dirIndex = 1;
		moveF = false;
		waitCnt = 0;
		stepCnt = 0;
	}
	
	/**
	 * Puts a character (or, with egg -1, nothing) in the slot. _moveF true lets it walk: it starts
	 * at a random spot of its range, facing a random way, after a random rest. A standing character
	 * stays on the frame facing the normal way. shadowViewOriginY is left as it is, so a value set
	 * after init stays.
	 */
	public void setWithEggID(short _eggid, short _characterid, float _x, float _y, float _width, float _height, boolean _moveF) {
		eggID = _eggid;
		characterID = _characterid;
		
		frameOffsetX = _x;
		frameOffsetY = _y;
		frameSizeWidth = _width;
		frameSizeHeight = _height;
		
		imageView0SizeWidth = frameSizeWidth;
		imageView0SizeHeight = frameSizeHeight;
		imageView0OriginY = 0f;
		
		shadowViewSizeWidth = frameSizeWidth;
		shadowViewSizeHeight = frameSizeHeight;
		
		moveF = _moveF;
		if(moveF) {
			// The start x is anywhere in -moveRangeX..moveRangeX. The shadow copies it below.
			imageView0OriginX = (float)(Math.random() * 2 - 1) * moveRangeX;
			dirIndex = (short)(Math.random() < 0.5 ? 1 : -1);
			// The first rest is 0 to 59 frames, so the characters do not all set off together.
			waitCnt = (short)(Math.random() * 60);
			stepCnt = 0;
		}
		else {
			imageView0OriginX = 0f;
			dirIndex = 1;
			waitCnt = 0;
			stepCnt = 0;
		}
		shadowViewOriginX = imageView0OriginX;
	}
	
	/**
	 * One frame: rest while waitCnt runs down, else take a step in the facing direction, hopping a
	 * little, and turn round at either end of the range. When a walk ends, a new rest and walk
	 * length are drawn and the character may turn.
	 */
	public void animeLoop() {
		// An empty slot or a standing character is never moved.
		if(eggID < 0 || !moveF) {
			return;
		}
		
		if(waitCnt > 0) {
			waitCnt--;
			imageView0OriginY = 0f;
		}
		else {
			if(stepCnt <= 0) {
				//歩き始め
				stepCnt = (short)(20 + Math.random() * 40);
				if(Math.random() < 0.5) {
					dirIndex = (short)(-dirIndex);
				}
			}
			
			// Subtracted because dirIndex 1 faces left: 1 moves toward -x and -1 toward +x.
			imageView0OriginX -= dirIndex * moveSpeedX;
			// At an end the x is clamped and the facing is set away from that end, not just
			// flipped.
			if(imageView0OriginX < -moveRangeX) {
				imageView0OriginX = -moveRangeX;
				dirIndex = -1;
			}
			else if(imageView0OriginX > moveRangeX) {
				imageView0OriginX = moveRangeX;
				dirIndex = 1;
			}
			
			// Hops one unit up every other four frames while walking.
			if((stepCnt / 4) % 2 == 0) {
				imageView0OriginY = -1f * zoomRate;
			}
			else {
				imageView0OriginY = 0f;
			}
			
			stepCnt--;
			if(stepCnt <= 0) {
				//休憩
				stepCnt = 0;
				// The rest is 20 to 79 frames, and the image lands at 0.
				waitCnt = (short)(20 + Math.random() * 60);
				imageView0OriginY = 0f;
			}
		}
		
		// The shadow follows x only; it does not hop.
		shadowViewOriginX = imageView0OriginX;
	}
}
