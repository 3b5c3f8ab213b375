package com.uc.infoflow.data.core.bean.constant.constellation;

/**
 * The twelve star signs and their date ranges, in the same order.
 */
public final class ConstellationTable {
    public static final String[] NAMES = {
            "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"
    };
    public static final String[] DATES = {
            "3.21-4.19", "4.20-5.20", "5.21-6.21", "6.22-7.22", "7.23-8.22", "8.23-9.22",
            "9.23-10.23", "10.24-11.22", "11.23-12.21", "12.22-1.19", "1.20-2.18", "2.19-3.20"
    };

    private ConstellationTable() {
    }
}
