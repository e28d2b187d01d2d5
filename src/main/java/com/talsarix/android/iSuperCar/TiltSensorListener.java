/*
 * Runs on every accelerometer event while BluetoothChat keeps it registered. It rewrites only the
 * steering bits of the shared command byte and starts an indicator animation when the tilt side
 * changes.
 */
package com.talsarix.android.iSuperCar;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Steers with the phone's tilt while sensor control is on, past the angles stored on SomeSet.
 */
final class TiltSensorListener implements SensorEventListener {

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// With sensor control off, the byte is left to the steering pad.
		if (!BluetoothChat.isSensorControlEnabled) {
			return;
		}
		// values[1] is gravity along the phone's long side, level when held flat in landscape. It
		// grows positive as the right end goes down: past the x angle that steers right (bit 3, as
		// a drag right), past the y angle the other way it steers left (bit 2).
		double angle = Math.toDegrees(Math.atan2(event.values[1],
				Math.hypot(event.values[0], event.values[2])));
		// Clearing bits 2 and 3 keeps speed and direction: 0x6D becomes 0x61, and a tilt past the
		// x angle then makes it 0x69.
		BluetoothChat.commandByte &= (byte) 0xf3;
		if (angle > BluetoothChat.xAngle) {
			BluetoothChat.commandByte |= (byte) (1 << 3);
			// The two flags make each side's animation start once per change rather than on every
			// event.
			if (!BluetoothChat.isTiltBack) {
				BluetoothChat.isTiltBack = true;
				BluetoothChat.isTiltForward = false;
				TouchMotorLayout.indicatorImage.startAnimation(BluetoothChat.tiltBackAnimation);
			}
		} else if (angle < -BluetoothChat.yAngle) {
			BluetoothChat.commandByte |= (byte) (1 << 2);
			if (!BluetoothChat.isTiltForward) {
				BluetoothChat.isTiltBack = false;
				BluetoothChat.isTiltForward = true;
				TouchMotorLayout.indicatorImage.startAnimation(BluetoothChat.tiltForwardAnimation);
			}
		} else if (BluetoothChat.isTiltBack || BluetoothChat.isTiltForward) {
			BluetoothChat.isTiltBack = false;
			BluetoothChat.isTiltForward = false;
			TouchMotorLayout.indicatorImage.startAnimation(BluetoothChat.idleAnimation);
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
