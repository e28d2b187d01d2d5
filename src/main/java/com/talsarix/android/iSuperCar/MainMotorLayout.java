/*
 * Turns touches in the left third of the screen into a vertical slider that drives the motor.
 * Dragging moves motorImage, and its distance from the rest position becomes a speed level of 0–15
 * in the upper four bits of BluetoothChat.commandByte, with the direction in bits 0x01 and 0x02.
 * startTouch chooses which pointer to track (pointerMode), the move branch of onTouchEvent updates
 * the slider and the byte, and onPointerUp snaps the slider back. When the tracked finger leaves
 * the left third, the motor is reset and single-pointer events are passed to
 * BluetoothChat.steeringLayout. State is shared through static fields here, in TouchMotorLayout
 * and in BluetoothChat.
 */
package com.talsarix.android.iSuperCar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

public class MainMotorLayout extends AbsoluteLayout {
    private final String tag = "MainMotorLayout";

    /**
     * Static and assigned elsewhere; both images must be set before touches arrive, because
     * pointer-up and move dereference them.
     */
    public static ImageView motorImage = null;// Dependent control
    public static ImageView motorImageTwo = null;// Dependent control
    public static boolean leftRegionActive = false;

    /**
     * Shared scratch object; every use reloads it from motorImage before editing.
     */
    private static LayoutParams layoutParams;

    private int touchX = 0;
    private int touchY = 0;
    /**
     * 0 means raw screen coordinates, 1 means pointer index 0, 2 means index 1, 3 means index 2,
     * and 4 means the touch began outside the left third, so moves are ignored.
     */
    private int pointerMode = 0;
    /**
     * Holds TouchMotorLayout.activePointerMode from before this layout forced it to 5, so that
     * startTouch can restore it.
     */
    private int savedMode = 0;
    /**
     * Index 0 holds the previous Y and index 1 the latest Y; their difference is the drag applied
     * on each move.
     */
    private int[] yHistory = new int[2];
    private int speedLevel = 0;
    private int previousSpeedLevel = 0;

    public MainMotorLayout(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);

    }

    public MainMotorLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

    }

    // A touch in the left third drives the motor; anywhere else the pointer is ignored (mode 4)
    private int startTouch(final int x, final int y, final int mode) {

        int newMode = mode;

        // For example, with screenWidth 1200 the slider region is x < 400.
        if (x < (BluetoothChat.screenWidth / 3)) {

            TouchMotorLayout.touchHeld = false;

            leftRegionActive = true;
            // Seeding both entries with the touch Y makes the first move's delta zero, so the
            // slider does not jump.
            yHistory[1] = yHistory[0] = y;

            if ((TouchMotorLayout.activePointerMode == 5)) {
                TouchMotorLayout.activePointerMode = savedMode;

            }

        } else {
            // Any touch that starts outside the region switches to mode 4, whatever mode was
            // passed in.
            newMode = 4;
        }

        return newMode;
    }

    private void onPointerUp(final int x, final MotionEvent event) {

        // The slider reset runs only if the lifted pointer is in the left third. The masks 0xfc
        // and 0x0f together clear both direction bits and the speed nibble, so of the low bits
        // only 0x0c survives.
        if (x < (BluetoothChat.screenWidth / 3)) {
            BluetoothChat.speedPointer.startAnimation(BluetoothChat.resetAnimation);
            BluetoothChat.speedPointer.clearAnimation();
            leftRegionActive = true;
            TouchMotorLayout.touchHeld = false;

            // back to the rest position, speed and direction bits cleared
            layoutParams = (LayoutParams) motorImage.getLayoutParams();

            layoutParams.x = AppHelper.defaultX;
            layoutParams.y = AppHelper.defaultY;

            motorImage.setLayoutParams(layoutParams);

            BluetoothChat.commandByte &= (byte) 0xfc;
            BluetoothChat.commandByte &= (byte) 0x0f;
            speedLevel = 0;

        }
        // A count of 1 means the last finger is leaving, so the 0x0c bits and the steering flags
        // are cleared as well.
        if (event.getPointerCount() == 1) {
            BluetoothChat.commandByte &= (byte) 0xf3;
            BluetoothChat.steeringHeld = false;
            BluetoothChat.steeringActive = false;
            motorImageTwo.startAnimation(BluetoothChat.resetAnimation);
            motorImageTwo.clearAnimation();
        }

    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:

            // Down events use raw screen coordinates, which match the screenWidth comparison in
            // startTouch; mode 0 keeps reading raw coordinates during moves.
            this.touchX = (int) event.getRawX();
            this.touchY = (int) event.getRawY();
            this.pointerMode = startTouch(this.touchX, this.touchY, 0);
            return true;

        case MotionEvent.ACTION_UP:

            this.touchX = (int) event.getX();
            break;

        case MotionEvent.ACTION_CANCEL:
            this.touchX = (int) event.getX();
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            this.touchX = (int) event.getX(0);
            this.touchY = (int) event.getY(0);
            this.pointerMode = startTouch(this.touchX, this.touchY, 1);
            return true;

        case MotionEvent.ACTION_POINTER_UP:
            this.touchX = (int) event.getX(0);
            break;

        // These values are ACTION_POINTER_DOWN carrying pointer index 1 or 2. The pointer count
        // picks the newest pointer: for example, a count of 2 reads index 1 and gives mode 2.
        case MotionEvent.ACTION_POINTER_2_DOWN:
        case MotionEvent.ACTION_POINTER_3_DOWN:
            if (event.getPointerCount() == 1) {
                this.touchX = (int) event.getX(0);
                this.touchY = (int) event.getY(0);
                this.pointerMode = startTouch(this.touchX, this.touchY, 1);
            } else if (event.getPointerCount() == 2) {
                this.touchX = (int) event.getX(1);
                this.touchY = (int) event.getY(1);
                this.pointerMode = startTouch(this.touchX, this.touchY, 2);
            } else if (event.getPointerCount() == 3) {
                this.touchX = (int) event.getX(2);
                this.touchY = (int) event.getY(2);
                this.pointerMode = startTouch(this.touchX, this.touchY, 3);
            }

            return true;

        // The position of the newest pointer decides in onPointerUp whether the slider resets.
        case MotionEvent.ACTION_POINTER_2_UP:
        case MotionEvent.ACTION_POINTER_3_UP:

            if (event.getPointerCount() == 1) {
                this.touchX = (int) event.getX(0);
            } else if (event.getPointerCount() == 2) {
                this.touchX = (int) event.getX(1);
            } else if (event.getPointerCount() == 3) {
                this.touchX = (int) event.getX(2);
            }

            onPointerUp(this.touchX, event);

            return true;

        case MotionEvent.ACTION_MOVE:

            switch (pointerMode) {
            case 0:

                this.touchX = (int) event.getRawX();
                this.touchY = (int) event.getRawY();

                break;

            case 1:

                this.touchX = (int) event.getX(0);
                this.touchY = (int) event.getY(0);

                break;

            case 2:

                if (event.getPointerCount() == 1) {
                    this.touchX = (int) event.getX(0);
                    this.touchY = (int) event.getY(0);

                } else if (event.getPointerCount() == 2) {
                    this.touchX = (int) event.getX(1);
                    this.touchY = (int) event.getY(1);
                } else if (event.getPointerCount() == 3) {
                    this.touchX = (int) event.getX(2);
                    this.touchY = (int) event.getY(2);
                }

                break;

            case 3:
                if (event.getPointerCount() == 1) {
                    this.touchX = (int) event.getX(0);
                    this.touchY = (int) event.getY(0);

                } else if (event.getPointerCount() == 2) {
                    this.touchX = (int) event.getX(1);
                    this.touchY = (int) event.getY(1);
                } else if (event.getPointerCount() == 3) {
                    this.touchX = (int) event.getX(2);
                    this.touchY = (int) event.getY(2);
                }

                break;

            // The touch started outside the region, so it is consumed without moving the slider.
            case 4:

                return true;

            }

            yHistory[0] = yHistory[1];
            yHistory[1] = touchY;

            // Finger outside the left third: reset the motor and hand the event to the steering layout
            if (touchX > (BluetoothChat.screenWidth / 3)) {

                TouchMotorLayout.touchHeld = false;

                layoutParams = (LayoutParams) motorImage.getLayoutParams();

                layoutParams.x = AppHelper.defaultX;
                layoutParams.y = AppHelper.defaultY;
                motorImage.setLayoutParams(layoutParams);

                BluetoothChat.commandByte &= (byte) 0xfc;
                BluetoothChat.commandByte &= (byte) 0x0f;
                if (event.getPointerCount() == 1) {
                    BluetoothChat.steeringLayout.dispatchTouchEvent(event);

                    if (TouchMotorLayout.activePointerMode != 5) {
                        savedMode = TouchMotorLayout.activePointerMode;
                    }
                    TouchMotorLayout.activePointerMode = 5;
                    TouchMotorLayout.touchY = this.touchY;
                    TouchMotorLayout.touchX = this.touchX;

                }

                return false;
            }

            leftRegionActive = false;

            // 获取电机的layoutParams:
            layoutParams = (LayoutParams) motorImage.getLayoutParams();

            if (!TouchMotorLayout.touchHeld) {
                // While TouchMotorLayout.touchHeld is true, the slider stays where it is, but the
                // speed and direction below are still recomputed.
                layoutParams.y += this.yHistory[1] - this.yHistory[0];
            }

            // Keep the slider between its limits
            if (layoutParams.y > AppHelper.sliderMaxY) {
                layoutParams.y = AppHelper.sliderMaxY;

            }
            if (layoutParams.y < AppHelper.sliderMinY) {
                layoutParams.y = AppHelper.sliderMinY;

            }

            // Speed level 0..15 from the distance to the rest position
            previousSpeedLevel = speedLevel;
            // Integer math. With speedSetting 7 and sliderMaxY − defaultY = 100, a 50 px drag
            // gives 8*50/100 = 4, then 4*15/8 + 15/8 = 7 + 1 = 8; the full 100 px gives 16. At
            // rest the else branch gives 0 + 1 = 1, not 0.
            if ((layoutParams.y - AppHelper.defaultY) > 0) {
                speedLevel = (BluetoothChat.speedSetting + 1) * (layoutParams.y - AppHelper.defaultY)
                        / (AppHelper.sliderMaxY - AppHelper.defaultY);

                speedLevel = speedLevel * 15 / (BluetoothChat.speedSetting + 1)
                        + (15 / (BluetoothChat.speedSetting + 1));
            }
            else {
                speedLevel = (BluetoothChat.speedSetting + 1) * (AppHelper.defaultY - layoutParams.y)
                        / (AppHelper.defaultY - AppHelper.sliderMinY);
                speedLevel = speedLevel * 15 / (BluetoothChat.speedSetting + 1)
                        + (15 / (BluetoothChat.speedSetting + 1));
            }

            // The upper clamp is reached at full deflection, as the 16 above shows.
            if (speedLevel < 0)
                speedLevel = 0;
            if (speedLevel > 15)
                speedLevel = 15;
            
            Log.d("sudu",String.valueOf(speedLevel));

            AppHelper.rotateView(speedLevel, previousSpeedLevel, BluetoothChat.speedPointer);

            // speed goes into the upper four bits
            BluetoothChat.commandByte &= (byte) 0x0f;
            // For example, level 8 sets the upper nibble to 0x80, and level 15 gives 0xF0.
            BluetoothChat.commandByte |= (byte) (speedLevel << 4);

            // direction bits: 0x02 below the rest position, 0x01 above it
            if (!BluetoothChat.directionLocked) {
                if ((layoutParams.y - AppHelper.defaultY) > 0) {
                    BluetoothChat.commandByte |= (byte) 0x02;
                    BluetoothChat.commandByte &= (byte) 0xfe;

                }
                else {
                    BluetoothChat.commandByte |= (byte) 0x01;
                    BluetoothChat.commandByte &= (byte) 0xfd;
                }
            }

            motorImage.setLayoutParams(layoutParams);

            // With only one finger down, no steering is in progress, so the steering bits 0x0c and
            // the steering flags are cleared.
            if (event.getPointerCount() == 1) {
                TouchMotorLayout.touchHeld = false;
                BluetoothChat.commandByte &= (byte) 0xf3;
                BluetoothChat.steeringHeld = false;
                BluetoothChat.steeringActive = false;
                motorImageTwo.startAnimation(BluetoothChat.resetAnimation);
                motorImageTwo.clearAnimation();
            }
            return true;

        default:
            return true;
        }

        // Reached from ACTION_UP, ACTION_CANCEL and ACTION_POINTER_UP, which set touchX and then
        // break out of the switch.
        onPointerUp(this.touchX, event);
        return true;
    }

}
