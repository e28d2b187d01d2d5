/*
 * Checks that the throttle slider, the steering pad and the tilt sensor each put the expected bits
 * into the shared command byte, and that the byte reaches the connected car. Touches go to the
 * activity at screen coordinates: x 50 lands on the slider and x 300 on the steering pad.
 */
package com.talsarix.android.iSuperCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class DriveTest extends AppDriver {

	private static void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are equal, and the event is dispatched to the whole activity,
		// so the view under x and y receives it.
		chat.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static int knobY() {
		// The slider knob's height, read from its AbsoluteLayout parameters.
		return ((AbsoluteLayout.LayoutParams) MainMotorLayout.motorImage.getLayoutParams()).y;
	}

	@Test
	public void throttleSliderSetsSpeedAndDirectionThatReachTheCar() {
		// Saved before launch because onResume reads the speed preference.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.talsarix.setting",
				Context.MODE_PRIVATE).edit().putInt("speed", 3).commit();
		launch();
		CarStandIn car = connectCar("S107");
		touch(MotionEvent.ACTION_DOWN, 50, 200);
		touch(MotionEvent.ACTION_MOVE, 50, 150);
		// 50 px above rest, speed setting 3: level 6, forward
		assertEquals(100, knobY());
		// 0x61 splits into speed 6 in the high nibble and direction bit 0.
		assertEquals((byte) 0x61, BluetoothChat.commandByte);
		assertTrue(BluetoothChat.speedPointer.getAnimation() instanceof RotateAnimation);
		await(() -> car.commands().contains((byte) 0x61));
		touch(MotionEvent.ACTION_MOVE, 50, 300);
		// 100 px below rest: level 14, backward
		assertEquals((byte) 0xE2, BluetoothChat.commandByte);
		touch(MotionEvent.ACTION_UP, 50, 300);
		// Release clears the whole byte and returns the knob to its rest height.
		assertEquals(0, BluetoothChat.commandByte);
		assertEquals(AppHelper.defaultY, knobY());
	}

	@Test
	public void steeringPadDragsSetBitThreeRightAndBitTwoLeft() {
		launch();
		touch(MotionEvent.ACTION_DOWN, 300, 100);
		touch(MotionEvent.ACTION_MOVE, 320, 100);
		// A 20 px drag right sets bit 3 and the same isTiltBack flag that the tilt listener uses;
		// moving back to 300 then counts as a drag left.
		assertEquals(0x08, BluetoothChat.commandByte);
		assertTrue(BluetoothChat.isTiltBack);
		touch(MotionEvent.ACTION_MOVE, 300, 100);
		assertEquals(0x04, BluetoothChat.commandByte);
		assertTrue(BluetoothChat.isTiltForward);
		touch(MotionEvent.ACTION_UP, 300, 100);
		assertEquals(0, BluetoothChat.commandByte);
	}

	private static void tilt(double degrees) {
		SensorManager sensors = (SensorManager) chat.getSystemService(Context.SENSOR_SERVICE);
		double radians = Math.toRadians(degrees);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { 0, (float) (9.81 * Math.sin(radians)), (float) (9.81 * Math.cos(radians)) })
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	@Test
	public void tiltButtonHandsSteeringToTheStoredTiltAngles() {
		launch();
		SensorManager sensors = (SensorManager) chat.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Stored before pause and resume, so onResume loads these as the x and y angles and
		// registers the listener with the sensor just added.
		ReplayDatabaseHelper.saveInitialAngles(BluetoothChat.database, 25, 10);
		controller.pause().resume();
		chat.tiltButton.performClick();
		assertEquals(R.drawable.tilt_down4, shadowOf(chat.tiltButton.getBackground()).getCreatedFromResId());

		touch(MotionEvent.ACTION_DOWN, 300, 100);
		touch(MotionEvent.ACTION_MOVE, 330, 100);
		// With tilt control on, pad drags no longer steer.
		assertEquals(0, BluetoothChat.commandByte);
		touch(MotionEvent.ACTION_UP, 330, 100);

		// 20 degrees stays under the x angle of 25, 30 passes it, and -20 falls below minus the y
		// angle of 10.
		tilt(20);
		assertEquals(0, BluetoothChat.commandByte);
		tilt(30);
		assertEquals(0x08, BluetoothChat.commandByte);
		tilt(0);
		assertEquals(0, BluetoothChat.commandByte);
		tilt(-20);
		assertEquals(0x04, BluetoothChat.commandByte);

		// Turning tilt control off also clears the byte it had set.
		chat.tiltButton.performClick();
		assertEquals(0, BluetoothChat.commandByte);
		assertEquals(R.drawable.tilt_up2, shadowOf(chat.tiltButton.getBackground()).getCreatedFromResId());
	}
}
