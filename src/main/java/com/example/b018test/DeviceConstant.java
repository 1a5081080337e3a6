/*
 * Names one-byte codes, many of which SendData writes as literals into byte 0 of its frames.
 * Values above 0x7F pass through a byte cast, so they are stored as negative bytes: (byte) 0xA9 is
 * -87. Being static final primitives, they are compile-time constants and can serve as switch case
 * labels.
 */
package com.example.b018test;

public class DeviceConstant {
    /**
     * ResetFactory and CMD_SET_POWER_DOWN_MODE share 0x12, so the two cannot both be case labels
     * in one switch, and a code equal to 0x12 matches both.
     */
    public static final byte ResetFactory = 0x12;
    public static final byte SendTime = 0x01;
    public static final byte SendPassword = 0x2A;
    public static final byte SetUserInfo = 0x02;
    public static final byte GetTime = 0x41;
    public static final byte GetUserInfo = 0x42;
    /**
     * GET_GOAL_DATA shares 0x08 with CMD_DEL_DATA_ERROR, so these two also cannot both be case
     * labels in one switch.
     */
    public static final byte GET_TOTAL_DATA = 0x07;
    public static final byte GET_GOAL_DATA = 0x08;
    public static final byte StartRealActivity = 0x09;
    public static final byte StopRealActivity = 0x0A;
    public final static byte CMD_CALL_MSG = (byte) 0x4D;
    public final static byte CMD_GET_TIME_MODE = (byte) 0x38;
    public final static byte CMD_GET_GOAL = (byte) 0x4B;
    /**
     * Compare this against a byte, not an int: a byte holding it widens to -106, which never
     * equals the int 0x96.
     */
    public final static byte CMD_GET_HEART_DATA = (byte) 0x96;

    public final static byte CMD_SET_USER_NAME = (byte) 0x3d;
    public final static byte CMD_GET_DISTANCE_UNIT = (byte) 0x4f;

    public final static byte CMD_GET_DATA_MAP = (byte) 0x46;

    public final static byte CMD_DEL_DATA = (byte) 0x04;

    public final static byte CMD_BEGIN_HEART = (byte) 0x99;
    public final static byte CMD_STOP_HEART = (byte) 0x98;

    public final static byte CMD_BEGIN_OTA = (byte) 0x47;

    public final static byte CMD_SET_DEV_ID = 0x05;

    public final static byte CMD_SET_RESSET = (byte) 0x2e;

    public final static byte CMD_GET_VERSION = (byte) 0x27;

    public final static byte CMD_SET_DISTANCE_UNIT = (byte) 0x0f;
    public final static byte CMD_GET_POWER = (byte) 0x13;

    public final static byte CMD_SET_TIME_MODE = (byte) 0x37;

    public final static byte CMD_GET_MAC = (byte) 0x22;
    public final static byte CMD_SET_POWER_DOWN_MODE = (byte) 0x12;
    public final static byte CMD_HEART_DATA = (byte) 0xA9;

    public final static byte CMD_STEP_OR_SLEEP = (byte) 0x49;

    public final static byte GET_ALARM = 0x24;
    public final static byte SET_ALARM = 0x23;
    public final static byte FIND_PHONE = 0x18;
    public final static byte SET_ACTIVE_ALARM = 0x25;
    public final static byte GET_ACTIVE_ALARM = 0x26;
    public static final byte GET_DETAIL_DATA = 0x43;

    /**
     * Most ..._ERROR codes below equal their command with bit 0x80 set, e.g. CMD_GET_GOAL 0x4B and
     * CMD_GET_GOAL_ERROR 0xCB; the heart start, stop and data codes, CMD_GET_VERSION_ERROR and
     * CMD_DEL_DATA_ERROR do not follow it.
     */
    public static final byte CMD_BEGIN_HEART_ERROR = (byte) 0xBC;
    public static final byte CMD_STOP_HEART_ERROR = (byte) 0xBA;
    public static final byte CMD_STOP_HEART_OK = (byte) 0xa8;

    public static final byte CMD_GET_GOAL_ERROR = (byte) 0xCB;
    public static final byte CMD_GET_HEART_DATA_ERROR = (byte) 0xA6;

    public static final byte CMD_SET_USER_NAME_ERROR = (byte) 0xBD;

    public static final byte CMD_CALL_MSG_ERROR = (byte) 0xCD;

    public static final byte CMD_GET_DATA_MAP_ERROR = (byte) 0xC6;

    public static final byte CMD_GET_VERSION_ERROR = (byte) 0xA0;

    public static final byte CMD_STEP_OR_SLEEP_ERROR = (byte) 0xC9;

    public static final byte CMD_GET_POWER_ERROR = (byte) 0x93;

    public static final byte CMD_DEL_DATA_ERROR = (byte) 0x08;

    public static final byte CMD_SET_RESSET_ERROR = (byte) 0xAE;

    public static final byte CMD_SET_POWER_DOWN_MODE_ERROR = (byte) 0x92;

    public static final byte CMD_SET_DEV_ID_ERROR = (byte) 0x85;

    public static final byte CMD_SET_TIME_MODE_ERROR = (byte) 0xB7;

    public static final byte CMD_GET_TIME_MODE_ERROR = (byte) 0xB8;

    public static final byte CMD_GET_MAC_ERROR = (byte) 0xA2;

    public static final byte CMD_SET_DISTANCE_UNIT_ERROR = (byte) 0x8F;

    public static final byte CMD_GET_DISTANCE_UNIT_ERROR = (byte) 0xCF;

}
