/*
 * Turns lists of stored temperature readings into line-chart data, one point per reading, with
 * time in seconds as x and degrees as y. When consecutive readings are more than a set number of
 * seconds apart, a new styled data set is started, so the chart shows a gap instead of joining the
 * points. Three methods keep the previous x in static fields that outlive each call, while the
 * Config overload uses a local. Readings become Fahrenheit when the unit setting is not the
 * default.
 */
package com.brirodex.listener.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.brirodex.listener.R;
import com.brirodex.listener.db.Temperature;
import com.brirodex.listener.entity.Config;

import java.util.List;

public class ChartUtils {

  /**
   * Last x seen by the firstUtc-based overload. It is kept across calls and never reset here, so a
   * later call compares its first point with the previous call's last one.
   */
  private static long sDifference = 0;
  /**
   * Last second-of-day seen by the two day-based overloads. They share it, and it is kept across
   * calls in the same way; a value of 0 makes the next point adopt its own x.
   */
  private static int sIndex = 0;

  public static LineData sTemperatureListToLineData(Context context,
                                                    List<Temperature> temperatures,
                                                    boolean isDefaultUnit) {
    LineData data = new LineData();
    // A new LineData has no data sets, so this check adds the first set that entries go into.
    ILineDataSet dataSet = data.getDataSetByIndex(data.getDataSetCount() - 1);
    if (dataSet == null) {
      data.addDataSet(sCreateLineDataSet(context));
    }
    for (Temperature temperature : temperatures) {
      int x = UtcUtils.getSecondInDay(temperature.getUtc());
      if (sIndex == 0) {
        sIndex = x;
      }
      // A jump of more than 60 seconds starts a new set. For points at 100, 130 and 200, the point
      // at 200 opens a second set, since 200 - 130 = 70.
      if (x - sIndex > 60) {
        data.addDataSet(sCreateLineDataSet(context));
      }
      sIndex = x;
      float y = temperature.getTemperature();
      if (!isDefaultUnit) {
        y = FloatUtils.convertUnitC2F(y);
      }
      // Each entry goes to the last set, which is the one opened most recently.
      data.addEntry(new Entry(x, y), data.getDataSetCount() - 1);
    }
    data.setValueTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

    return data;
  }

  public static LineData sTemperatureListToLineData(Context context,
                                                    List<Temperature> temperatures,
                                                    long firstUtc,
                                                    boolean isDefaultUnit) {
    LineData data = new LineData();
    ILineDataSet dataSet = data.getDataSetByIndex(data.getDataSetCount() - 1);
    long startTime = UtcUtils.sMillisToSecond(firstUtc);
    if (dataSet == null) {
      dataSet = sCreateLineDataSet(context);
      data.addDataSet(dataSet);
    }
    for (Temperature temperature : temperatures) {
      // x counts seconds since firstUtc, so a reading taken at firstUtc plots at 0.
      int x = (int) (UtcUtils.sMillisToSecond(temperature.getUtc()) - startTime);
      if (sDifference == 0) {
        sDifference = x;
      }
      // Same test as x - previous > 60: a previous x of 40 and an x of 110 give -70, which opens a
      // new set.
      if (sDifference - x < -60) {
        data.addDataSet(sCreateLineDataSet(context));
      }

      float y = temperature.getTemperature();
      if (!isDefaultUnit) {
        y = FloatUtils.convertUnitC2F(y);
      }
      data.addEntry(new Entry(x, y), data.getDataSetCount() - 1);
      sDifference = x;
    }
    data.setValueTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

    return data;
  }

  public static LineData ListToLineData(Context context, Config config,
                                        List<Temperature> temperatures,
                                        long firstUtc) {
    LineData data = new LineData();
    ILineDataSet dataSet = data.getDataSetByIndex(data.getDataSetCount() - 1);
    if (dataSet == null) {
      data.addDataSet(sCreateLineDataSet(context));
    }

    long startTime = UtcUtils.sMillisToSecond(firstUtc);
    long difference = 0;
    // The line breaks on gaps above 60 seconds in default mode and above 300 seconds otherwise.
    long breakCondition = config.isDefaultMode() ? 60 : 5 * 60;
    for (Temperature temperature : temperatures) {
      int x = (int) (UtcUtils.sMillisToSecond(temperature.getUtc()) - startTime);
      // difference is local, so each call starts fresh. An x of 0 leaves it at 0, and the next
      // point is then compared with itself.
      if (difference == 0) {
        difference = x;
      }
      if (difference - x < -breakCondition) {
        data.addDataSet(sCreateLineDataSet(context));
      }
      float y = temperature.getTemperature();
      if (!config.isDefaultUnit()) {
        y = FloatUtils.convertUnitC2F(y);
      }
      data.addEntry(new Entry(x, y), data.getDataSetCount() - 1);
      difference = x;
    }
    data.setValueTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

    return data;
  }

  public static LineData ListToLineData(Context context, List<Temperature> temperatures) {
    // The unit setting comes from stored config. Gaps use second of day and the shared static
    // field, as in the first overload.
    Config config = Config.getConfig(context);

    LineData data = new LineData();
    ILineDataSet dataSet = data.getDataSetByIndex(data.getDataSetCount() - 1);
    if (dataSet == null) {
      data.addDataSet(sCreateLineDataSet(context));
    }
    for (Temperature temperature : temperatures) {
      int x = UtcUtils.getSecondInDay(temperature.getUtc());
      if (sIndex == 0) {
        sIndex = x;
      }
      if (x - sIndex > 60) {
        data.addDataSet(sCreateLineDataSet(context));
      }
      sIndex = x;
      float y = temperature.getTemperature();
      if (!config.isDefaultUnit()) {
        y = FloatUtils.convertUnitC2F(y);
      }
      data.addEntry(new Entry(x, y), data.getDataSetCount() - 1);
    }
    data.setValueTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

    return data;
  }


  /**
   * Builds one curved, filled set with no circles or value labels, plotted against the left axis.
   * It is used for the first set and again at each gap.
   */
  public static LineDataSet sCreateLineDataSet(Context context) {
    LineDataSet dataSet = new LineDataSet(null, "DataSet");
    dataSet.setLineWidth(1.3f);
    dataSet.setDrawCircles(false);
    dataSet.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
    dataSet.setHighLightColor(ContextCompat.getColor(context, R.color.colorAccent));
    dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
    dataSet.setValueTextSize(10f);
    dataSet.setDrawValues(false);
    dataSet.setDrawFilled(true);
    dataSet.setFillColor(ContextCompat.getColor(context, R.color.colorPrimary));
    dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

    return dataSet;
  }

}
