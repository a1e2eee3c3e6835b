package com.calrora.maingame.sublayout0;

import android.view.View;

import com.calrora.ck.AppDelegate;
import com.calrora.ckunit.CharacterUnitDictionary;

/**
 * One kitchen slot: an egg that hatches into a character, which walks in the game zone until it is
 * picked and flies to the cp box. A plain object: MainGameBackSurfaceView draws it from the public
 * fields, in pixels relative to the game zone (imageView0 the character, imageView1 the egg). The
 * status lives in the slot's CharacterUnitDictionary (tag is the slot index); nowStatus is the copy
 * the animation runs on: -1 empty, 0 egg, 1 egg shaking, 2 egg open, 3 hatched and walking, 4 the
 * jump when picked, 5..8 the flight, 9 arrived (the point is paid at once).
 */
public class CharacterUnit {
	private AppDelegate appDelegate = null;
	private MainGameLayout owner = null;
	private float zoomRate = 1;

	// Sizes in design units, inside the 60x60 frame.
	private final float IMAGEVIEW0_OFFSET_X = 10, IMAGEVIEW0_OFFSET_Y = 10;
	private final float IMAGEVIEW0_WIDTH = 40, IMAGEVIEW0_HEIGHT = 40;
	private final float IMAGEVIEW1_OFFSET_X = 16, IMAGEVIEW1_OFFSET_Y = 16;
	private final float IMAGEVIEW1_WIDTH = 28, IMAGEVIEW1_HEIGHT = 34;

	// Frames per step of the animation.
	private final short SHAKE_FRAMES = 24;	//status 1: egg frames 0/1, then 2 (cracked) for the last 8
	private final short OPEN_FRAMES = 12;	//status 2: egg frame 3 fades out, the character fades in
	private final short JUMP_FRAMES = 6;	//status 4: up by JUMP_STEP a frame
	private final float JUMP_STEP = 3;
	private final short FLIGHT_FRAMES = 4;	//each of the statuses 5..8

	// Walking range of the centre in the game zone (320x140), and the speed per frame.
	private final float WALK_MIN_X = 20, WALK_MAX_X = 300;
	private final float WALK_MIN_Y = 12, WALK_MAX_Y = 96;
	private final float WALK_SPEED = 0.6F;

	// The cp box (CPDisplayLayout at 170,307, 36 high, in MainGameLayout): the centre of its
	// figures, in screen design units.
	private final float CP_CENTER_X = 250, CP_CENTER_Y = 325;

	/**
	 * -1 until the owner assigns the slot index. A slot with no dictionary still animates, but its
	 * status is not stored.
	 */
	public short tag = -1;
	private short nowStatus = -1;
	private short animeCnt = 0;

	// centre in design units; the frame follows it
	private float centerX = 0;
	private float centerY = 0;

	private short walkCnt = 0;
	private boolean walkF = false;
	private float walkDY = 0;

	private float flightStartX = 0;
	private float flightStartY = 0;

	public boolean hidden = true;
	public float frameOriginX = 0;
	public float frameOriginY = 0;
	public float frameSizeWidth = 0;
	public float frameSizeHeight = 0;

	public boolean imageView0Hidden = true;
	public float imageView0OriginX = 0;
	public float imageView0OriginY = 0;
	public float imageView0SizeWidth = 0;
	public float imageView0SizeHeight = 0;
	public float imageView0Alpha = 1;
	public float imageView0TransformX = 1;	//< 0 draws the mirrored image; walks towards +x when > 0

	public boolean imageView1Hidden = true;
	public float imageView1OriginX = 0;
	public float imageView1OriginY = 0;
	public float imageView1SizeWidth = 0;
	public float imageView1SizeHeight = 0;
	public float imageView1Alpha = 1;
	public float imageView1TransformX = 1;
	public short imageView1Image = 0;		//index into egg0ImageArrayList

	public CharacterUnit() {
	}

	/**
	 * _x, _y is the frame origin and _width, _height its size, in design units.
	 */
	public void init(float _x, float _y, float _width, float _height, float _zoomrate,
			MainGameLayout _owner) {
		owner = _owner;
		// init must run before setNewStatus or animeLoop, since both use owner and appDelegate.
		appDelegate = (AppDelegate) owner.getContext().getApplicationContext();
		zoomRate = _zoomrate;

		// The frame size is kept in pixels and the centre in design units; refreshFrame mixes the
		// two. For example, _x 0 and _width 60 give centre x 30.
		frameSizeWidth = _width * zoomRate;
		frameSizeHeight = _height * zoomRate;
		centerX = _x + _width / 2;
		centerY = _y + _height / 2;
		refreshFrame();
	}

	/**
	 * Back to an empty, hidden view. The dictionary is left alone.
	 */
	public void reset() {
		nowStatus = -1;
		animeCnt = 0;
		walkCnt = 0;
		walkF = false;
		walkDY = 0;

		hidden = true;
		imageView0Hidden = true;
		imageView1Hidden = true;
		resetImageViews();
	}

	private void resetImageViews() {
		imageView0OriginX = IMAGEVIEW0_OFFSET_X * zoomRate;
		imageView0OriginY = IMAGEVIEW0_OFFSET_Y * zoomRate;
		imageView0SizeWidth = IMAGEVIEW0_WIDTH * zoomRate;
		imageView0SizeHeight = IMAGEVIEW0_HEIGHT * zoomRate;
		imageView0Alpha = 1;

		imageView1OriginX = IMAGEVIEW1_OFFSET_X * zoomRate;
		imageView1OriginY = IMAGEVIEW1_OFFSET_Y * zoomRate;
		imageView1SizeWidth = IMAGEVIEW1_WIDTH * zoomRate;
		imageView1SizeHeight = IMAGEVIEW1_HEIGHT * zoomRate;
		imageView1Alpha = 1;
		imageView1Image = 0;
	}

	/**
	 * Centre in design units of the game zone; for example 77, 15 at zoomRate 2 puts a 120-pixel
	 * frame at 94, -30.
	 */
	public void setCenter(int _x, int _y) {
		centerX = _x;
		centerY = _y;
		refreshFrame();
	}

	private void refreshFrame() {
		frameOriginX = centerX * zoomRate - frameSizeWidth / 2;
		frameOriginY = centerY * zoomRate - frameSizeHeight / 2;
	}

	/**
	 * Faces the egg and the character left or right at random.
	 */
	public void randDir() {
		if (Math.random() < 0.5) {
			imageView0TransformX = -1;
			imageView1TransformX = -1;
		} else {
			imageView0TransformX = 1;
			imageView1TransformX = 1;
		}
	}

	/**
	 * Writes the status into the slot's dictionary, where MainGameLayout reads it, and sets the view
	 * for it. 5 to 9 go on with the flight where it is.
	 */
	public void setNewStatus(short _status) {
		CharacterUnitDictionary nowCharacterUnitDictionary = appDelegate
				.getCharacterUnitDictionaryWithIndex(tag);
		if (nowCharacterUnitDictionary != null) {
			nowCharacterUnitDictionary.setNowStatus(_status);
		}

		nowStatus = _status;
		// Every status starts counting from 0. The flight rate relies on this, counting frames
		// within each of 5..8.
		animeCnt = 0;

		if (_status < 0) {
			hidden = true;
			imageView0Hidden = true;
			imageView1Hidden = true;
			resetImageViews();
		} else if (_status == 0 || _status == 1) {
			hidden = false;
			imageView0Hidden = true;
			imageView1Hidden = false;
			resetImageViews();

			// The sound plays only while the kitchen is on screen. The status changes either way.
			if (_status == 1 && owner.getVisibility() == View.VISIBLE) {
				appDelegate.doSoundPoolPlay(5);
			}
		} else if (_status == 2) {
			// No resetImageViews here, so the egg keeps its place. It switches to image 3 and
			// fades out over status 2.
			hidden = false;
			imageView0Hidden = false;
			imageView0Alpha = 0;
			imageView1Hidden = false;
			imageView1Image = 3;
		} else if (_status == 3 || _status == 4) {
			hidden = false;
			imageView0Hidden = false;
			imageView1Hidden = true;
			resetImageViews();
			walkCnt = 0;
			walkF = false;

			if (_status == 4 && owner.getVisibility() == View.VISIBLE) {
				appDelegate.doSoundPoolPlay(7);
			}
		}
	}

	/**
	 * One frame of the animation of the present status.
	 */
	public void animeLoop() {
		if (nowStatus == 1) {
			animeCnt++;
			// With 24 frames this is frames 17 to 24: the last 8 show the cracked egg.
			if (animeCnt > SHAKE_FRAMES - 8) {
				imageView1Image = 2;
			} else {
				// 0 and 1 in turn, three frames each
				imageView1Image = (short) ((animeCnt / 3) % 2);
			}
			if (animeCnt >= SHAKE_FRAMES) {
				setNewStatus((short) 2);
			}
		} else if (nowStatus == 2) {
			animeCnt++;
			// The alpha rises 1/12 a frame and reaches 1 on frame 12, when status 3 takes over.
			imageView0Alpha = (float) animeCnt / OPEN_FRAMES;
			imageView1Alpha = 1 - imageView0Alpha;
			if (animeCnt >= OPEN_FRAMES) {
				setNewStatus((short) 3);
			}
		} else if (nowStatus == 3) {
			walkLoop();
		} else if (nowStatus == 4) {
			animeCnt++;
			centerY -= JUMP_STEP;
			refreshFrame();
			if (animeCnt >= JUMP_FRAMES) {
				// The flight starts from the top of the jump, 18 units above where the character
				// stood.
				flightStartX = centerX;
				flightStartY = centerY;
				setNewStatus((short) 5);
			}
		} else if (nowStatus >= 5 && nowStatus <= 8) {
			animeCnt++;
			// share of the whole flight, 0..1 over the statuses 5..8
			float rate = ((nowStatus - 5) * FLIGHT_FRAMES + animeCnt)
					/ (float) (4 * FLIGHT_FRAMES);
			// The cp box is in screen design units, so the game zone's offset, divided by
			// zoomRate, is taken off to get game-zone units.
			float targetCenterY = CP_CENTER_Y - owner.GAMEZONEVIEW_OFFSET_Y / zoomRate;

			centerX = flightStartX + (CP_CENTER_X - flightStartX) * rate;
			centerY = flightStartY + (targetCenterY - flightStartY) * rate;
			refreshFrame();

			// shrinks to half, about the frame's centre
			imageView0SizeWidth = IMAGEVIEW0_WIDTH * (1 - rate / 2) * zoomRate;
			imageView0SizeHeight = IMAGEVIEW0_HEIGHT * (1 - rate / 2) * zoomRate;
			imageView0OriginX = (frameSizeWidth - imageView0SizeWidth) / 2;
			imageView0OriginY = (frameSizeHeight - imageView0SizeHeight) / 2;
			if (nowStatus == 8) {
				// The alpha falls from 0.825 to 0.3 over the four frames of status 8.
				imageView0Alpha = 1 - 0.7F * animeCnt / FLIGHT_FRAMES;
			}

			if (animeCnt >= FLIGHT_FRAMES) {
				if (nowStatus < 8) {
					setNewStatus((short) (nowStatus + 1));
				} else {
					// Status 9 is written before getPointWithCharacter runs. Nothing further
					// animates, since animeLoop has no branch for 9.
					setNewStatus((short) 9);
					owner.getPointWithCharacter(this, false);
				}
			}
		}
	}

	/**
	 * Walks or stands for 20 to 60 frames at a time, turning back at the edges of the walking range,
	 * with a two-unit hop every four frames while walking.
	 */
	private void walkLoop() {
		if (walkCnt <= 0) {
			// 20 to 59 frames; the cast drops the fraction.
			walkCnt = (short) (20 + Math.random() * 40);
			// About 60% of the turns walk; the rest stand.
			walkF = (Math.random() < 0.6);
			if (walkF) {
				randDir();
				// The drift is between -0.3 and 0.3 units a frame. It is kept until the next walk.
				walkDY = (float) (Math.random() * 0.6 - 0.3);
			}
		}
		walkCnt--;

		if (walkF) {
			centerX += WALK_SPEED * imageView0TransformX;
			// On leaving the range the character turns back and is clamped, so the centre stays
			// within 20..300 x 12..96. The egg image turns with it.
			if (centerX < WALK_MIN_X || centerX > WALK_MAX_X) {
				imageView0TransformX = -imageView0TransformX;
				imageView1TransformX = imageView0TransformX;
				centerX = Math.max(WALK_MIN_X, Math.min(WALK_MAX_X, centerX));
			}
			centerY += walkDY;
			if (centerY < WALK_MIN_Y || centerY > WALK_MAX_Y) {
				walkDY = -walkDY;
				centerY = Math.max(WALK_MIN_Y, Math.min(WALK_MAX_Y, centerY));
			}
			refreshFrame();

			// walkCnt / 4 % 2 lifts the image 2 units for four frames out of every eight.
			imageView0OriginY = (IMAGEVIEW0_OFFSET_Y - 2 * ((walkCnt / 4) % 2)) * zoomRate;
		} else {
			imageView0OriginY = IMAGEVIEW0_OFFSET_Y * zoomRate;
		}
	}

	/**
	 * Pays the character at once, without the flight (reload, leaving the kitchen).
	 */
	public void directToCP() {
		// true marks the direct payment, as against the false passed at the end of the flight.
		owner.getPointWithCharacter(this, true);
	}

	public void onDestroy() {
		owner = null;
		appDelegate = null;
	}
}
