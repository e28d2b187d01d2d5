/*
 * Turns finger movement across this layout into direction bits in the shared
 * BluetoothChat.commandByte and drives the joystick and indicator images. Down events pick which
 * pointer to follow and seed its X through beginTouch. Move events compare that pointer's X with
 * the previous one, setting bit 3 for a rightward step over 5 pixels and bit 2 for a leftward one.
 * Up and cancel events go through endTouch, which clears the direction bits and, when one pointer
 * remains, returns the joystick to AppHelper's default position. All state is in static fields
 * shared with BluetoothChat and MainMotorLayout.
 */
package com.talsarix.android.iSuperCar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

public class TouchMotorLayout extends AbsoluteLayout {
	/**
	 * Both must be set before a touch reaches this layout, since move and end handling use them
	 * without a null check.
	 */
	public static ImageView joystickImage = null;
	public static ImageView indicatorImage = null;
	/**
	 * activePointerMode is 0 after a first-finger down and 1 to 3 after pointer down events. It is
	 * 4 when the touch began at X 0 or less, which makes move events be ignored.
	 */
	public static int touchX = 0, touchY = 0, activePointerMode = 0;
	/**
	 * Set true by beginTouch and endTouch when X is above 0, and false by any move event whose X
	 * is not negative.
	 */
	public static boolean touchHeld = false;
	/**
	 * Previous and newest X of the followed pointer; index 1 is seeded on a down so the first move
	 * has a value to compare with.
	 */
	private int[] xHistory = new int[2];
	private static AbsoluteLayout.LayoutParams motorLayoutParams;
	private final String tag = "TouchMotorLayout";

	public TouchMotorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchMotorLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;

		// getAction is not masked, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match only pointer
		// index 0, while the numbered constants match indexes 1 and 2 as separate cases.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = (int) event.getX();
			activePointerMode = beginTouch(touchX, 0);
			break;
		case MotionEvent.ACTION_UP:
			// Return the joystick to the central position
			touchX = (int) event.getX();
			endTouch(touchX, event);
			break;
		case MotionEvent.ACTION_CANCEL:
			touchX = (int) event.getX();
			endTouch(touchX, event);
			break;

		case MotionEvent.ACTION_MOVE:
			// Modes 2 and 3 follow whichever pointer is last in this event, up to the third; with
			// more than three pointers the previous touchX and touchY are kept.
			switch (activePointerMode) {
			case 0:
				touchX = (int) event.getX();
				touchY = (int) event.getY();
				break;
			case 1:
				touchX = (int) event.getX(0);
				touchY = (int) event.getY(0);
				break;
			case 2:
				if (event.getPointerCount() == 1) {
					touchX = (int) event.getX(0);
					touchY = (int) event.getY(0);
				} else if (event.getPointerCount() == 2) {
					touchX = (int) event.getX(1);
					touchY = (int) event.getY(1);
				} else if (event.getPointerCount() == 3) {
					touchX = (int) event.getX(2);
					touchY = (int) event.getY(2);
				}
				break;
			case 3:
				if (event.getPointerCount() == 1) {
					touchX = (int) event.getX(0);
					touchY = (int) event.getY(0);
				} else if (event.getPointerCount() == 2) {
					touchX = (int) event.getX(1);
					touchY = (int) event.getY(1);
				} else if (event.getPointerCount() == 3) {
					touchX = (int) event.getX(2);
					touchY = (int) event.getY(2);
				}
				break;

			case 4:
				// Returns true without passing the event to super, so the gesture is ignored until
				// the next down.
				return result;
			}
			// Shifts the history so index 0 holds the last X and index 1 this one.
			xHistory[0] = xHistory[1];
			xHistory[1] = touchX;
			// determine direction change
			// light indicator

			if (touchX < 0) {
				// A negative X means the finger slid past the left edge: the direction bits and
				// tilt flags are cleared, the indicator goes idle and super is skipped.
				MainMotorLayout.leftRegionActive = false;
				BluetoothChat.commandByte = (byte) (BluetoothChat.commandByte & ~(1 << 2));
				BluetoothChat.commandByte = (byte) (BluetoothChat.commandByte & ~(1 << 3));

				BluetoothChat.isTiltBack = false;
				BluetoothChat.isTiltForward = false;
				indicatorImage.startAnimation(BluetoothChat.idleAnimation);
				indicatorImage.clearAnimation();
				return result;
			} else {
				touchHeld = false;
			}

			// only change if not left side touch and sensor control is off
			if (!MainMotorLayout.leftRegionActive
					&& !BluetoothChat.isSensorControlEnabled) {

				// For example, a move from X 100 to 108 gives 8, which sets bit 3 (value 8) and
				// clears bit 2. A step of 5 or less either way leaves both bits as they were.
				if (xHistory[1] - xHistory[0] > 5) {
					BluetoothChat.commandByte = (byte) (BluetoothChat.commandByte | (1 << 3));
					BluetoothChat.commandByte = (byte) (BluetoothChat.commandByte & ~(1 << 2));
					if (!BluetoothChat.isTiltBack) {
						BluetoothChat.isTiltBack = true;
						BluetoothChat.isTiltForward = false;
						indicatorImage.clearAnimation();
						indicatorImage.startAnimation(BluetoothChat.tiltBackAnimation);
					} else {
						// Already tilting back: break leaves the outer switch, so the joystick
						// reset below is skipped and only super sees the event.
						break;
					}

				} else if (xHistory[1] - xHistory[0] < -5) {

					BluetoothChat.commandByte = (byte) (BluetoothChat.commandByte | (1 << 2));
					BluetoothChat.commandByte = (byte) (BluetoothChat.commandByte & ~(1 << 3));
					if (!BluetoothChat.isTiltForward) {
						BluetoothChat.isTiltBack = false;
						BluetoothChat.isTiltForward = true;
						indicatorImage.clearAnimation();
						indicatorImage.startAnimation(BluetoothChat.tiltForwardAnimation);
					} else {
						// Already tilting forward, so the joystick reset is skipped the same way.
						break;
					}

				}
			}
			// with a single pointer, return the joystick image to its default place
			if (event.getPointerCount() == 1) {
				MainMotorLayout.leftRegionActive = false;
				xHistory[0] = xHistory[1];
				motorLayoutParams = (AbsoluteLayout.LayoutParams) joystickImage
						.getLayoutParams();

				motorLayoutParams.x = AppHelper.defaultX;
				motorLayoutParams.y = AppHelper.defaultY;

				joystickImage.setLayoutParams(motorLayoutParams);

				// Clears bits 0 and 1, then the mask 0x0f clears bits 4 to 7, so only the
				// direction bits 2 and 3 remain; for example 0xFE becomes 0x0C.
				BluetoothChat.commandByte = (byte) (BluetoothChat.commandByte & ~(1 << 0));
				BluetoothChat.commandByte = (byte) (BluetoothChat.commandByte & ~(1 << 1));

				BluetoothChat.commandByte = (byte) (BluetoothChat.commandByte & 0x0f);
			}
			break;
		// if more than one fingers
		case MotionEvent.ACTION_POINTER_DOWN:
			touchX = (int) event.getX(0);
			activePointerMode = beginTouch(touchX, 1);
			break;
		// The pointer count picks the newest pointer: two pointers give mode 2 following index 1,
		// and three give mode 3 following index 2.
		case MotionEvent.ACTION_POINTER_2_DOWN:
		case MotionEvent.ACTION_POINTER_3_DOWN:
			if (event.getPointerCount() == 1) {
				touchX = (int) event.getX(0);
				activePointerMode = beginTouch(touchX, 1);
			} else if (event.getPointerCount() == 2) {
				touchX = (int) event.getX(1);
				activePointerMode = beginTouch(touchX, 2);
			} else if (event.getPointerCount() == 3) {
				touchX = (int) event.getX(2);
				activePointerMode = beginTouch(touchX, 3);
			}
			break;
		// ACTION_POINTER_UP has the same value as the up of pointer index 0, so pointer 0's X is
		// used.
		case MotionEvent.ACTION_POINTER_UP:
			touchX = (int) event.getX(0);
			endTouch(touchX, event);
			break;
		case MotionEvent.ACTION_POINTER_2_UP:
		case MotionEvent.ACTION_POINTER_3_UP:
			if (event.getPointerCount() == 1) {
				touchX = (int) event.getX(0);
			} else if (event.getPointerCount() == 2) {
				touchX = (int) event.getX(1);
			} else if (event.getPointerCount() == 3) {
				touchX = (int) event.getX(2);
			}
			endTouch(touchX, event);
			break;

		}

		// Every case that reaches here returns what the parent AbsoluteLayout's onTouchEvent
		// returns, not the true set at the start.
		result = super.onTouchEvent(event);
		return result;
	}

	/**
	 * Returns the requested mode and stores x as the newest history entry when the touch starts at
	 * X above 0; otherwise returns 4.
	 */
	private int beginTouch(int x, int pointerMode) {
		int mode = pointerMode;
		if (x > 0) {
			xHistory[1] = x;
			touchHeld = true;
			MainMotorLayout.leftRegionActive = false;
		} else {
			mode = 4;
		}
		return mode;
	}

	/**
	 * Clears the direction bits and tilt flags only when x is above 0. The joystick reset and the
	 * clearing of the other bits need an event with a single pointer, as on the final ACTION_UP;
	 * pointer up events still count the lifting pointer, so they never reset.
	 */
	private static void endTouch(int x, MotionEvent event) {
		if (x > 0) {
			touchHeld = true;
			MainMotorLayout.leftRegionActive = false;
			BluetoothChat.commandByte = (byte) (BluetoothChat.commandByte & ~(1 << 2));
			BluetoothChat.commandByte = (byte) (BluetoothChat.commandByte & ~(1 << 3));

			BluetoothChat.isTiltBack = false;
			BluetoothChat.isTiltForward = false;
			indicatorImage.startAnimation(BluetoothChat.idleAnimation);
			indicatorImage.clearAnimation();
		}

		if (event.getPointerCount() == 1) {
			// set the joystick image to the original place
			MainMotorLayout.leftRegionActive = false;
			motorLayoutParams = (AbsoluteLayout.LayoutParams) joystickImage
					.getLayoutParams();
			motorLayoutParams.x = AppHelper.defaultX;
			motorLayoutParams.y = AppHelper.defaultY;
			joystickImage.setLayoutParams(motorLayoutParams);

			BluetoothChat.commandByte = (byte) (BluetoothChat.commandByte & ~(1 << 0));
			BluetoothChat.commandByte = (byte) (BluetoothChat.commandByte & ~(1 << 1));

			BluetoothChat.commandByte = (byte) (BluetoothChat.commandByte & 0x0f);
		}
	}

}
