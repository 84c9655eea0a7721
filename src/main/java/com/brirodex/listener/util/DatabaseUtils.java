/*
 * Queries stored temperature rows for a time window, sorted by timestamp in ascending order.
 */
package com.brirodex.listener.util;

import com.brirodex.listener.db.Temperature;
import com.brirodex.listener.db.TemperatureDao;

import java.util.List;

public class DatabaseUtils {

  /**
   * Returns each row whose utc lies between the first and last utc of the day containing utc, both
   * ends included.
   */
  public static List<Temperature> sQueryTemperaturesOneDay(TemperatureDao mTemperatureDao,
                                                           long utc) {
    return mTemperatureDao.queryBuilder()
            .where(TemperatureDao.Properties.Utc.between(
                    UtcUtils.getDayFirstUtc(utc), UtcUtils.getDayLastUtc(utc)))
            .orderAsc(TemperatureDao.Properties.Utc).list();
  }

  /**
   * Returns rows strictly newer than the cutoff derived from utc that also have sync state 0.
   */
  public static List<Temperature> sQueryTemperaturesHalfAnHour(TemperatureDao mTemperatureDao,
                                                               long utc) {
    return mTemperatureDao.queryBuilder()
            .where(TemperatureDao.Properties.Utc.gt(UtcUtils.getHalfAnHourUtc(utc)),
                    TemperatureDao.Properties.SyncState.eq(0))
            .orderAsc(TemperatureDao.Properties.Utc).list();
  }

}
