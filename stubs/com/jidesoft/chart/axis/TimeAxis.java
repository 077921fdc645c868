/*
 * Stand-in for JIDE's chart package (not served by any registry): an axis of time in epoch milliseconds; its ranges are TimeRanges.
 */
package com.jidesoft.chart.axis;

import com.jidesoft.range.Range;
import com.jidesoft.range.TimeRange;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeAxis extends Axis {

    public Range<?> makeRange(double min, double max) {
        return new TimeRange((long) min, (long) max);
    }

    public String label(double value) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date((long) value));
    }
}
