/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.valmelor.xiaobao;

public final class Manifest {
  public static final class permission {
    public static final String xiaobao="getui.permission.GetuiService.com.valmelor.xiaobao";
  }
}
