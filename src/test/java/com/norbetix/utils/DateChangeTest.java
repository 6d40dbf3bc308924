/*
 * Checks DateChange.changeFormatDate: a yyyy-MM-dd date, with or without a time, becomes day,
 * Indonesian month name and year, while text that is no valid date, such as month 13, stays
 * unchanged.
 */
package com.norbetix.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateChangeTest {

    private final DateChange dateChange = new DateChange();

    @Test
    public void serverDatesBecomeDatesForPeople() {
        assertEquals("5 Desember 2026", dateChange.changeFormatDate("2026-12-05"));
        assertEquals("9 Januari 2025", dateChange.changeFormatDate("2025-01-09 10:30:00"));
    }

    @Test
    public void otherTextStaysAsItCame() {
        assertEquals("besok", dateChange.changeFormatDate("besok"));
        assertEquals("2026-13-01", dateChange.changeFormatDate("2026-13-01"));
    }
}
