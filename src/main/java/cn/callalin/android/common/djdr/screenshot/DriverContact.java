/*
 * Holds a pair of untyped values; DriverCallListener reads second as a phone number. It also
 * offers two static int lookups by string key.
 */
package cn.callalin.android.common.djdr.screenshot;

import android.content.Context;

public final class DriverContact
{
  public Object first;
  public Object second;

  public DriverContact()
  {
  }

  public DriverContact(Object first, Object second)
  {
    this.first = first; this.second = second;
  }

  /**
   * Each lookup first passes the context to com.umeng.common.b.a, then returns the int that b.e
   * gives for its key.
   */
  public static int getAgeListId(Context context) {
    com.umeng.common.b.a(context);
    return com.umeng.common.b.e("UMageList");
  }

  public static int getGenderListId(Context context) {
    com.umeng.common.b.a(context);
    return com.umeng.common.b.e("UMgenderList");
  }
}
