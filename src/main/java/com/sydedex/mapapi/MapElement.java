/*
 * Lists thirteen constants, one per kind of drawable map element, with no fields or behavior of
 * their own.
 */
package com.sydedex.mapapi;

  public enum MapElement
  {
    enomap, ewatermark, emarker, ecompassback, ecommpasspoint, eloc1, eloc2, ezoomin, ezoomout, ezoomindisable, ezoomoutdisable, ezoominselected, ezoomoutselected;
  }
