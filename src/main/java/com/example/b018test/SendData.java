/*
 * Builds 16-byte command frames: byte 0 holds an opcode, bytes 1 to 14 hold arguments, and byte 15
 * holds a checksum equal to the low eight bits of the sum of bytes 0 to 14. Each static builder
 * starts from a fresh zeroed array, so a frame with no arguments needs only byte 15 set equal to
 * its opcode. The instance helpers go the other way, shifting one byte into a chosen byte position
 * of an int.
 */
package com.example.b018test;

import java.util.Calendar;

public class SendData {
	/**
	 * Prints the byte as hex and reads those digits back as decimal, so 0x25 gives 25; a byte
	 * whose hex holds a letter, such as 0x1A, or a negative byte, whose hex runs to eight digits,
	 * makes parseInt throw NumberFormatException.
	 */
	private int ByteToHexString(byte encryt) {
		String hex = Integer.toHexString(new Byte(encryt).intValue());
		if (hex.length() == 1) {
			hex = "0" + hex;
		}
		return Integer.parseInt(hex);
	}

	/**
	 * Masks the byte to 0..255 and moves it to bits 16 to 23; summing gethValue, getValue,
	 * getHighValue and getLowValue over four bytes rebuilds a big-endian int, so 00 01 02 03 gives
	 * 0x00010203.
	 */
	public int getValue(byte high) {
		return (high & 0xff) << 8 << 8;
	}

	/**
	 * Uses bits 24 to 31, so any byte of 0x80 or above yields a negative int.
	 */
	public int gethValue(byte h1) {
		return (h1 & 0xff) << 8 << 8 << 8;
	}

	public int getLowValue(byte low) {
		return low & 0xff;
	}

	public int getHighValue(byte h) {
		return (h & 0xff) << 8;
	}

	/**
	 * Reads the decimal digits of textvalue as hex, which packs the number as BCD: "45" gives
	 * 0x45, that is 69; callers cast to byte, so only the last two digits survive and 100 becomes
	 * 0x00.
	 */
	public static int getBcd(String textvalue) {

		return Integer.valueOf(Integer.parseInt(textvalue, 16));

	}

	public static byte[] getDeviceVersion() {
		byte[] data = new byte[16];

		data[0] = 0x27;
		data[15] = data[0];
		return data;
	}

	/**
	 * Each number keeps only its low eight bits, so a height of 300 goes out as 44; sex true gives
	 * 1 and false gives 0.
	 */
	public static byte[] setPersonalInformation(boolean sex, int hight,
			int weight, int age, int stepset) {
		byte[] data = new byte[16];
		data[0] = 0x02;
		data[1] = (byte) (sex == true ? 0x01 : 0x00);
		data[2] = (byte) hight;
		data[3] = (byte) weight;
		data[4] = (byte) age;
		data[5] = (byte) stepset;
		// Summing signed bytes is fine here: after the byte cast, the low eight bits equal those
		// of the unsigned sum modulo 256.
		int total = 0;
		for (int i = 0; i < 15; i++) {
			total += data[i];
		}
		data[15] = (byte) total;
		return data;
	}

	public static byte[] getPersonalInformation() {
		byte[] data = new byte[16];
		data[0] = 0x42;
		data[15] = data[0];
		return data;
	}

	public static byte[] getTimeMode() {
		byte[] data = new byte[16];
		data[0] = 0x38;
		data[15] = data[0];
		return data;
	}

	public static byte[] getDeviceAddress() {
		byte[] data = new byte[16];
		data[0] = 0x22;
		data[15] = data[0];
		return data;
	}

	public static byte[] getDeviceName() {
		byte[] data = new byte[16];
		data[0] = 0x3E;
		data[15] = data[0];
		return data;
	}

	/**
	 * deviceName needs at least 14 bytes, all copied into bytes 1 to 14; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static byte[] setDeviceName(byte[] deviceName) {
		byte[] data = new byte[16];
		data[0] = 61;
		for (int i = 0; i < 14; i++) {
			data[i + 1] = deviceName[i];
		}
		// Adding straight into byte 15 works because it starts at zero and is not one of the
		// summed bytes.
		for (int i = 0; i < 15; i++) {
			data[15] += data[i];
		}
		return data;
	}

	public static byte[] getTime() {
		byte[] data = new byte[16];
		data[0] = 0x41;
		data[15] = data[0];
		return data;
	}

	public static byte[] getMaxHeartRate() {
		byte[] data = new byte[16];
		data[0] = 0x68;
		data[15] = data[0];
		return data;
	}

	public static byte[] setClockText(int ClockId, String alterText) {
		byte[] data = new byte[16];

		data[0] = 0x23;
		data[1] = (byte) ClockId;
		// Characters keep only their low 8 bits and fill bytes 2-14; text past 13 characters is
		// cut, as byte 15 holds the checksum.
		for (int count = 0; count < alterText.length() && count < 13; count++) {
			data[count + 2] = (byte) alterText.charAt(count);
		}
		for (int i = 0; i < 15; i++) {
			data[15] += data[i];
		}
		return data;
	}

	public static byte[] setTime(Calendar calendar) {
		byte[] data = new byte[16];

		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, hence the + 1 below.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		data[0] = 0x01;
		// Each field goes out as BCD, so minute 45 becomes 0x45; the year keeps only its last two
		// digits after the byte cast.
		data[1] = (byte) getBcd(year + "");
		data[2] = (byte) getBcd((month + 1) + "");
		data[3] = (byte) getBcd(day + "");
		data[4] = (byte) getBcd(hour + "");
		data[5] = (byte) getBcd(minute + "");
		data[6] = (byte) getBcd(second + "");
		int total = 0;
		for (int i = 0; i < 15; i++) {
			total += data[i];
		}
		data[15] = (byte) total;
		return data;
	}

	/**
	 * target goes out big-endian in bytes 2 to 5: 10000, which is 0x2710, gives 00 00 27 10.
	 */
	public static byte[] setTargetSteps(int unitType, int target) {
		byte[] data = new byte[16];
		data[0] = 0x0B;
		data[1] = (byte) unitType;
		data[2] = (byte) (target >>> 24);
		data[3] = (byte) (target >> 16);
		data[4] = (byte) (target >> 8);
		data[5] = (byte) target;
		int total = 0;
		for (int i = 0; i < 15; i++) {
			total += data[i];
		}
		data[15] = (byte) total;
		return data;
	}

	public static byte[] setFactoryMode() {
		byte[] data = new byte[16];
		data[0] = 0x12;
		data[15] = data[0];
		return data;
	}

	public static byte[] setLanguage(int language) {
		byte[] data = new byte[16];
		data[0] = 112;
		data[1] = (byte) language;
		// Only bytes 0 and 1 are non-zero, so adding these two gives the full checksum: language 1
		// gives 113.
		data[15] = (byte) (data[0] + data[1]);
		return data;
	}

	public static byte[] stopRealHeartRate() {
		byte[] data = new byte[16];
		data[0] = 106;
		data[15] = data[0];
		return data;
	}

	public static byte[] deleteOneDayData(int date) {
		byte[] data = new byte[16];
		data[0] = 0x04;
		data[1] = (byte) date;
		data[15] = (byte) (data[0] + data[1]);
		return data;
	}

	public static byte[] setDistanceMode(int Distance) {
		byte[] data = new byte[16];
		data[0] = 0x0f;
		data[1] = (byte) Distance;
		data[15] = (byte) (data[0] + data[1]);
		return data;
	}

	public static byte[] setTimeMode(int mode) {
		byte[] data = new byte[16];
		data[0] = 0x37;
		data[1] = (byte) mode;
		data[15] = (byte) (data[0] + data[1]);
		return data;
	}

	/**
	 * Uses the same opcode as DeviceConstant.CMD_GET_GOAL and carries the low byte of targetSteps
	 * in byte 1.
	 */
	public static byte[] getTargetSteps(int targetSteps) {
		byte[] data = new byte[16];
		data[0] = 0x4B;
		data[1] = (byte) targetSteps;
		data[15] = (byte) (data[0] + data[1]);
		return data;
	}

	public static byte[] enableSleep(int state) {
		byte[] data = new byte[16];
		data[0] = 0x62;
		data[1] = (byte) state;
		data[15] = (byte) (data[0] + data[1]);
		return data;
	}

	public static byte[] startRealTimeMeterMode() {
		byte[] data = new byte[16];
		data[0] = 0x09;
		data[15] = data[0];
		return data;
	}

	public static byte[] stopRealTimeMeterMode() {
		byte[] data = new byte[16];
		data[0] = 0x0A;
		data[15] = data[0];
		return data;
	}

	public static byte[] getTotalActivityData(int currentDate) {
		byte[] data = new byte[16];
		data[0] = 0x07;
		data[1] = (byte) currentDate;
		data[15] = (byte) (data[0] + data[1]);
		return data;
	}

	public static byte[] setMcuMode() {
		byte[] data = new byte[16];
		data[0] = 46;
		data[15] = data[0];
		return data;
	}

	public static byte[] getOneDayHeartRate(int date) {
		byte[] data = new byte[16];
		data[0] = 0x6b;
		data[1] = (byte) date;
		data[15] = (byte) (data[0] + data[1]);
		return data;
	}

	public static byte[] getDistanceMode() {
		byte[] data = new byte[16];
		data[0] = 0x4F;
		data[15] = data[0];
		return data;
	}

	public static byte[] enableAutoSleep(int auto) {
		byte[] data = new byte[16];
		data[0] = 0x6e;
		data[1] = (byte) auto;
		for (int i = 0; i < 15; i++) {
			data[15] += data[i];
		}
		return data;
	}

	public static byte[] getDetailActivityData(int currentDate) {
		byte[] data = new byte[16];
		data[0] = 0x43;
		data[1] = (byte) currentDate;
		data[15] = (byte) (data[0] + data[1]);
		return data;
	}

	public static byte[] setMaxHeartRate(int maxHeart) {
		byte[] data = new byte[16];
		data[0] = 104;
		data[1] = 1;
		data[2] = (byte) maxHeart;
		// Byte 1 is fixed at 1; maxHeart 180 gives 104 + 1 + 180 = 285, stored as 29.
		data[15] = (byte) (data[0] + data[1] + data[2]);
		return data;
	}

	/**
	 * Values fill bytes 2 onward, so up to 13 of them leave byte 15 free; a 14th lands in byte 15,
	 * where the checksum loop then adds onto it, and a 15th throws ArrayIndexOutOfBoundsException.
	 */
	public static byte[] setHeartRange(int[] range) {
		byte[] data = new byte[16];
		data[0] = 100;
		data[1] = 1;
		for (int i = 0; i < range.length; i++) {
			data[i + 2] = (byte) range[i];
		}
		for (int i = 0; i < 15; i++) {
			data[15] += data[i];
		}
		return data;
	}

	/**
	 * Same opcode as setHeartRange, but byte 1 stays 0 instead of 1.
	 */
	public static byte[] getHeartRange() {
		byte[] data = new byte[16];
		data[0] = 100;
		data[15] = data[0];
		return data;
	}

	/**
	 * set needs at least seven entries: the first four go out as BCD, the next two as raw bytes,
	 * and set[6] as two bytes, low byte first, so 300 gives 2C 01.
	 */
	public static byte[] setActivityAlarm(int[] set) {
		byte[] data = new byte[16];
		int i = 0;
		data[i++] = 37;
		data[i++] = (byte) getBcd(set[0] + "");
		data[i++] = (byte) getBcd(set[1] + "");
		data[i++] = (byte) getBcd(set[2] + "");
		data[i++] = (byte) getBcd(set[3] + "");
		data[i++] = (byte) set[4];
		data[i++] = (byte) set[5];
		data[i++] = (byte) set[6];
		data[i++] = (byte) (set[6] >> 8);
		for (i = 0; i < 15; i++) {
			data[15] += data[i];
		}
		return data;
	}

	public static byte[] getCurrentActivityInformation() {
		byte[] data = new byte[16];
		data[0] = 0x48;
		data[15] = data[0];
		return data;
	}

	public static byte[] startRealHeartRate() {
		byte[] data = new byte[16];
		data[0] = 105;
		data[15] = data[0];
		return data;
	}

	/**
	 * Shares opcode 54 with setMotorVibrate; the two frames differ in byte 5, which is 0 here and
	 * 1 there.
	 */
	public static byte[] getMotorVibrateInfo(int count) {
		byte[] data = new byte[16];
		data[0] = 54;
		data[1] = (byte) count;
		data[5] = 0;
		for (int i = 0; i < 15; i++) {
			data[15] += data[i];
		}
		return data;
	}

	public static byte[] setMotorVibrate(int vibrateTime, boolean vibrate,
			boolean vibrateKey, int motorValue) {
		byte[] data = new byte[16];
		int i = 0;
		data[i++] = 54;
		data[i++] = (byte) vibrateTime;
		// motorValue is capped at 10, with no lower bound.
		data[i++] = (byte) (motorValue > 10 ? 10 : motorValue);
		data[i++] = (byte) (vibrate == true ? 1 : 0);
		data[i++] = (byte) (vibrateKey == true ? 1 : 0);
		data[5] = 1;
		for (i = 0; i < 15; i++) {
			data[15] += data[i];
		}
		return data;
	}

	public static byte[] setStaticHeartRate(int leve) {
		byte[] data = new byte[16];
		data[0] = 108;
		data[1] = (byte) leve;
		data[15] = (byte) (data[0] + data[1]);
		return data;
	}

	public static byte[] getActivityAlarm() {
		byte[] data = new byte[16];
		data[0] = 38;
		data[15] = data[0];
		return data;
	}

	/**
	 * Builds the no-argument frame for any opcode, such as one taken from DeviceConstant.
	 */
	public static byte[] getSendValue(byte data) {
		byte[] value = new byte[16];
		value[0] = data;
		value[15] = value[0];
		return value;
	}

	public static byte[] getStaticHeartRate() {
		byte[] data = new byte[16];
		data[0] = 109;
		data[15] = data[0];
		return data;
	}

	public static byte[] getDeviceBattery() {
		byte[] data = new byte[16];
		data[0] = 0x13;
		data[15] = data[0];
		return data;
	}
	public static byte[] getClock(int frequency,int time) {
        // Spells the frame out as a literal whose last byte is the same checksum: frequency 1 and
        // time 2 give 0x27.
        return new byte[]{0x24,(byte)frequency,(byte)time,0,0,0,0,0,0,0,0,0,0,0,0,(byte)( 0x24+frequency+time)};
    }

	/**
	 * Returns the caller's array object unchanged and adds no opcode or checksum, so the caller
	 * supplies both.
	 */
	public static byte[] setClock(byte[] clist) {
        return clist;
    }
}
