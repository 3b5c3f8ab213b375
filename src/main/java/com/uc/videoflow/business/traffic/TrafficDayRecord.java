/*
 * Holds one day's wifi and mobile byte totals, keyed by its day number.
 */
package com.uc.videoflow.business.traffic;

public final class TrafficDayRecord {
  int day;
  TrafficTotal wifiTraffic;
  MobileTraffic mobileTraffic;
}
