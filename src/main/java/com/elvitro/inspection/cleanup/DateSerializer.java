package com.elvitro.inspection.cleanup;

import com.google.gson.l;
import com.google.gson.q;
import com.google.gson.r;
import com.google.gson.s;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Serialises Date values as UTC timestamp strings with a literal Z suffix.
 */
public class DateSerializer implements s<Date> {

    @Override
    public l a(Date src, Type typeOfSrc, r context) {

        // get the local time zone and compute the offset toward the UTC timezone
        TimeZone tz = Calendar.getInstance().getTimeZone();
        // Offset is taken at the instant being converted, so daylight saving at that date is used,
        // for example +7200000 ms in a UTC+2 summer.
        int utcOffset = tz.getOffset(src.getTime());

        // correct the date. From then on, the date should be set to UTC timezone
        src = new Date(src.getTime() - utcOffset);

        // The formatter still uses the local zone, which is why the offset is subtracted first;
        // shifting by the offset makes local fields read as UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        String dateAsString = format.format(src);
        return new q(dateAsString);
    }

}
