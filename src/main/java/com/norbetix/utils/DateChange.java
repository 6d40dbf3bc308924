package com.norbetix.utils;

/**
 * Turns the server's dates (yyyy-MM-dd, possibly followed by a time) into dates for people, such
 * as "5 Desember 2026".
 */
public class DateChange {

    private static final String[] BULAN = {"Januari", "Februari", "Maret", "April", "Mei", "Juni",
            "Juli", "Agustus", "September", "Oktober", "November", "Desember"};

    /**
     * A value that is not such a date is returned as it came.
     */
    public String changeFormatDate(String tanggal) {
        // matches needs the whole string to fit, and ".*" admits a trailing time. The check makes
        // the substrings below digits, so parseInt can't fail.
        if (tanggal == null || !tanggal.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return tanggal;
        }
        int bulan = Integer.parseInt(tanggal.substring(5, 7));
        // Parsing drops the leading zero: "2026-12-05" gives "5 Desember 2026". The day's range is
        // not checked.
        int hari = Integer.parseInt(tanggal.substring(8, 10));
        // Month 00 or above 12 would index outside BULAN.
        if (bulan < 1 || bulan > 12) {
            return tanggal;
        }
        return hari + " " + BULAN[bulan - 1] + " " + tanggal.substring(0, 4);
    }
}
