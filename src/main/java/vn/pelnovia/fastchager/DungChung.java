package vn.pelnovia.fastchager;

/**
 * Key names for the SHAREPREFERENCE file plus instance fields that carry a converted storage
 * amount.
 */
public class DungChung {
    public static final String SHAREPREFERENCE = "SHAREPREFERENCE";
    //Tu dong saver
    public static final String rb_auto_saver = "rb_auto_saver";
    //Tu dong kill
    public static final String rb_auto_kill = "rb_auto_kill";
    //Tu dong wifi
    public static final String rb_auto_wifi = "rb_auto_wifi";
    //Nhac chuong
    public static final String rb_play_sound = "rb_play_sound";
    //Bat tat noti
    public static final String rb_enable_noti = "rb_enable_noti";

    //gio
    public static final String gio = "gio";
    //phut
    public static final String phut = "phut";
    //Dang sac nhanh
    public static String DANGSACNHANH="DANGSACNHANH";

    public static String THOIGIANGIAM="THOIGIANGIAM";
    public static final String BAT_NOTIFICATION = "BATTAT_NOTIFICATION";

    //Muc pin hien tai
    public static final String MUCPINHIENTAI="MUCPINHIENTAI";
    public static final String SOPHUTGIAM="SOPHUTGIAM";
    /**
     * Fixed notification id.
     */
    public static final int NOTIFICATION = 123123;
    /**
     * value and suffix are filled by StorageUtil.convertContain and passed as the "process" and
     * "suffix" extras.
     */
    public float value;
    public String suffix;
    public long free;
    public long total;
    public static final String mCurrentPower="mCurrentPower";
    public static final String TOTAL_TIME="TOTAL_TIME";

}
